/*
 * Builds analytics events as flat string maps and posts each one, without waiting for a reply, to
 * one of five endpoint names on the reporting service. Every public report method first checks
 * isReportOpen and, in most cases, that joinInfo is set, then gets the shared fields from
 * generateParams, adds its own event keys and hands the map to report. joinInfo, the request
 * counter and the set of pending requests live in one singleton. setJoinInfo must therefore run
 * before the class-bound events do anything, and cancel clears the class and stops pending sends.
 * The methods that take explicit user and class ids work without joinInfo.
 */
package com.cytato.livecore.network;

import android.content.Context;
import android.text.TextUtils;

import com.cytato.commonutils.Utils;
import com.cytato.commonutils.device.DevicesUtils;
import com.cytato.commonutils.io.PreferenceUtils;
import com.cytato.commonutils.json.Json;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.commonutils.time.TimeUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.URL;
import com.cytato.livecore.api.ApiService;
import com.cytato.livecore.model.CatonData;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.WcrClassJoinInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 数据打点<br/>
 */
public class Reporter {

    /**
     * Lazily created singleton. It is volatile so that the double-checked read in getInstance sees
     * a fully built object on every thread.
     */
    private static volatile Reporter instance = null;

    /**
     * Private so that getInstance is the only way to get a Reporter, which keeps the counter,
     * joinInfo and pending requests shared by all callers.
     */
    private Reporter() {
    }

    /**
     * The API proxy is built once, when the singleton is constructed, against the report base
     * address. Every event goes through its reportDataToKibana call, with one of the endpoint name
     * constants below as the url argument.
     */
    private final ApiService apiService = HttpManager.getInstance().getNetworkApi(URL.REPORT_URL, ApiService.class);
    /**
     * Holds the subscriptions of requests still in flight so that cancel can dispose them. report
     * adds each one and its doFinally removes it again.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Current class and user. It is null until setJoinInfo runs and again after cancel. Most
     * report methods return early while it is null, and generateParams falls back to fixed values
     * without it.
     */
    private WcrClassJoinInfo joinInfo;
    /**
     * Endpoint names passed to report. Critical carries most events. Common carries the stutter,
     * tip and stream quality reports. netQuality, device and mediaDevice each carry the event of a
     * single method.
     */
    public static final String URL_COMMON = "common.gif";
    public static final String URL_CRITICAL = "critical.gif";
    public static final String URL_NETQUALITY = "netQuality.gif";
    public static final String URL_DEVICE = "device.gif";
    public static final String URL_MEDIADEVICE = "mediaDevice.gif";
    /**
     * Sequence number for the id key. Every generateParams call increments it and nothing resets
     * it, not even cancel, so ids keep rising for as long as the singleton lives.
     */
    private int mIndexId;

    /**
     * Switch checked first by every public report method. When it is false they return before
     * building any parameters, so the id counter does not advance either.
     */
    private boolean isReportOpen = true;

    /**
     * Stores the reference as given. Fields such as the class state are read from it each time an
     * event is built, so a state change on this object shows up in later events without calling
     * this again.
     */
    public void setJoinInfo(WcrClassJoinInfo joinInfo) {
        this.joinInfo = joinInfo;
    }

    /**
     * Double-checked locking. The unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static Reporter getInstance() {
        if (instance == null) {
            synchronized (Reporter.class) {
                if (instance == null) {
                    instance = new Reporter();
                }
            }
        }
        return instance;
    }


    /**
     * Every argument goes into the map unchanged, with no empty check, so callers decide what each
     * interaction field holds. The event goes to the critical endpoint under module interaction.
     */
    public void reportInteractionAction(Context context, String opt, String mode, String subopt, String id, String data, String error) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> map = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        map.put("app", "android_client");
        map.put("module", "interaction");

        map.put("opt", opt);
        map.put("opt_mode", mode);

        map.put("subopt", subopt);
        map.put("subopt_id", id);
        map.put("subopt_data", data);
        map.put("subopt_error", error);

        report(URL_CRITICAL, map);
    }


    /**
     * 数据上报<br/>
     */
    private void report(final String url, Map<String, String> params) {
        // Fire and forget. Success is ignored, a failure is only logged, and there is no retry.
        // A finished request removes itself from the composite, and cancel disposes those still
        // in flight.
        final Disposable[] holder = new Disposable[1];
        // The one-slot array lets the doFinally lambda reach the Disposable that subscribe
        // returns, since a local variable cannot be assigned after a lambda captures it.
        // subscribeOn moves the request onto the io pool, and observeOn brings completion and the
        // error log back to the main thread.
        holder[0] = apiService.reportDataToKibana(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // holder[0] is still null if the request ended before subscribe returned,
                    // hence the check. delete removes the entry without disposing it a second
                    // time.
                    if (holder[0] != null) compositeDisposable.delete(holder[0]);
                }).subscribe(() -> {
                }, throwable -> {
                    throwable.printStackTrace();
                    LiveRoomManager.logger().e("report error \nurl[%s] \nparams[%s]: \n%s", url, params, throwable.getMessage());
                });
        // A request that has already finished reports itself as disposed and is not added. The
        // composite therefore never keeps a completed entry whose doFinally has already run and
        // can no longer remove it.
        if (!holder[0].isDisposed()) compositeDisposable.add(holder[0]);
    }

    /**
     * 关键提示上报
     *
     * @param subOpt 关键tip
     * @param code   对应文档code
     */
    public void reportKeyTip(Context context, String subOpt, String code, String sdkType) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "common");
        params.put("opt", "key_tip");
        params.put("subopt", subOpt);
        params.put("code", code);
        // sdk_type is optional here. A null or empty sdkType leaves the key out instead of sending
        // an empty value, and most methods that take an sdk type follow the same pattern.
        if (!TextUtils.isEmpty(sdkType)) {
            params.put("sdk_type", sdkType);
        }
        report(URL_CRITICAL, params);
    }


    /**
     * 通用消息打点<br/>
     */
    public void reportCommonOpt(Context context, String opt, String sdkType) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "common");
        // The caller's opt becomes the event name directly, with no subopt or code, under module
        // common.
        params.put("opt", opt);
        if (!TextUtils.isEmpty(sdkType)) {
            params.put("sdk_type", sdkType);
        }
        report(URL_CRITICAL, params);
    }

    /**
     * 用户点击上台或者下台<br/>
     */
    public void reportGoPlatform(Context context, String userId, boolean checked) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> maps = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        maps.put("app", "android_client");
        maps.put("module", "common");
        maps.put("opt", "useropt");
        maps.put("subopt", "student_stage_info");
        // checked true sends onstage and false sends offstage. The userId argument goes out as
        // guestid, while uid stays the joined user from joinInfo.
        maps.put("stageinfo", checked ? "onstage" : "offstage");
        maps.put("guestid", userId);
        maps.put("code", "60");
        report(URL_CRITICAL, maps);
    }


    public void reportMediaDevice(Context context, String sdkType) {
        if (!isReportOpen) return;
        if (joinInfo == null) {
            return;
        }
        // The network state is formatted with %d under an English locale so the number always uses
        // ASCII digits; for example, state 1 becomes "1".
        int netWorkState = DevicesUtils.getNetworkState(context);
        String net = String.format(Locale.ENGLISH, "%d", netWorkState);
        Map<String, String> map = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        // generateParams already put lid from the same joinInfo, so this keeps that value. type 1
        // and the net fields go to the separate media device endpoint.
        map.put("lid", joinInfo.getClassInfo().getClassUUID());
        map.put("type", "1");
        map.put("net", net);
        if (!TextUtils.isEmpty(sdkType)){
            map.put("sdk_type", sdkType);
        }
        map.put("netdesc", DevicesUtils.getNetStateDesc(context));
        report(URL_MEDIADEVICE, map);
    }

    /**
     * 上报网络质量<br/>
     */
    public void reportNetstateMessage(Context context, String delayAvg, String delayMax, String sdkType, int mediaQuality, Double videoFps, Double videoBitrate) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        // Reads the user id, class id and institution id from joinInfo and delegates, so the Inner
        // method can also serve callers that hold those ids without joinInfo.
        reportNetstatesMessageInner(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getClassUUID(), joinInfo.getClassInfo().getInstitutionID(), delayAvg, delayMax, sdkType, mediaQuality, videoFps, videoBitrate);
    }

    public void reportNetstatesMessageInner(Context context, String userId, String ClassUUID, String institutionID, String delayAvg, String delayMax, String sdkType, int mediaQuality, Double videoFps, Double videoBitrate) {
        if (!isReportOpen) return;
        // There is no joinInfo check here, because the ids come from the arguments. generateParams
        // still reads joinInfo if it is set: lid below overrides its value, but instid may still
        // be replaced by the class's inner institution id.
        Map<String, String> params = generateParams(context, userId, institutionID);
        params.put("lid", ClassUUID);
        params.put("channel_delay_avg", delayAvg);
        params.put("channel_delay_max", delayMax);
        // mediaQuality is formatted with %d under an English locale; for example, 3 becomes "3".
        String streamQuality = String.format(Locale.ENGLISH, "%d", mediaQuality);
        // Both doubles are rounded to one decimal place, so 24.96 fps becomes "25.0" and a bitrate
        // of 512.34 becomes "512.3". A null Double is printed as the text null rather than
        // throwing.
        String videoFpsText = String.format(Locale.ENGLISH, "%.1f", videoFps);
        String videoBitrateText = String.format(Locale.ENGLISH, "%.1f", videoBitrate);
        if (!TextUtils.isEmpty(sdkType)) {
            params.put("sdk_type", sdkType);
        }
        params.put("stream_quality", streamQuality);
        // The keys are fixed by the receiving side. The fps is sent under vediofps and the bitrate
        // under vediobitrate.
        params.put("vediofps", videoFpsText);
        params.put("vediobitrate", videoBitrateText);
        report(URL_NETQUALITY, params);
    }

    /**
     * TM获取初始化信息<br/>
     */
    public void reportTMInit(Context context, String opt, String sdkType) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "common");
        params.put("opt", opt);
        // Unlike most methods, this one puts sdk_type even when sdkType is null or empty, so the
        // key is always in the map.
        params.put("sdk_type", sdkType);
        report(URL_CRITICAL, params);
    }

    /**
     * 学生连麦结束<br/>
     */
    public void reportLianMaiRet(Context context, long sktime) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "media");
        params.put("opt", "useropt");
        params.put("subopt", "end_lianmaiStu");
        params.put("code", "1012");
        // sktime + "" gives the plain decimal form of the long, so 1500 becomes "1500". The unit
        // is whatever the caller passed.
        params.put("sktime", sktime + "");
        report(URL_CRITICAL, params);
    }


    public void reportChangeStreamSDK(Context context, String oldline, String newline) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "media");
        params.put("opt", "useropt");
        params.put("subopt", "live_change_line");
        // Uses the same code and from/to keys as reportLiveAutoChangeLine, but opt useropt marks
        // this switch as user-chosen, while the automatic one uses av_event. Line names go out as
        // given.
        params.put("code", "1005");
        params.put("fromline", oldline);
        params.put("toline", newline);
        report(URL_CRITICAL, params);
    }


    /**
     * 直播自动切换线路<br/>
     * fromSupplier and toSupplier are the CDN supplier codes of the old and the new line; reason
     * is the cause code of the automatic switch.
     */
    public void reportLiveAutoChangeLine(Context context, int fromSupplier, int toSupplier, int reason) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "media");
        params.put("opt", "av_event");
        params.put("subopt", "live_auto_change_line");
        params.put("code", "1005");
        // String.valueOf gives the decimal text of each int, so supplier 2 becomes "2". reason is
        // sent the same way.
        params.put("fromline", String.valueOf(fromSupplier));
        params.put("toline", String.valueOf(toSupplier));
        params.put("reason", String.valueOf(reason));
        report(URL_CRITICAL, params);
    }


    /**
     * 学生音频，视频是否成功<br/>
     *
     * @param code 0 为音频 ；其他为视频
     * @param me   是否成功
     */
    public void reportDevice(Context context, int code, boolean me) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        // No app key is added here, so only the shared fields and the keys below go out.
        params.put("module", "media");
        params.put("opt", "useropt");
        params.put("subopt", "device_test");
        params.put("code", "1008");
        // code 0 maps to device_type "1" and any other value maps to "2". me true maps to
        // test_result "1" and false maps to "2". For example, code 5 with me false sends
        // device_type 2 and test_result 2.
        params.put("device_type", code == 0 ? "1" : "2");
        params.put("test_result", me ? "1" : "2");
        report(URL_CRITICAL, params);
    }

    /**
     * 用户点击语音测试<br/>
     */
    public void reportSoundDevice(Context context, boolean me) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("module", "media");
        params.put("opt", "useropt");
        params.put("subopt", "device_test");
        params.put("code", "1008");
        // Shares subopt device_test and its code with reportDevice. device_type 3 is the value
        // that separates this sound test from the two values set there.
        params.put("device_type", "3");
        params.put("test_result", me ? "1" : "2");
        report(URL_CRITICAL, params);
    }

    /**
     * 学生应答连麦：同意、拒绝或自动拒绝<br/>
     */
    public void reportResponseLianMain(Context context, boolean agree, boolean me, long duration) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "media");
        params.put("opt", "useropt");
        params.put("subopt", "stu_answer");
        params.put("code", "1013");
        // agree takes precedence: when it is true, me is ignored. Otherwise me true sends
        // auto_refuse and false sends refuse, so agree false with me true gives auto_refuse.
        if (agree) {
            params.put("btn_name", "agree");
        } else {
            if (me) {
                params.put("btn_name", "auto_refuse");
            } else {
                params.put("btn_name", "refuse");
            }
        }
        // duration goes out as the decimal text of the long, in whatever unit the caller passed.
        params.put("duration", duration + "");
        report(URL_CRITICAL, params);
    }

    /**
     * app在后台上报<br/>
     */
    public void reportAppBackground(Context context) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "common");
        params.put("opt", "useropt");
        params.put("subopt", "app_background");
        params.put("code", "45");
        // Only CLASS_ONGOING gives in_classroom true. Prepare and over give false, and any other
        // state leaves the key out. The state is read again for each comparison.
        if (joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_PREPARE) {
            params.put("in_classroom", "false");
        } else if (joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
            params.put("in_classroom", "true");
        } else if (joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_OVER) {
            params.put("in_classroom", "false");
        }
        report(URL_CRITICAL, params);
    }

    /**
     * app被杀进程上报<br/>
     */
    public void reportAppTerminate(Context context) {
        if (!isReportOpen) return;
        Map<String, String> param = new HashMap<>();
        // There is no joinInfo check, so this still reports after cancel has cleared the class.
        // The user id then comes from the stored preference userid, defaulting to an empty string,
        // the institution id is empty, and generateParams fills the class fields with its
        // fallbacks.
        Map<String, String> params = generateParams(context, PreferenceUtils.getInstance(context).getStringValue("userid", ""), "");
        params.put("app", "android_client");
        params.put("module", "common");
        params.put("opt", "useropt");
        params.put("subopt", "app_terminate");
        params.put("code", "46");
        report(URL_CRITICAL, params);
    }

    /**
     * 涂鸦未授权<br/>
     */
    public void reportScribbleUnAuthorized(Context context) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "common");
        // The authorized and unauthorized scribble events differ only in opt. Neither adds a
        // subopt or a code.
        params.put("opt", "scribble_unauthorized");
        report(URL_CRITICAL, params);
    }

    /**
     * 涂鸦连接状态<br/>
     */
    public void reportScribbleConnectStatus(Context context, String opt) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());

        // Only opt is added, so this event carries no app or module key beyond the shared fields.
        params.put("opt", opt);

        report(URL_CRITICAL, params);
    }


    /**
     * 涂鸦授权<br/>
     */
    public void reportScribbleAuthorized(Context context) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "common");
        params.put("opt", "scribble_authorized");
        report(URL_CRITICAL, params);
    }

    /**
     * 奖励点上报<br/>
     */
    public void reportRewardReceive(Context context) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        // The same user id goes out as both uid and student_id, and diamonds_num is always 1 per
        // call.
        String userId = joinInfo.getUser().getUserId();
        Map<String, String> maps = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        maps.put("app", "android_client");
        maps.put("module", "common");
        maps.put("opt", "useropt");
        maps.put("subopt", "reward_receive");
        maps.put("code", "49");
        maps.put("diamonds_num", "1");
        maps.put("student_id", userId);
        report(URL_CRITICAL, maps);
    }

    /**
     * 用户快答上报<br/>
     */
    public void reportResponder(Context context) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> maps = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        // Only opt and subopt are added. This event has no app, module or code key.
        maps.put("opt", "useropt");
        maps.put("subopt", "quick_answer");
        report(URL_CRITICAL, maps);
    }

    /**
     * 涂鸦开始加入<br/>
     *
     * @param tag 加入方式
     */
    public void reportScribbleStartJoin(Context context, String tag) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> maps = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        maps.put("lid", joinInfo.getClassInfo().getClassUUID());
        maps.put("opt", "tuya_join");
        // mode carries the caller's join tag unchanged.
        maps.put("mode", tag);
        report(URL_CRITICAL, maps);
    }


    /**
     * 切换学生麦克风<br/>
     */
    public void reportMic(Context context, String userId, boolean toggleMic) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "common");
        params.put("opt", "useropt");
        params.put("subopt", "toggle_mic_student");
        // toggleMic true sends on and false sends off. The userId argument fills both guestid and
        // studentid, while uid stays the joined user.
        params.put("btnname", toggleMic ? "on" : "off");
        params.put("guestid", userId);
        params.put("code", "4");
        params.put("studentid", userId);
        report(URL_CRITICAL, params);
    }

    /**
     * 隐藏聊天视图截屏<br/>
     */
    public void hideChatView(Context context) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "common");
        params.put("opt", "useropt");
        // Takes no arguments beyond the context; the subopt and code are fixed literals.
        params.put("subopt", "hide_chatview_printscreen");
        params.put("code", "56");
        report(URL_CRITICAL, params);
    }

    /**
     * 举手<br/>
     */
    public void reportHandUp(Context context) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "common");
        params.put("opt", "useropt");
        params.put("subopt", "handup");
        params.put("code", "55");
        // sdk_type is a fixed literal rather than an argument, and reportCancelHandUp uses the
        // same one.
        params.put("sdk_type", "zego");
        report(URL_CRITICAL, params);
    }

    /**
     * 取消举手<br/>
     */
    public void reportCancelHandUp(Context context) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "common");
        params.put("opt", "useropt");
        params.put("subopt", "cancel_hand_up");
        params.put("code", "63");
        params.put("sdk_type", "zego");
        report(URL_CRITICAL, params);
    }

    /**
     * 屏幕分享<br/>
     */
    public void reportStartShareScreen(Context context) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "common");
        params.put("opt", "useropt");
        params.put("subopt", "screen_share");
        params.put("code", "52");
        report(URL_CRITICAL, params);
    }

    /**
     * 点击摄像头<br/>
     */
    public void reportCloseCameraOnPlatform(Context context) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "common");
        params.put("opt", "useropt");
        params.put("subopt", "teacher_onstage_click_camera");
        params.put("code", "61");
        report(URL_CRITICAL, params);
    }

    /**
     * 录制状态：开始录制或录制停止<br/>
     */
    public void reportRecordState(Context context, boolean type) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        // type true sends start_record and false sends record_stoped. No module key is set on this
        // event.
        params.put("opt", type ? "start_record" : "record_stoped");
        report(URL_CRITICAL, params);
    }

    /**
     * 离开教室<br/>
     */
    public void reportLeaveRoomEvent(Context context) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "common");
        params.put("lid", joinInfo.getClassInfo().getClassUUID());
        params.put("opt", "leave");
        params.put("code", "4");
        // The class state maps to 1 for prepare, 2 for ongoing and 3 for over, and any other state
        // leaves in_classroom out. reportJoinRoomEvent uses the same mapping, while
        // reportAppBackground sends true or false instead.
        if (joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_PREPARE) {
            params.put("in_classroom", "1");
        } else if (joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
            params.put("in_classroom", "2");
        } else if (joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_OVER) {
            params.put("in_classroom", "3");
        }
        report(URL_CRITICAL, params);
    }


    /**
     * 推流上报<br/>
     */
    public void reportStartPublish(Context context, String streamid, String sdkType) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "media");
        params.put("opt", "av_event");
        params.put("subopt", "start_publish");
        params.put("code", "1018");
        // The publish events and fail_pull send the stream under the key streamid, while
        // start_pull and stop_pull use stream_id. Queries over stream ids have to handle both
        // keys.
        params.put("streamid", streamid);
        if (!TextUtils.isEmpty(sdkType)) {
            params.put("sdk_type", sdkType);
        }
        report(URL_CRITICAL, params);
    }

    /**
     * 停止推流上报<br/>
     */
    public void reportStopPublish(Context context, String streamid, String sdkType) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "media");
        params.put("opt", "av_event");
        params.put("subopt", "stop_publish");
        params.put("code", "1020");
        if (!TextUtils.isEmpty(sdkType)) {
            params.put("sdk_type", sdkType);
        }
        params.put("streamid", streamid);
        report(URL_CRITICAL, params);
    }

    /**
     * TM缓冲播放耗时<br/>
     */
    public void reportTMBufferPlay(Context mContext, long cost) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(mContext, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "media");
        params.put("opt", "av_event");
        params.put("subopt", "bufferplay");
        // cost goes out as decimal text under buffertime. sdk_type is a fixed literal for this
        // player.
        params.put("buffertime", cost + "");
        params.put("sdk_type", "tm");
        params.put("code", "1023");
        report(URL_CRITICAL, params);
    }


    /**
     * TM缓冲为空<br/>
     */
    public void reportTMBufferBull(Context mContext, String url) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(mContext, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "media");
        params.put("opt", "av_event");
        params.put("subopt", "buffernull");
        params.put("code", "1022");
        params.put("sdk_type", "tm");
        // The url whose buffer ran empty goes out unchanged as buffer_url.
        params.put("buffer_url", url);
        report(URL_CRITICAL, params);
    }

    /**
     * 拉流上报<br/>
     */
    public void reportStartPull(Context context, String unique_stream_id, String sdksource) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "media");
        params.put("opt", "av_event");
        params.put("subopt", "start_pull");
        params.put("code", "1026");
        if (!TextUtils.isEmpty(sdksource)) {
            params.put("sdk_type", sdksource);
        }
        params.put("stream_id", unique_stream_id);
        report(URL_CRITICAL, params);
    }

    /**
     * 停止拉流上报<br/>
     */
    public void reportStopPull(Context context, String streamid, String sdkType) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> param = new HashMap<>();
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "media");
        params.put("opt", "av_event");
        params.put("code", "1027");
        params.put("subopt", "stop_pull");
        if (!TextUtils.isEmpty(sdkType)) {
            params.put("sdk_type", sdkType);
        }
        params.put("stream_id", streamid);
        report(URL_CRITICAL, params);
    }

    /**
     * 拉流失败<br/>
     */
    public void reportFailPull(Context context, String streamid, String sdksource) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "media");
        params.put("opt", "av_event");
        params.put("subopt", "fail_pull");
        params.put("code", "1028");
        params.put("streamid", streamid);
        if (!TextUtils.isEmpty(sdksource)) {
            params.put("sdk_type", sdksource);
        }
        report(URL_CRITICAL, params);
    }


    /**
     * 切换主窗页<br/>
     */
    public void reportInLinePageChangeNoUserId(String from_url, String to_url) {
        if (!isReportOpen) return;
        // Builds the map by hand instead of calling generateParams. It therefore needs neither a
        // Context nor joinInfo, does not advance the id counter, and carries no id, time, device
        // id, user or class fields. os, mv and osv use the same format as in generateParams.
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("mv", "android " + DevicesUtils.getBrand() + " " + DevicesUtils.getModel());
        params.put("osv", "android:" + DevicesUtils.getSystemVersion());
        params.put("app", "android_client");
        params.put("module", "common");
        params.put("opt", "av_event");
        params.put("subopt", "inline_page_change");
        params.put("code", "1035");
        params.put("from_url", from_url);
        params.put("to_url", to_url);
        report(URL_CRITICAL, params);
    }

    /**
     * 切换主窗页<br/>
     */
    public void reportInLinePageChange(Context context, String from_url, String to_url) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        // Same event keys as reportInLinePageChangeNoUserId, but with the full shared fields,
        // which is why it needs joinInfo.
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "common");
        params.put("opt", "av_event");
        params.put("subopt", "inline_page_change");
        params.put("code", "1035");
        params.put("from_url", from_url);
        params.put("to_url", to_url);
        report(URL_CRITICAL, params);
    }


    /**
     * 加入房间结果<br/>
     *
     * @param msg   结果状态
     * @param local 附加信息
     */
    public void reportJoinRoomRet(Context context, int status, String extra) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        // A null or empty extra is sent as an empty string, so the key is always present.
        extra = TextUtils.isEmpty(extra) ? "" : extra;
        // The three ids are read into locals once and reused for the shared fields and for lid.
        String userId = joinInfo.getUser().getUserId();
        String institutionID = joinInfo.getClassInfo().getInstitutionID();
        String classUUID = joinInfo.getClassInfo().getClassUUID();
        Map<String, String> params = generateParams(context, userId, institutionID);
        params.put("lid", classUUID);
        params.put("opt", "join_ret");
        // status is appended as decimal text, so -1 becomes "-1".
        params.put("status", status + "");
        params.put("extra", extra);
        report(URL_CRITICAL, params);
    }

    public void reportCatonEvent(Context context, String groupId, List<CatonData> catonDataList) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("type", "Caton");
        params.put("streamdownuid", groupId);
        // The whole list is serialized into one JSON string under catondata. The event goes to the
        // common endpoint with type Caton.
        params.put("catondata", Json.get().toJson(catonDataList));
        report(URL_COMMON, params);
    }


    public void reportScribbleEnterRoomRet(Context context, int result, String tuyaEnterInfo, String sdk) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        // result is formatted with %d under an English locale; for example, 0 becomes "0".
        String status = String.format(Locale.ENGLISH, "%d", result);
        Map<String, String> maps = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        maps.put("lid", joinInfo.getClassInfo().getClassUUID());
        maps.put("opt", "tuya_join_ret");
        maps.put("status", status);
        // mode carries the join info text as given. sdk_type is added only when sdk is non-empty.
        maps.put("mode", tuyaEnterInfo);
        if (!TextUtils.isEmpty(sdk)) {
            maps.put("sdk_type", sdk);
        }
        report(URL_CRITICAL, maps);
    }

    /**
     * 进入房间<br/>
     */
    public void reportJoinRoomEvent(Context context) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> maps = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        maps.put("app", "android_client");
        maps.put("module", "common");
        maps.put("lid", joinInfo.getClassInfo().getClassUUID());
        maps.put("opt", "join");
        maps.put("code", "3");
        // Uses the same class state mapping as reportLeaveRoomEvent: 1 for prepare, 2 for ongoing,
        // 3 for over, and no key for any other state.
        if (joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_PREPARE) {
            maps.put("in_classroom", "1");
        } else if (joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
            maps.put("in_classroom", "2");
        } else if (joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_OVER) {
            maps.put("in_classroom", "3");
        }
        report(URL_CRITICAL, maps);
    }


    /**
     * 点击开始画图进行打点<br/>
     */
    public void reportDoodleEvent(Context context, String subopt) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;

        Map<String, String> map = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());

        int code = 0;
        // Maps the five known tap names to codes 4001 to 4005, and any other string keeps code 0.
        // For example, color_tap sends 4003 and an unknown name sends 0. A null subopt throws
        // NullPointerException from the string switch, after generateParams has already advanced
        // the id counter.
        switch (subopt) {
            case "drag_tap":
                code = 4001;
                break;
            case "width_tap":
                code = 4002;
                break;
            case "color_tap":
                code = 4003;
                break;
            case "cancel_tap":
                code = 4004;
                break;
            case "uncancel_tap":
                code = 4005;
                break;
        }
        map.put("subopt", subopt);
        map.put("opt", "useropt");
        map.put("code", code + "");
        report(URL_CRITICAL, map);
    }

    /**
     * 提示信息上报<br/>
     */
    public void reportTipInfo(Context context, String action, String info) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("lid", joinInfo.getClassInfo().getClassUUID());
        // action goes out under type and info under extra, on the common endpoint rather than the
        // critical one.
        params.put("type", action);
        params.put("extra", info);
        report(URL_COMMON, params);
    }

    /**
     * 打开文档时的打点<br/>
     */
    public void reportDocOpen(Context context, String docId, String doctype, String docUrl) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        // Null or empty document fields become empty strings, so all three keys are always present
        // with a string value.
        docId = TextUtils.isEmpty(docId) ? "" : docId;
        doctype = TextUtils.isEmpty(doctype) ? "" : doctype;
        docUrl = TextUtils.isEmpty(docUrl) ? "" : docUrl;
        Map<String, String> maps = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        maps.put("app", "android_client");
        maps.put("module", "common");
        maps.put("opt", "useropt");
        maps.put("subopt", "open_doc");
        maps.put("docid", docId);
        maps.put("doctype", doctype);
        maps.put("docurl", docUrl);
        report(URL_CRITICAL, maps);
    }

    /**
     * 点击文档列表，open_doc_ret<br/>
     */
    public void reportDocOpenRet(Context context, String id, String type, String url, String duration) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        id = TextUtils.isEmpty(id) ? "" : id;
        type = TextUtils.isEmpty(type) ? "" : type;
        url = TextUtils.isEmpty(url) ? "" : url;
        Map<String, String> maps = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        maps.put("app", "android_client");
        maps.put("module", "common");
        maps.put("opt", "user_opt");
        maps.put("subopt", "open_doc_ret");
        maps.put("docid", id);
        maps.put("doctype", type);
        maps.put("docurl", url);
        // status is always 0, and duration is sent as given, without the empty-string
        // normalization applied to id, type and url.
        maps.put("status", "0");
        maps.put("duration", duration);
        report(URL_CRITICAL, maps);
    }


    /**
     * 音视频加入结果<br/>
     */
    public void reportAvJoinRet(Context context, String event, String sdkType) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "common");
        params.put("opt", event);
        // mode is always 1 for this event, whatever the event name passed in.
        params.put("mode", "1");
        if (!TextUtils.isEmpty(sdkType)) {
            // Lowercased with an English locale so the result does not depend on the device
            // locale; for example, XYZ becomes xyz.
            params.put("sdk_type", sdkType.toLowerCase(Locale.ENGLISH));
        }
        report(URL_CRITICAL, params);
    }

    /**
     * 收到的关键消息上报<br/>
     */
    public void reportKeyEvent(Context context, String sdkType, String sub, String sendData) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("lid", joinInfo.getClassInfo().getClassUUID());
        // Any sendData that contains openDoc anywhere forces subopt to open_doc, overriding the
        // caller's sub. Null or empty data keeps sub.
        if (!TextUtils.isEmpty(sendData) && sendData.contains("openDoc")) {
            sub = "open_doc";
        }
        params.put("opt", "msg_recv");
        params.put("subopt", sub);
        params.put("data", sendData);
        // extra is a fixed explanatory text telling the receiving side that data holds the whole
        // received message.
        params.put("extra", "data is the whole msg we recv");
        report(URL_CRITICAL, params);
    }

    /**
     * 回放切换线路<br/>
     */
    public void reportReplayChangeLine(Context context, int oldline, int newline, String oldurl, String newurl) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "replay");
        params.put("lid", joinInfo.getClassInfo().getClassUUID());
        params.put("opt", "useropt");
        params.put("subopt", "replay_change_line");
        params.put("player_type", "1");
        params.put("code", "2007");
        // Line indexes go out one greater than passed, so oldline 0 and newline 2 are sent as
        // fromline 1 and toline 3.
        params.put("fromline", (oldline + 1) + "");
        params.put("toline", (newline + 1) + "");
        params.put("fromurl", oldurl);
        params.put("tourl", newurl);
        report(URL_CRITICAL, params);
    }

    public void reportReplayerAction(Context context, String action, String sdkType) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "replay");
        params.put("opt", "useropt");
        // action carries the caller's replay action text unchanged, under the fixed subopt
        // replayer.
        params.put("action", action);
        params.put("subopt", "replayer");
        params.put("code", "59");
        if (!TextUtils.isEmpty(sdkType)) {
            params.put("sdk_type", sdkType);
        }
        report(URL_CRITICAL, params);
    }

    /**
     * 等待回放时长<br/>
     */
    public void reportWaitReplayTime(Context context, String time, String sdkType) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("app", "android_client");
        params.put("module", "media");
        params.put("opt", "av_event");
        params.put("subopt", "wait_replay_time");
        params.put("code", "1036");
        // time goes out as given under duration.
        params.put("duration", time);
        if (!TextUtils.isEmpty(sdkType)) {
            params.put("sdk_type", sdkType);
        }
        report(URL_CRITICAL, params);
    }

    /**
     * 云控初始化<br/>
     */
    public void reportCloudInit(Context context, String sdk) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("opt", "yunkong_init");
        // The sdk argument goes under mode, not under sdk_type.
        params.put("mode", sdk);
        report(URL_CRITICAL, params);
    }

    /**
     * 云控初始化结果<br/>
     */
    public void reportCloudInitRet(Context context, String result) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("opt", "yunkong_init_ret");
        // result is sent unchanged as the status text.
        params.put("status", result);
        report(URL_CRITICAL, params);
    }

    /**
     * 加入房间<br/>
     */
    public void reportJoinRoom(Context context, String userId, String classUUID, String institutionID) {
        if (!isReportOpen) return;
        // There is no joinInfo check. The passed classUUID overrides the lid that generateParams
        // took from joinInfo, but a non-empty inner institution id from joinInfo still replaces
        // the passed institutionID.
        Map<String, String> params = generateParams(context, userId, institutionID);
        params.put("lid", classUUID);
        params.put("opt", "join");
        report(URL_CRITICAL, params);
    }

    /**
     * 收到消息上报<br/>
     */
    public void reportPrimaryMessageInner(Context context, String userId, String classUUID, String institutionID, String opt, String data, String extra) {
        if (!isReportOpen) return;
        Map<String, String> params = generateParams(context, userId, institutionID);
        params.put("lid", classUUID);
        // opt is fixed to msg_recv and the caller's opt becomes subopt. data and extra go out
        // unchanged.
        params.put("opt", "msg_recv");
        params.put("subopt", opt);
        params.put("data", data);
        params.put("extra", extra);
        report(URL_CRITICAL, params);
    }

    /**
     * 音视频消息上报<br/>
     */
    public void reportAVMessageInner(Context context, String sdkType, String userId, String classUUID, String institutionID, String opt, String subOpt, String extra) {
        if (!isReportOpen) return;
        Map<String, String> params = generateParams(context, userId, institutionID);
        params.put("lid", classUUID);
        // The caller chooses both opt and subopt here, so this one method carries many kinds of
        // audio and video events.
        params.put("opt", opt);
        params.put("subopt", subOpt);
        if (!TextUtils.isEmpty(sdkType)) {
            params.put("sdk_type", sdkType);
        }
        params.put("extra", extra);
        report(URL_CRITICAL, params);
    }

    /**
     * 音视频消息结果上报<br/>
     */
    public void reportAVMessageRetInner(Context context, String sdkType, String userId, String classUUID, String institutionID, String opt, String subOpt, int result, String extra) {
        if (!isReportOpen) return;
        Map<String, String> params = generateParams(context, userId, institutionID);
        // result is formatted as a decimal status; for example, 0 becomes "0". The other keys are
        // the same as in reportAVMessageInner.
        String status = String.format(Locale.ENGLISH, "%d", result);
        params.put("lid", classUUID);
        params.put("opt", opt);
        params.put("subopt", subOpt);
        if (!TextUtils.isEmpty(sdkType)) {
            params.put("sdk_type", sdkType);
        }
        params.put("status", status);
        params.put("extra", extra);
        report(URL_CRITICAL, params);
    }


    /**
     * 错误上报<br/>
     */
    public void reportError(Context context, String module, String code, String extra, String sdkType, String origCode) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        // The ids are read once into locals. sdk_type and origcode go in even when null or empty,
        // unlike the optional sdk_type elsewhere.
        String userId = joinInfo.getUser().getUserId();
        String institutionID = joinInfo.getClassInfo().getInstitutionID();
        String classUUID = joinInfo.getClassInfo().getClassUUID();
        Map<String, String> params = generateParams(context, userId, institutionID);
        params.put("lid", classUUID);
        params.put("opt", "error");
        params.put("app", "android_client");
        params.put("module", module);
        params.put("code", code);
        params.put("extra", extra);
        params.put("sdk_type", sdkType);
        params.put("origcode", origCode);
        report(URL_CRITICAL, params);
    }

    /**
     * 设备信息上报<br/>
     */
    public void reportDevices(Context context, String userId, String institutionID) {
        if (!isReportOpen) return;
        Map<String, String> params = generateParams(context, userId, institutionID);
        // Sends a device snapshot with type 5 to the device endpoint. mem is always an empty
        // string, and net is the network state number as decimal text.
        params.put("mac", DevicesUtils.getMacAddress());
        params.put("type", "5");
        params.put("net", "" + DevicesUtils.getNetworkState(context));
        params.put("netdesc", DevicesUtils.getNetStateDesc(context));
        params.put("cpu", DevicesUtils.getCpuAbi());
        params.put("mem", "");
        params.put("res", DevicesUtils.getDeviceDisplay(context));
        params.put("brand", DevicesUtils.getBrand());
        report(URL_DEVICE, params);
    }

    /**
     * 流质量上报<br/>
     */
    public void reportMediaQuality(Context context, String streamUid, String type, String streamId, String quality, String bitrate, String fps, String delay, String lostRate, String vkbps, String vfps, String akbps, String afps, String sdkType, String videoState, String audioState, String resolution) {
        if (!isReportOpen) return;
        if (joinInfo == null) return;
        Map<String, String> params = generateParams(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getInstitutionID());
        params.put("lid", joinInfo.getClassInfo().getClassUUID());
        params.put("type", type);
        params.put("streamid", streamId);
        // 上行流使用自身的用户id
        if ("mediaupqos".equals(type)) {
            params.put("streamuid", joinInfo.getUser().getUserId());
        } else {
            params.put("streamuid", streamUid);
        }
        // delay, lostrate, quality and bitrate are always put. Each metric after them is added
        // only when non-empty, so absent values are left out rather than sent empty.
        params.put("delay", delay);
        params.put("lostrate", lostRate);
        params.put("quality", quality);
        params.put("bitrate", bitrate);
        if (!TextUtils.isEmpty(vkbps)) {
            params.put("vkbps", vkbps);
        }
        if (!TextUtils.isEmpty(vfps)) {
            params.put("vfps", vfps);
        }
        if (!TextUtils.isEmpty(akbps)) {
            params.put("akbps", akbps);
        }
        if (!TextUtils.isEmpty(afps)) {
            params.put("afps", afps);
        }
        if (!TextUtils.isEmpty(sdkType)) {
            params.put("sdk_type", sdkType);
        }
        if (!TextUtils.isEmpty(videoState)) {
            params.put("video_state", videoState);
        }
        if (!TextUtils.isEmpty(audioState)) {
            params.put("audio_state", audioState);
        }
        if (!TextUtils.isEmpty(resolution)) {
            params.put("resolution", resolution);
        }
        // Copies the field once so the null check and the state read use the same object even if
        // cancel clears joinInfo in between. lesson_state is 1 only while the class is ongoing and
        // 0 otherwise.
        WcrClassJoinInfo currentJoinInfo = joinInfo;
        if (currentJoinInfo != null) {
            params.put("lesson_state", currentJoinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING ? "1" : "0");
        }
        report(URL_COMMON, params);
    }

    /**
     * 公共参数generate params<br/>
     */
    private Map<String, String> generateParams(Context context, String userId, String institutionID) {
        // Every class-related field starts as an empty string, so the puts below need no null
        // handling of their own when joinInfo is absent.
        Map<String, String> maps = new HashMap<>();
        String phone = "";
        String mail = "";
        String name = "";
        String type = "";
        String courseId = "";
        String classUUID = "";
        String instid = "";
        String lastType = "";
        // With a class joined, the user and class details come from joinInfo. Phone and mail are
        // normalized to empty strings, while name, course id and class id are taken as returned.
        if (joinInfo != null) {
            phone = joinInfo.getUser().getPhoneNumber();
            phone = TextUtils.isEmpty(phone) ? "" : phone;
            mail = joinInfo.getUser().getUserEmail();
            mail = TextUtils.isEmpty(mail) ? "" : mail;
            name = joinInfo.getUser().getUserName();
            // The class type is formatted with %d under an English locale, and instType is turned
            // into text by string concatenation.
            type = String.format(Locale.ENGLISH, "%d", joinInfo.getClassInfo().getClasstype());
            courseId = joinInfo.getClassInfo().getCourseId();
            classUUID = joinInfo.getClassInfo().getClassUUID();
            instid = joinInfo.getClassInfo().getInnerInstId();
            lastType = joinInfo.getClassInfo().getInstType() + "";
        } else {
            // Without joinInfo, category and instid_type get these fixed fallback values and the
            // other class fields stay empty.
            type = "5";
            lastType = "2";
        }
        // The time comes from TimeUtils.getServerTime, not the device clock. It is formatted with
        // milliseconds after a colon, in the device's default time zone. A new SimpleDateFormat is
        // created on each call, so no formatter instance is shared between threads.
        long serverTime = TimeUtils.getServerTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
        // The counter is incremented before use, so the first event gets id 1, the next 2, and so
        // on.
        mIndexId++;
        maps.put("id", mIndexId + "");
        maps.put("time", format.format(new Date(serverTime)));
        maps.put("guid", DevicesUtils.getDeviceId(context));
        // uid is the argument, not joinInfo's user, so the explicit-id methods can report a
        // different id from the joined user.
        maps.put("uid", userId);
        if (!TextUtils.isEmpty(phone)) {
            maps.put("uphone", phone);
        }
        // utype is fixed to student on every event.
        maps.put("utype", "student");
        maps.put("uname", name);
        maps.put("os", "android");
        maps.put("mv", "android " + DevicesUtils.getBrand() + " " + DevicesUtils.getModel());
        maps.put("osv", "android:" + DevicesUtils.getSystemVersion());
        // instid first takes the passed institutionID and is then replaced by the class's inner
        // institution id when that is non-empty. Passed A with inner id B sends B, and with an
        // empty inner id sends A.
        maps.put("instid", institutionID);
        if (!TextUtils.isEmpty(instid)) {
            maps.put("instid", instid);
        }
        maps.put("category", type);
        // lid is the class id from joinInfo, or empty. Many event methods put lid again
        // afterwards, and their value wins.
        maps.put("lid", classUUID);
        if (!TextUtils.isEmpty(courseId)) {
            maps.put("course_id", courseId);
        }
        // platform is a fixed 5 on every event.
        maps.put("platform", "5");
        // cv is always put with the app version, while version gets the same value through put and
        // is dropped when empty.
        maps.put("cv", Utils.getVersion(context));
        put(maps, "uemail", mail);
        // lastType is already a string, so the concatenation leaves it unchanged.
        maps.put("instid_type", lastType + "");
        put(maps, "version", Utils.getVersion(context));
        maps.put("brand", DevicesUtils.getBrand());
        // bundleId, the package name, is added only when the context is non-null.
        if (null != context) {
            maps.put("bundleId", context.getPackageName());
        }

        // catonVersion is fixed to 2 on every event, not only on stutter events.
        maps.put("catonVersion", "2");
        return maps;
    }

    /**
     * Puts only non-null, non-empty values, so optional keys are absent instead of holding empty
     * text.
     */
    private void put(Map<String, String> maps, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            maps.put(key, value);
        }
    }

    /**
     * 退出课堂时调用，清除课堂信息并取消上报<br/>
     */
    public void cancel() {
        // joinInfo is cleared first so that most report methods return early. Disposing the
        // composite then cancels the requests still in flight, and it stays usable for later
        // reports.
        joinInfo = null;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
