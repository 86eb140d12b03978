/*
 * Uploads two directories of log files to Alibaba Cloud OSS from a background IntentService.
 * onHandleIntent stores the start intent in innerIntent and calls getOssAuth, which asks the URL
 * in the intent for temporary STS credentials. The success callback stores them in sts, builds
 * ossClient, then runs uploadTalLog and after it uploadTmLog. Each upload either sends an existing
 * logs.zip in its directory or zips the directory's .log files into logs.zip and sends that, under
 * a key that createObjectKey builds from the user, institution and class extras. On Android 8.0
 * and later, onCreate first moves the service to the foreground under a minimum-importance
 * notification channel.
 */
package com.cytato.logger.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.orhanobut.logger.Logger;
import com.cytato.commonutils.encryption.MD5Util;
import com.cytato.commonutils.io.ZipUtils;
import com.cytato.commonutils.network.ApiErrorRetry;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.livecore.model.OssSts;
import com.cytato.logger.R;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * 上传日志的异步服务
 */
public class UploadLoggerService extends IntentService {

    /**
     * intent参数名，用户id
     */
    public static final String KEY_USER_ID = "user_id";

    /**
     * intent参数名，机构id
     */
    public static final String KEY_INST_ID = "inst_id";

    /**
     * intent参数明，上课ID
     */
    public static final String KEY_CLASS_ID = "classid";

    /**
     * intent参数名，talkee日志路径
     */
    public static final String KEY_TAL_PATH = "tal_path";

    /**
     * intent参数 名，学生端或者老师端日志路径
     */
    public static final String KEY_TM_PATH = "tm_path";

    /**
     * intent参数 名，阿里oss上传地址
     */
    public static final String KEY_OSS_URL = "oss_url";

    // OSS applist及appkey
    private static final String OSS_APPSIGN_FORMAT = "appuniqid=%s&appkey=YOUR_APP_KEY";

    /**
     * Intent being handled, set first in onHandleIntent and read by createObjectKey and both
     * upload methods, so those must run only after it is set; each new intent replaces it.
     */
    private Intent innerIntent;

    /**
     * Built in the token success callback from the STS credentials and the endpoint they carry;
     * uploadFile depends on it, so it stays null until a token request succeeds.
     */
    private OSSClient ossClient;

    // OSS的STS临时凭证
    private OssSts sts;

    /**
     * Used both to create the channel and to build the foreground notification; on Android 8.0+
     * the two ids must match for the notification to show.
     */
    private String notificationId = "channelId";
    private String notificationName = "zhiboyun";

    /**
     * IntentService uses this string to name its worker thread.
     */
    public UploadLoggerService() {
        super(UploadLoggerService.class.getName());
    }

    /**
     * 文件夹下是否有后缀为指定的文件
     *
     * @param dirPath 文件夹路径
     * @param suffix  后缀，如：.log
     * @return
     */
    private boolean containsLog(String dirPath, String suffix) {
        // Returns true on the first entry name ending in suffix and false for a missing path; only
        // names directly inside dirPath are checked, not those in subdirectories.
        File dirFile = new File(dirPath);
        if (dirFile.exists()) {
            for (String fileName :
                    dirFile.list()) {
                if (fileName.endsWith(suffix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 创建上传oss的地址
     *
     * @return
     */
    private String createObjectKey(String logType) {
        // With no stored intent there are no ids to build from, so an empty key is returned.
        if (innerIntent == null) {
            return "";
        }
        String userId = getIntentString(innerIntent, KEY_USER_ID);
        String instId = getIntentString(innerIntent, KEY_INST_ID);
        String classId = getIntentString(innerIntent, KEY_CLASS_ID);
        // Missing or empty extras become "0" through getIntentString, so user 12 with no class or
        // institution and type tallog gives client_log/12_<yyyyMMdd>_0_0_tallog_<HHmmss>_android.
        // The date and time are read on each call, so each upload gets its own time part.
        return String.format("client_log/%s_%s_%s_%s_%s_%s_android", userId, getCurDateStr(), classId, instId,
                logType, getCurTimeStr());
    }

    /**
     * 删除文件夹
     *
     * @return
     */
    private boolean deleteDir(File dir) {
        // A path that is already gone counts as deleted. Directories are emptied depth first
        // because File.delete removes only empty ones; the first child that fails stops the walk
        // and returns false, leaving the rest in place.
        if (!dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean successed = deleteDir(new File(dir, children[i]));
                if (!successed) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    private String getCurDateStr() {
        Date date = new Date();
        // Uses the device's default time zone; a new formatter is built on each call, so no
        // SimpleDateFormat instance is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return sdf.format(date);
    }

    private String getCurTimeStr() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss", Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * Turns a missing or empty extra into "0", so callers never get null or empty from it; paths
     * and ids fall back alike.
     */
    private String getIntentString(Intent intent, String name) {
        String value = intent.getStringExtra(name);
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        return value;
    }

    /**
     * 阻塞上传文件
     *
     * @param objectKey
     * @param file
     */
    private void uploadFile(String objectKey, File file) throws ClientException, ServiceException {
        // Throws NullPointerException before any network work if no STS token has been stored yet.
        Objects.requireNonNull(sts, "OSS client is null");
        PutObjectRequest objectRequest = new PutObjectRequest(sts.getOssBucket(), objectKey, file.getAbsolutePath());
        // putObject is the SDK's synchronous call. It blocks this thread until the upload
        // finishes, or throws ClientException for local or network errors and ServiceException for
        // errors returned by OSS.
        PutObjectResult objectResult = ossClient.putObject(objectRequest);
        Logger.i("%s 上传成功", file.getPath());
        Logger.d(objectResult.getETag());
    }

    /**
     * 上传talkee 日志
     */
    private void uploadTalLog() {
        String filePath = getIntentString(innerIntent, KEY_TAL_PATH);
        // The zip lives inside the log directory itself.
        File file = new File(filePath + "/logs.zip");
        if (file.exists()) {
            // An existing logs.zip is sent and deleted first. The recursive call then finds no zip
            // and moves on to any .log files left in the directory, zipping and sending those. A
            // failed upload leaves the zip in place for a later run.
            try {
                uploadFile(createObjectKey("tallog"), file);
                file.delete();
                uploadTalLog();
            } catch (ClientException | ServiceException e) {
                e.printStackTrace();
            }
        } else if (containsLog(filePath, ".log")) {
            // Zips the whole directory into its own logs.zip. It is uploaded only if zipping
            // succeeds, and the directory, zip included, is deleted only after a successful
            // upload; a failed upload keeps both, so the next run takes the existing-zip branch.
            boolean ret = ZipUtils.zipFileAtPath(filePath, file.getAbsolutePath());
            Logger.d("tal 日志压缩 %s", ret);
            if (ret) {
                try {
                    uploadFile(createObjectKey("tallog"), file);
                    File originFile = new File(filePath);
                    deleteDir(originFile);
                } catch (ClientException | ServiceException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上传tm log
     */
    private void uploadTmLog() {
        // Same steps as uploadTalLog, applied to the directory from KEY_TM_PATH with tmlog in the
        // object key.
        String filePath = getIntentString(innerIntent, KEY_TM_PATH);
        File file = new File(filePath + "/logs.zip");
        if (file.exists()) {
            try {
                uploadFile(createObjectKey("tmlog"), file);
                file.delete();
                uploadTmLog();
            } catch (ClientException | ServiceException e) {
                e.printStackTrace();
            }
        } else if (containsLog(filePath, ".log")) {
            boolean ret = ZipUtils.zipFileAtPath(filePath, file.getAbsolutePath());
            Logger.d("tm 日志压缩 %s", ret);
            if (ret) {
                try {
                    uploadFile(createObjectKey("tmlog"), file);
                    File originFile = new File(filePath);
                    deleteDir(originFile);
                } catch (ClientException | ServiceException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取oss 连接的token
     */
    @SuppressLint("CheckResult")
    public void getOssAuth(final String ossUrl) {
        // oss token请求
        String appUniqId = UUID.randomUUID().toString();
        // The body carries a fixed app id and appsign, the MD5 of OSS_APPSIGN_FORMAT filled with a
        // fresh random UUID. The same UUID goes in the query as appuniqid, so each request pairs a
        // one-off id with its signature.
        Map<String, String> param = new HashMap<>(2);
        param.put("appid", "YOUR_APP_ID");
        String key = String.format(OSS_APPSIGN_FORMAT, appUniqId);
        param.put("appsign", MD5Util.MD5(key));

        Map<String, String> query = new HashMap<>(1);
        query.put("appuniqid", appUniqId);

        // Retries follow the ApiErrorRetry policy. On success the credentials and client are set
        // before any upload runs, since uploadFile needs both, and the tal logs are sent before
        // the tm logs. On failure only an error is logged and nothing is uploaded.
        HttpManager.getInstance()
                .getNetworkApi(ossUrl, APIService.class)
                .getOssToken(param, query)
                .retryWhen(new ApiErrorRetry())
                .subscribe(new Consumer<OssSts>() {
                    @Override
                    public void accept(OssSts ossSts) throws Exception {
                        Logger.i("%s 获取OSS token成功", getClass().getSimpleName());
                        sts = ossSts;
                        OSSStsTokenCredentialProvider credentialProvider =
                                new OSSStsTokenCredentialProvider(
                                        ossSts.getAccessKeyId(),
                                        ossSts.getAccessKeySecret(), ossSts.getSecurityToken());
                        ossClient = new OSSClient(getApplicationContext(), ossSts.getOssServer(),
                                credentialProvider);
                        uploadTalLog();
                        uploadTmLog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e("%s 获取OSS token失败 %s", getClass().getSimpleName(), throwable.getMessage());
                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs only on Android 8.0 and later, where a channel must exist before the notification
        // can be shown. startForeground uses notification id 1 on a minimum-importance channel
        // with vibration off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(notificationId,
                    notificationName, NotificationManager.IMPORTANCE_MIN);
            channel.enableVibration(false);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                notificationManager.createNotificationChannel(channel);
            }
            Notification notification = new Notification.Builder(getApplicationContext(), notificationId)
                    .setSmallIcon(R.drawable.ic_launcher).build();
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Stored before anything else because createObjectKey and the upload methods read the
        // extras from this field, not from a parameter.
        innerIntent = intent;
        // 上传日志
        String ossUrl = intent.getStringExtra(KEY_OSS_URL);
        String tmPath = getIntentString(intent, KEY_TM_PATH);
        String talPath = getIntentString(intent, KEY_TAL_PATH);

        // The token request, and with it every upload, starts only from here.
        if (!TextUtils.isEmpty(tmPath) || !TextUtils.isEmpty(talPath)) {
            getOssAuth(ossUrl);
        }
    }

}
