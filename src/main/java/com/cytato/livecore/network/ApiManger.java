/*
 * Builds RxJava Observables for the classroom's HTTP calls through an ApiService bound to one base
 * URL. Most methods read user, class and institution values from a WcrClassJoinInfo, put them into
 * parameter maps or a "Bearer <token>" header, and attach ApiErrorRetry; a few also observe on the
 * Android main thread, the rest leave that to the caller. getChannel is the entry chain:
 * user-level config, then room-level config, then small-class groups, then the channel address,
 * writing each result into the WcrContext. It also caches the user-level config on this instance,
 * and getRoomConfig needs that cache, so getRoomConfig throws until getChannel has passed that
 * step on the same instance.
 */
package com.cytato.livecore.network;

import android.text.TextUtils;

import com.cytato.commonutils.encryption.MD5Util;
import com.cytato.commonutils.network.ApiErrorRetry;
import com.cytato.commonutils.network.ApiResult;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.commonutils.network.HttpResultFunc;
import com.cytato.commonutils.network.RxUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.URL;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.api.ApiService;
import com.cytato.livecore.model.AllAward;
import com.cytato.livecore.model.Award;
import com.cytato.livecore.model.OnlineTestMsg;
import com.cytato.livecore.model.OssSts;
import com.cytato.livecore.model.ReplayResult;
import com.cytato.livecore.model.ReplayVideoState;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.StreamConfig;
import com.cytato.livecore.model.UploadLogFileInfo;
import com.cytato.livecore.model.UserLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.request.RequestParam;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class ApiManger {

    /**
     * Template for the signed text: getOssAuth fills %s with a fresh random UUID and sends the MD5
     * of the result as the appsign header.
     */
    private final static String OSS_APPSIGN_FORMAT = "appuniqid=%s&appkey=YOUR_OSS_APP_KEY";
    private static ApiManger instance;
    private ApiService apiService;
    /**
     * Set only by the url constructor and stays null for the no-arg one; getInstance(String) then
     * treats any non-null url as a different URL.
     */
    private String curUrl;

    /**
     * Filled by fetchRoomLevelConfig during getChannel; getRoomConfig reads its business server
     * URL.
     */
    private UserLevelConfigInfo configInfo;

    public ApiManger() {
        apiService = HttpManager.getInstance().getNetworkApi(URL.APIHOSTURL, ApiService.class);
    }

    public ApiManger(String url) {
        apiService = HttpManager.getInstance().getNetworkApi(url, ApiService.class);
        curUrl = url;
    }

    /**
     * Returns the existing instance whatever URL it was built with; it creates one with
     * URL.APIHOSTURL only when none exists yet.
     */
    public static ApiManger getInstance() {
        if (null == instance) {
            instance = new ApiManger();
        }
        return instance;
    }


    /**
     * Replaces the shared instance whenever the requested URL differs from the current one (by
     * Objects.equals, so two nulls match). The new instance has no configInfo, so getRoomConfig on
     * it throws until getChannel runs again. Callers still holding the old instance keep using it.
     */
    public static ApiManger getInstance(String url) {
        if (instance == null) {
            instance = new ApiManger(url);
        } else if (!Objects.equals(instance.curUrl, url)) {
            instance = new ApiManger(url);
        }
        return instance;
    }

    private void log(String format, Object... params) {
        LiveRoomManager.logger().log(format, params);
    }


    /**
     * With withToken false the four identity values go out as empty strings, while the class UUID
     * in the first argument is sent either way. With true, the class UUID is sent twice. joinInfo
     * must not be null in either case.
     */
    public Observable<AllAward> getAllAward(WcrClassJoinInfo joinInfo, boolean withToken) {
        String classUUID = "";
        String institutionID = "";
        String userToken = "";
        String userId = "";

        if (withToken) {
            classUUID = joinInfo.getClassInfo().getClassUUID();
            institutionID = joinInfo.getClassInfo().getInstitutionID();
            userId = joinInfo.getUser().getUserId();
            userToken = joinInfo.getUser().getUserToken();
        }
        // The second argument is the fixed string "all" where getAward passes the caller's
        // targetId.
        return apiService.requestAllAward(joinInfo.getClassInfo().getClassUUID(),
                "all", classUUID, institutionID, userId, userToken)
                .compose(RxUtils.schedulerTransform())
                .retryWhen(new ApiErrorRetry())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Needs a user token: the header becomes "Bearer null" if getUserToken returns null.
     */
    public Observable<AllAward> getGroupAward(WcrClassJoinInfo joinInfo) {
        String auth = "Bearer " + joinInfo.getUser().getUserToken();
        return apiService.requestGroupAward(auth, joinInfo.getClassInfo().getClassUUID())
                .compose(RxUtils.schedulerTransform())
                .retryWhen(new ApiErrorRetry())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Award> getAward(WcrClassJoinInfo joinInfo, String targetId, boolean withToken) {
        String classUUID = "";
        String institutionID = "";
        String userToken = "";
        String userId = "";

        if (withToken) {
            classUUID = joinInfo.getClassInfo().getClassUUID();
            institutionID = joinInfo.getClassInfo().getInstitutionID();
            userId = joinInfo.getUser().getUserId();
            userToken = joinInfo.getUser().getUserToken();
        }
        return apiService.requestAward(joinInfo.getClassInfo().getClassUUID(),
                targetId, classUUID, institutionID, userId, userToken)
                .compose(RxUtils.schedulerTransform())
                .retryWhen(new ApiErrorRetry())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Second step of getChannel. It caches the user-level config here and in the context, then
     * requests businessServerUrl + "/service/ini/class". The next step casts the mapped value to
     * RoomLevelConfigInfo.
     */
    private ObservableSource fetchRoomLevelConfig(WcrContext cxt, WcrClassJoinInfo info, UserLevelConfigInfo ret) throws Exception {
        configInfo = ret;
        cxt.setUserLevelConfigInfo(ret);
        String roomReqBase = configInfo.getBusinessServerUrl();
        log("get UserLevelConfigInfo success -> %s", configInfo.toString());

        return apiService.requestRoomLevelConfigInfo(roomReqBase + "/service/ini/class", RequestParam.getRoomInfoReq(info))
                .map(new HttpResultFunc<>());
    }

    private ObservableSource fetchSmallClassGroups(WcrContext cxt, WcrClassJoinInfo info, RoomLevelConfigInfo ret) throws Exception {
        cxt.setRoomConfigInfo(ret);
        log("get config info success -> %s", ret.toString());
        // Group info is fetched only for class type 7 when isLightLevel() is false; in every other
        // case the step emits one empty list.
        if (7 == info.getClassInfo().getClasstype() && !ret.isLightLevel()) {
            return apiService.requestSmallClassGroupInfo("Bearer " + info.getUser().getUserToken(), info.getClassInfo().getClassUUID())
                    .map(new HttpResultFunc<>());
        }
        // fromArray over a one-element array emits a single empty ArrayList. An empty Observable
        // here would end the flatMap chain without ever requesting the channel address.
        return Observable.fromArray(new List[]{new ArrayList<>()});
    }

    private ObservableSource fetchChannelAddress(WcrContext cxt, WcrClassJoinInfo info, List ret) throws Exception {
        // A null or empty list leaves the context's groups as they were, so the placeholder list
        // from the step before never overwrites them.
        if (null != ret && ret.size() != 0) {
            cxt.setSmallClassGroups(ret);
        }
        return apiService.requestChannelAddress(RequestParam.getChannelReq(info))
                .map(new HttpResultFunc<>());
    }

    /**
     * Each step runs only after the previous one emits; the final value is the channel address as
     * a String. retryWhen sits after all steps, so if ApiErrorRetry retries, the chain
     * resubscribes from the first request and repeats every context write.
     */
    public Observable<String> getChannel(WcrClassJoinInfo info, WcrContext cxt) {
        // Stored before any request, so the context holds the join info even if the chain later
        // fails.
        cxt.setClassJoinInfo(info);
        return apiService.requestUserConfigure(RequestParam.getUserInfoParam(info))
                .compose(RxUtils.schedulerTransformIO())
                .flatMap(ret -> fetchRoomLevelConfig(cxt, info, (UserLevelConfigInfo) ret))
                .flatMap(ret -> fetchSmallClassGroups(cxt, info, (RoomLevelConfigInfo) ret))
                .flatMap(ret -> fetchChannelAddress(cxt, info, (List) ret))
                .retryWhen(new ApiErrorRetry())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<RoomLevelConfigInfo> getRoomConfig(WcrClassJoinInfo info) {
        // Both checks throw NullPointerException at call time, before any Observable exists, not
        // through onError.
        Objects.requireNonNull(info, "WCRClassJoinInfo is null, should enter room first");
        UserLevelConfigInfo levelConfigInfo = this.configInfo;
        Objects.requireNonNull(levelConfigInfo, "UserLevelConfigInfo is null, should enter room first");
        String roomReqBase = levelConfigInfo.getBusinessServerUrl();
        return apiService.requestRoomLevelConfigInfo(String.format("%s/service/ini/class", roomReqBase), RequestParam.getRoomInfoReq(info))
                .compose(RxUtils.schedulerTransform())
                .retryWhen(new ApiErrorRetry())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<UploadLogFileInfo> getUploadInfo(WcrClassJoinInfo info) {
        // uid and guid both carry the user id.
        Map<String, String> params = new HashMap<>(5);
        params.put("uid", info.getUser().getUserId());
        params.put("classtype", info.getClassInfo().getClasstype() + "");
        params.put("guid", info.getUser().getUserId());
        params.put("instid", info.getClassInfo().getInstitutionID());
        params.put("lesson_id", info.getClassInfo().getRealClassID());
        return apiService.getUploadLogInfo(params)
                .retryWhen(new ApiErrorRetry());
    }

    public Observable<OssSts> getOssAuth() {
        // A new random id each call; the same value goes into the signed text and the appuniqid
        // parameter, so the two must stay in step.
        String appuniqid = UUID.randomUUID().toString();

        Map<String, String> headers = new HashMap<>(2);
        headers.put("appid", "YOUR_APP_ID");
        headers.put("appsign", MD5Util.MD5(String.format(OSS_APPSIGN_FORMAT, appuniqid)));

        Map<String, String> params = new HashMap<>(1);
        params.put("appuniqid", appuniqid);

        return apiService.getOssToken(headers, params)
                .retryWhen(new ApiErrorRetry());
    }

    /**
     * 获取回放状态
     */
    public Observable<ReplayVideoState> getReplayStatus(WcrClassJoinInfo info) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("lesson_id", info.getClassInfo().getClassUUID());

        // With a null or empty user token the header argument stays null rather than "Bearer "
        // with nothing after it.
        String token = null;
        if (!TextUtils.isEmpty(info.getUser().getUserToken())) {
            token = String.format("Bearer %s", info.getUser().getUserToken());
        }

        return apiService.getReplayState(token, params)
                .retryWhen(new ApiErrorRetry());

    }

    /**
     * 获取回放详情
     */
    public Observable<ApiResult<ReplayResult>> getReplayResult(WcrClassJoinInfo info) {
        Map<String, String> params = new HashMap<>(4);
        // lesson_id here is getRealClassID, whereas getReplayStatus sends getClassUUID under the
        // same key.
        params.put("lesson_id", info.getClassInfo().getRealClassID());
        params.put("institution_id", info.getClassInfo().getInstitutionID());
        params.put("user_id", info.getUser().getUserId());
        params.put("third_token", info.getUser().getUserToken());

        // Unlike getReplayStatus, the header is built even when the token is empty or null.
        String token = String.format("Bearer %s", info.getUser().getUserToken());
        return apiService.getReplayDetail(token, params)
                .retryWhen(new ApiErrorRetry());
    }

    public Observable<StreamConfig> getTeacherConfig(WcrClassJoinInfo info) {
        Map<String, String> mapParams = new HashMap<>(2);
        mapParams.put("institution_id", info.getClassInfo().getInstitutionID());
        mapParams.put("teacher_id", info.getClassInfo().getTeacherID());
        // Unlike the award calls, there is no observeOn here, so the caller picks the thread that
        // receives the result.
        return apiService.getTeacherStreamConfig(mapParams)
                .compose(RxUtils.schedulerTransform())
                .retryWhen(new ApiErrorRetry());
    }

    public Observable<ApiResult> submitAnswerResult(WcrClassJoinInfo info, OnlineTestMsg msg, String answer) {
        Map<String, String> mapParams = new HashMap<>(8);
        mapParams.put("cid", info.getClassInfo().getClassUUID());
        mapParams.put("ctype", "5");//在线考试类型
        mapParams.put("uid", info.getUser().getUserId());
        mapParams.put("uname", info.getUser().getUserName());
        mapParams.put("umobile", info.getUser().getPhoneNumber());
        // Formatted with Locale.ENGLISH so the number is written in ASCII digits whatever the
        // device locale; with some locales %d would produce other digits.
        mapParams.put("tid", String.format(Locale.ENGLISH, "%d", msg.getCommand().getArgs().getTid()));
        mapParams.put("type", msg.getCommand().getArgs().getType());
        mapParams.put("option", answer);
        return apiService.submitAnswerResult(mapParams).retryWhen(new ApiErrorRetry());
    }

    /**
     * Same endpoint as submitAnswerResult, but type is fixed at "1", ctype is the class's own type
     * instead of "5", and tid comes from the caller.
     */
    public Observable<ApiResult> submitAnswer(long tid, WcrClassJoinInfo info, String option) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("cid", info.getClassInfo().getClassUUID());
        mapParams.put("ctype", String.valueOf(info.getClassInfo().getClasstype()));
        mapParams.put("type", "1");
        mapParams.put("uid", info.getUser().getUserId());
        mapParams.put("uname", info.getUser().getUserName());
        mapParams.put("umobile", info.getUser().getPhoneNumber());
        mapParams.put("tid", String.format(Locale.ENGLISH, "%d", tid));
        mapParams.put("option", option);
        return apiService.submitAnswerResult(mapParams).retryWhen(new ApiErrorRetry());
    }

    /**
     * Same five parameters and Bearer header as reportUnSign; the two differ only in the
     * ApiService method called.
     */
    public Observable<ApiResult> signStudent(WcrClassJoinInfo info, String key) {
        Map<String, String> mapParams = new HashMap<>(5);
        mapParams.put("institution_id", info.getClassInfo().getInstitutionID());
        mapParams.put("user_id", info.getUser().getUserId());
        mapParams.put("teacher_id", info.getClassInfo().getTeacherID());
        mapParams.put("lesson_id", info.getClassInfo().getClassUUID());
        mapParams.put("key", key);
        String auth = "Bearer " + info.getUser().getUserToken();
        return apiService.signStudent(auth, mapParams).retryWhen(new ApiErrorRetry());
    }

    /**
     * 未签到，上报
     */
    public Observable<ApiResult> reportUnSign(WcrClassJoinInfo info, String key) {
        Map<String, String> mapParams = new HashMap<>(5);
        mapParams.put("institution_id", info.getClassInfo().getInstitutionID());
        mapParams.put("user_id", info.getUser().getUserId());
        mapParams.put("teacher_id", info.getClassInfo().getTeacherID());
        mapParams.put("lesson_id", info.getClassInfo().getClassUUID());
        mapParams.put("key", key);
        String auth = "Bearer " + info.getUser().getUserToken();
        return apiService.reportUnSign(auth, mapParams).retryWhen(new ApiErrorRetry());
    }


    /**
     * Sends no teacher_id or key, unlike signStudent, but adds user_name.
     */
    public Observable<ApiResult> signUpStudent(WcrClassJoinInfo info) {
        Map<String, String> mapParams = new HashMap<>(4);
        mapParams.put("institution_id", info.getClassInfo().getInstitutionID());
        mapParams.put("user_id", info.getUser().getUserId());
        mapParams.put("lesson_id", info.getClassInfo().getClassUUID());
        mapParams.put("user_name", info.getUser().getUserName()); //学生姓名
        String auth = "Bearer " + info.getUser().getUserToken();
        return apiService.signUpStudent(auth, mapParams).retryWhen(new ApiErrorRetry());
    }

}
