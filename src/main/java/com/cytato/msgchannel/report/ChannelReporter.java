/*
 * Sends channel events (disconnect, room join, join result, class state, cached-message resend) as
 * GET requests whose query string carries device, user and class fields. One shared instance is
 * created lazily by getInstance(url). Each public report method returns silently until init has
 * set a context, or while reporting is switched off. Each event builds a fresh map with
 * generateParams and then adds or overrides its own keys. report() then subscribes to the request,
 * keeps the subscription in a CompositeDisposable until it ends, and logs failures; destroy()
 * clears whatever is still pending.
 */
package com.cytato.msgchannel.report;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cytato.commonutils.Utils;
import com.cytato.commonutils.device.DevicesUtils;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.commonutils.time.TimeUtils;
import com.cytato.msgchannel.ChannelManager;
import com.cytato.msgchannel.model.UserInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public class ChannelReporter {
    /**
     * Holds the application context set by init; while it is null, every report method returns
     * without sending.
     */
    private Context context;
    /**
     * Volatile so that the double-checked locking in getInstance(url) publishes a fully
     * constructed instance.
     */
    private static volatile ChannelReporter instance;
    private boolean isReportOpen = true;

    private String url;
    /**
     * Sequence number sent as "id", raised once per generateParams call, so the first event sent
     * carries "1".
     */
    private int mIndexId;
    private String version = "0.4.6";
    private final ApiService apiService;
    /**
     * Tracks in-flight report subscriptions so destroy() can dispose of them.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Optional; when null, generateParams sends default values and reportClassState sends nothing.
     */
    private UserInfo userInfo;

    /**
     * The service is bound to this base url once; later getInstance(url) calls with another url
     * reuse the instance and ignore their argument.
     */
    private ChannelReporter(String url) {
        this.apiService = HttpManager.getInstance().getNetworkApi(url, ApiService.class);
        this.compositeDisposable = new CompositeDisposable();
        this.url = url;
    }

    /**
     * clear() disposes of the tracked subscriptions but leaves the composite usable, so reports
     * made after destroy() are still sent and tracked.
     */
    public static void destroy() {
        if (instance != null && instance.compositeDisposable != null) {
            instance.compositeDisposable.clear();
        }
    }

    /**
     * Builds the base query shared by all events. Without userInfo, class_type and category
     * default to "5", instid_type to "2", and phone, email, name and class id are empty. instid
     * starts as the instId argument and is replaced by the user's innerInstId when that is
     * non-empty; course_id is added only when non-empty.
     */
    private Map<String, String> generateParams(String userId, String instId) {

        int classType = 1;
        String strUID = "";
        String strEmail  = "";
        String strUName = "";
        String classTypeStr = "5";
        String strCourseId = "";
        String classUUID = "";
        String innerInstId = "";
        String innerInstType = "2";

        if (userInfo != null) {
            strUID = userInfo.getPhoneNumber();
            // A null phone number becomes an empty string; email is handled the same way below.
            if (TextUtils.isEmpty(strUID)) {
                strUID = "";
            }

            strEmail = userInfo.getUserEmail();
            if (TextUtils.isEmpty(strEmail)) {
                strEmail = "";
            }

            strUName = userInfo.getUserName();
            // Class info is dereferenced without a check, so it must be present whenever userInfo
            // is set.
            classType = userInfo.getClassInfo().getClassType();
            // An English locale keeps the digits ASCII, e.g. class type 3 gives "3".
            classTypeStr = String.format(Locale.ENGLISH, "%d", classType);
            strCourseId = userInfo.getClassInfo().getCourseId();
            classUUID = userInfo.getClassInfo().getClassUUID();
            innerInstId = userInfo.getClassInfo().getInnerInstId();
            innerInstType = userInfo.getClassInfo().getInstType() + "";
        }

        long mCurrentTime = TimeUtils.getServerTime();
        // A new formatter is made on each call rather than shared; the pattern separates
        // milliseconds from seconds with a colon.
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
        // Pre-increment, so the counter goes 0 to 1 on the first event.
        mIndexId++;

        Map<String, String> map = new HashMap<>();
        map.put("id", mIndexId + "");
        map.put("time", mFormat.format(new Date(mCurrentTime)));
        map.put("guid", DevicesUtils.getDeviceId(context));
        map.put("uid", userId);
        map.put("uphone", strUID); // 学生手机号
        map.put("utype", "student");
        map.put("uname", strUName); // 学生姓名
        map.put("os", "android");
        map.put("mv", "android " + DevicesUtils.getBrand() + " " + DevicesUtils.getModel());
        map.put("osv", "android" + ":" + DevicesUtils.getSystemVersion());
        map.put("instid", instId);
        // A non-empty inner institution id from userInfo wins over the caller's instId.
        if (!TextUtils.isEmpty(innerInstId)) {
            map.put("instid", innerInstId);
        }
        map.put("class_type", classTypeStr);
        // category repeats the class_type value.
        map.put("category", classTypeStr);
        map.put("lid", classUUID); // 班级号
        if (!TextUtils.isEmpty(strCourseId)) {
            map.put("course_id", strCourseId);
        }
        if (context != null) {
            map.put("bundleId", context.getPackageName());
        }
        map.put("platform", "5");
        // cv and version both carry the app version from Utils.getVersion.
        map.put("cv", Utils.getVersion(context));
        map.put("uemail", strEmail); // 邮箱
        map.put("instid_type", innerInstType);
        map.put("version", Utils.getVersion(context));
        map.put("brand", DevicesUtils.getBrand());
        return map;
    }


    /**
     * Double-checked lazy creation; the url is used only by the call that creates the instance.
     */
    public static ChannelReporter getInstance(String url) {
        if (instance == null) {
            synchronized (ChannelReporter.class) {
                if (instance == null) {
                    instance = new ChannelReporter(url);
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any event is sent. It stores the application context, not the given one, so
     * no shorter-lived context is held. The url matters only if no instance exists yet.
     */
    public static void init(@NonNull Context context, String url, String sdkVersion) {
        ChannelReporter.getInstance(url).setContext(context);
        ChannelReporter.getInstance(url).setSdkVersion(sdkVersion);
    }

    private void report(String path, Map<String, String> params) {
        // The holder lets doFinally remove this subscription from the composite once the request
        // ends, because the Disposable is not known until subscribe returns.
        final AtomicReference<Disposable> holder = new AtomicReference<>();
        Disposable disposable = apiService.reportDataToKibana(path, params).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                Disposable d = holder.get();
                if (d != null) {
                    compositeDisposable.delete(d);
                }
            }
        }).subscribe(new Consumer<Void>() {
            @Override
            public void accept(Void response) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ChannelManager.logger().e("report error: url->%s \n params-> %s \n msg->%s", path, params.toString(), throwable.getMessage());
            }
        });

        holder.set(disposable);
        compositeDisposable.add(disposable);
        // If the request finished synchronously inside subscribe, doFinally ran while the holder
        // was still empty. The already-disposed subscription is then removed here, so the
        // composite does not keep it.
        if (disposable.isDisposed()) {
            compositeDisposable.delete(disposable);
        }
    }

    private void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    private void setSdkVersion(String version) {
        this.version = version;
    }

    /**
     * 连接断开
     *
     * @param uid
     * @param classUUID
     * @param innerInstId
     */
    public void reportChannelDisconnect(String uid, String classUUID, String innerInstId) {
        if (!isReportOpen) {
            return;
        }

        if (context == null) {
            return;
        }

        Map<String, String> strParams = generateParams(uid, innerInstId);

        // The classUUID argument overrides the lid taken from userInfo.
        strParams.put("lid", classUUID);
        strParams.put("opt", "channel_disconnect");
        report("critical.gif", strParams);
    }


    /**
     * 上报加入房间
     *
     * @param user
     * @param type
     */
    public void reportChannelJoinRoom(UserInfo user, int type) {
        if (!isReportOpen) {
            return;
        }

        if (context == null) {
            return;
        }

        if (user == null) {
            return;
        }

        // Delegates to the string overload, using the institution ID as instId; that overload
        // checks the switch and context again.
        reportChannelJoinRoom(user.getUserId(),
                user.getClassInfo().getClassUUID(),
                user.getClassInfo().getInstitutionID(),
                type);
    }

    /**
     * 上报加入房间结果
     *
     * @param user
     * @param type
     * @param success
     */
    public void reportChannelJoinRoomRet(UserInfo user, int type, int success) {
        // No switch or context checks are needed here; reportChannelJoinRoomRetInner performs
        // them.
        if (user == null) {
            return;
        }

        reportChannelJoinRoomRetInner(user.getUserId(),
                user.getClassInfo().getClassUUID(),
                user.getClassInfo().getInstitutionID(),
                type, success);

    }

    /**
     * 上报加入房间
     *
     * @param uid
     * @param classUUID
     * @param innerInstId
     * @param type
     */
    public void reportChannelJoinRoom(String uid, String classUUID, String innerInstId, int type) {
        if (!isReportOpen) {
            return;
        }

        if (context == null) {
            return;
        }

        Map<String, String> strParams = generateParams(uid, innerInstId);

        strParams.put("lid", classUUID);
        strParams.put("opt", "channel_join");
        // The join type is sent as a decimal string, e.g. 2 becomes "2".
        strParams.put("mode", type + "");
        report("critical.gif", strParams);
    }

    /**
     * 上报加入房间结果
     *
     * @param uid
     * @param classUUID
     * @param instId
     * @param type
     * @param success
     */
    public void reportChannelJoinRoomRetInner(String uid, String classUUID, String instId, int type, int success) {
        if (!isReportOpen) {
            return;
        }

        if (context == null) {
            return;
        }


        Map<String, String> strParams = generateParams(uid, instId);

        strParams.put("lid", classUUID);
        strParams.put("opt", "channel_join_ret");
        strParams.put("mode", type + "");
        // The result code is sent as given, e.g. 1 becomes "1".
        strParams.put("status", success + "");
        report("critical.gif", strParams);
    }

    public void reportClassState(String uid, String classUUID, String instId, String strOpt) {

        if (!isReportOpen) {
            return;
        }

        if (context == null) {
            return;
        }

        // Unlike the other events, this one is sent only after setUserInfo has supplied a user.
        if (userInfo == null) {
            return;
        }

        Map<String, String> strParam = generateParams(uid, instId);

        strParam.put("lid", classUUID);
        // The operation name comes from the caller instead of a fixed value.
        strParam.put("opt", strOpt);

        report("critical.gif", strParam);
    }

    public void reportResendCacheMessage(String uid, String classUUID, String instId, int size) {
        if (!isReportOpen) {
            return;
        }

        if (context == null) {
            return;
        }

        Map<String, String> strParam = generateParams(uid, instId);

        strParam.put("lid", classUUID);
        strParam.put("opt", "channel_resend");
        // The number of resent cached messages, e.g. 12 becomes "12".
        strParam.put("count", size + "");
        report("critical.gif", strParam);

    }

    /**
     * When false, every report method returns before building params.
     */
    public void setReportOpen(boolean reportOpen) {
        isReportOpen = reportOpen;
    }

    /**
     * Throws NullPointerException with this message if neither getInstance(url) nor init has run
     * yet.
     */
    public static ChannelReporter getInstance() {
        return Objects.requireNonNull(instance, "ChannelReporter is null");
    }

    /**
     * Affects the params of every event sent afterwards.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
