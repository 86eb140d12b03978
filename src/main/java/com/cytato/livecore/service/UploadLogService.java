/*
 * Zips the live-room log folder and the app file directory's log files, then uploads each archive
 * to OSS storage with temporary STS credentials. Each intent reaches onHandleIntent, which keeps
 * it for building object keys and calls beginUploadWcr; only when a live-room archive exists or
 * can be made does it request credentials. The credential callback builds the OSS client and runs
 * uploadWcr, then uploadZego, so the second set of logs is uploaded only when the first set was
 * present. The steps share sts, ossClient, wcrZip and lastWcrExist through fields rather than
 * parameters.
 */
package com.cytato.livecore.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.orhanobut.logger.Logger;
import com.cytato.commonutils.io.StorageDirUtils;
import com.cytato.commonutils.io.ZipUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.R;
import com.cytato.livecore.model.OssSts;
import com.cytato.livecore.network.ApiManger;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class UploadLogService extends IntentService {

    /**
     * Intent extra names; createObjectKey reads the user, institution and class ids into the
     * uploaded object key.
     */
    public final static String KEY_USER_ID = "user_id";
    public final static String KEY_INST_ID = "inst_id";
    public final static String KEY_TEACHER_ID = "teacher_id";
    public final static String KEY_CLASS_ID = "classid";

    /**
     * Set only in the credential success callback; uploadFile needs sts to be non-null before it
     * is used.
     */
    private OSSClient ossClient;
    private OssSts sts;
    /**
     * Kept so createObjectKey can read the extras later, inside the asynchronous credential
     * callback.
     */
    private Intent innerIntent;
    private String notificationId = "channelId";
    private String notificationName = "zhiboyun";
    private File wcrFolder;
    /**
     * Path of logs.zip, which lives inside the log folder it archives.
     */
    private String wcrZip;
    /**
     * True when logs.zip already existed at start, which makes uploadWcr upload that leftover
     * first and then zip and upload the folder again.
     */
    private boolean lastWcrExist;

    public UploadLogService() {
        super("UploadLogService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel and notification are only built on Android O and later; older versions run
        // without a foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(notificationId,
                    notificationName, NotificationManager.IMPORTANCE_MIN);
            channel.enableVibration(false);
            NotificationManager manager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            Notification notification = new Notification.Builder(getApplicationContext(),
                    notificationId)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build();
            // Keeps the service in the foreground with notification id 1 while uploads run.
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        innerIntent = intent;
        beginUploadWcr();
    }

    /**
     * Example: if logs.zip is left from an earlier run, it is uploaded without zipping first;
     * otherwise a non-empty log folder is zipped, and only on zip success are credentials
     * requested.
     */
    private void beginUploadWcr() {
        wcrFolder = new File(LiveRoomManager.getLogFolder());
        wcrZip = LiveRoomManager.getLogFolder() + "/logs.zip";
        File archiveFile = new File(wcrZip);
        if (archiveFile.exists()) {
            lastWcrExist = true;
            getOssAuth();
        } else if (wcrFolder.exists() && wcrFolder.isDirectory() && wcrFolder.list().length > 0) {
            if (zipFolder()) {
                Logger.i("压缩日志成功");
                getOssAuth();
            } else {
                Logger.e("压缩日志文件失败");
            }
        }
    }

    /**
     * The subscription result is not kept. A failed credential request only logs, and no file is
     * uploaded or deleted.
     */
    @SuppressLint("CheckResult")
    private void getOssAuth() {
        ApiManger.getInstance().getOssAuth()
                .subscribe(new Consumer<OssSts>() {
                    @Override
                    public void accept(OssSts ossSts) throws Exception {
                        Logger.i("获取OSS token成功");
                        sts = ossSts;
                        // Builds the client from the temporary key id, secret and security token,
                        // pointed at the endpoint given by getOssServer.
                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossSts.getAccessKeyId(), ossSts.getAccessKeySecret(), ossSts.getSecurityToken());
                        ossClient = new OSSClient(getApplicationContext(), ossSts.getOssServer(), credentialProvider);
                        uploadWcr();
                        uploadZego();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.i("获取OSS token失败: %s", throwable.getMessage());
                    }
                });
    }

    /**
     * Trace for a leftover archive: the first call uploads the old logs.zip, deletes it, clears
     * lastWcrExist, re-zips the folder and calls itself. The second call uploads the new zip and
     * deletes the whole folder. If an upload throws, nothing is deleted, so the files stay for a
     * later run.
     */
    private void uploadWcr() {
        try {
            String objectKey = createObjectKey("wcrlog");
            uploadFile(objectKey, new File(wcrZip));
            if (lastWcrExist) {
                File file = new File(wcrZip);
                if (file.exists() && file.delete()) {
                    lastWcrExist = false;
                    if (zipFolder()) {
                        uploadWcr();
                    }
                }
            } else {
                // Removes the folder together with logs.zip inside it, since the archive is stored
                // in the folder.
                deleteDir(wcrFolder);
            }
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
            Logger.e("ErrorCode: %s", e.getErrorCode());
            Logger.e("RequestId: %s", e.getRequestId());
            Logger.e("HostId: %s", e.getHostId());
            Logger.e("RawMessage: %s", e.getRawMessage());
        }
    }

    /**
     * Runs only when the app file directory holds at least one entry ending in .txt.
     */
    private void uploadZego() {
        String logFolder = StorageDirUtils.getAppFileDir(this);
        if (!containsLog(logFolder, ".txt")) {
            Logger.w("zego 日志不存在");
            return;
        }
        File file;
        String zipPath = logFolder + "/zegologs.zip";
        try {
            file = new File(zipPath);
            // A zegologs.zip left from an earlier run is uploaded and deleted alone, without
            // zipping the directory again.
            if (file.exists()) {
                String objectKey = createObjectKey("zegolog");
                uploadFile(objectKey, file);
                file.delete();
            } else {
                // Zips the whole directory into an archive stored inside it. After upload, the
                // archive and every file whose name contains zegoavlog are deleted.
                if (ZipUtils.zipFileAtPath(logFolder, zipPath)) {
                    File zegoFile = new File(zipPath);
                    if (zegoFile.exists()) {
                        String objectKey = createObjectKey("zegolog");
                        uploadFile(objectKey, zegoFile);
                        zegoFile.delete();
                        String[] files = zegoFile.getParentFile().list();
                        for (String fileName : files) {
                            if (fileName.contains("zegoavlog")) {
                                File logFile = new File(zegoFile.getParentFile(), fileName);
                                boolean ret = logFile.delete();
                                Logger.i("%s 删除 %s", fileName, ret);
                            }
                        }
                    }
                }
            }
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
            Logger.e("ErrorCode: %s", e.getErrorCode());
            Logger.e("RequestId: %s", e.getRequestId());
            Logger.e("HostId: %s", e.getHostId());
            Logger.e("RawMessage: %s", e.getRawMessage());
        }
    }

    /**
     * putObject is the blocking OSS upload; ClientException and ServiceException reach the caller,
     * so the caller's deletes run only after a successful upload.
     */
    private void uploadFile(String objectKey, File file) throws ClientException, ServiceException {
        Objects.requireNonNull(sts, "OSS client is null");
        PutObjectRequest putObjectRequest = new PutObjectRequest(sts.getOssBucket(),
                objectKey,
                file.getAbsolutePath());
        ossClient.putObject(putObjectRequest);
        Logger.i("%s 上传成功", file.getPath());
    }

    /**
     * Builds client_log/<user>_<yyyyMMdd>_<class>_<institution>_<type>_<HHmmss>_android. A missing
     * extra is formatted as null, and without an intent the key is empty.
     */
    private String createObjectKey(String type) {
        if (innerIntent == null)
            return "";
        String userId = innerIntent.getStringExtra(KEY_USER_ID);
        String instId = innerIntent.getStringExtra(KEY_INST_ID);
        String roomId = innerIntent.getStringExtra(KEY_CLASS_ID);

        return String.format("client_log/%s_%s_%s_%s_%s_%s_android",
                userId, getCurDateStr(), roomId, instId, type, getCurTimeStr());
    }

    /**
     * Returns false when the folder does not exist, and true at the first name ending with the
     * suffix.
     */
    private boolean containsLog(String folder, String suffix) {
        File file = new File(folder);
        if (file.exists()) {
            String[] list = file.list();
            for (String name : list) {
                if (name.endsWith(suffix)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String getCurDateStr() {
        Date date = new Date();
        // Locale.CHINA fixes the digits and format symbols, while the time zone is the device
        // default.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return dateFormat.format(date);
    }

    private String getCurTimeStr() {
        Date date = new Date();
        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.CHINA);
        return timeFormat.format(date);
    }

    /**
     * Deletes depth-first and stops at the first child that fails, leaving the rest in place. For
     * a plain file, only dir.delete() runs.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 如果成功 则删除
        return dir.delete();
    }

    /**
     * Resets wcrZip to the fixed path and archives the entire log folder into it.
     */
    private boolean zipFolder() {
        wcrZip = LiveRoomManager.getLogFolder() + "/logs.zip";
        return ZipUtils.zipFileAtPath(LiveRoomManager.getLogFolder(), wcrZip);
    }
}
