/*
 * Connects a live classroom's signaling and REST data to UI listeners. It turns channel messages,
 * channel connection events, and award and replay API results into calls on every registered
 * Listener. The same eventListener object is registered on the ChannelService under
 * "channel_notify" and on the LiveStreamEngine as a message callback, so messages from either
 * source go through one JSON dispatcher keyed on the "api" field. Several handlers write back into
 * the shared WcrContext (class state, start and end times, small-class groups) and retune the
 * stream engine's encoder when the current user's own video changes layout. Callers must set the
 * context, app, stream engine and channel service before any message or API call arrives, because
 * the handlers read them directly. destroy cancels the replay polling chains.
 */
package com.cytato.livecore.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import com.cytato.commonutils.Utils;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.network.RxUtils;
import com.cytato.livecore.URL;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.channel.DoubleChannelEventListener;
import com.cytato.livecore.model.AllAward;
import com.cytato.livecore.model.AuthorizeDocCmd;
import com.cytato.livecore.model.Award;
import com.cytato.livecore.model.ChangePreviewToFloatCmd;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.DownPlatformCmd;
import com.cytato.livecore.model.FloatStreamMsg;
import com.cytato.livecore.model.FullScreenPlatformCmd;
import com.cytato.livecore.model.GatherCmd;
import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.PlatformPositionChangeCmd;
import com.cytato.livecore.model.ReplayResult;
import com.cytato.livecore.model.ReplayVideoState;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.SmallClassGroup;
import com.cytato.livecore.model.SmallClassGroupCmd;
import com.cytato.livecore.model.UserState;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.network.ApiManger;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.WcrLiveRoom;
import com.cytato.livestream.SDKConfig;
import com.cytato.livestream.interfaces.LiveStreamEngine;
import com.cytato.livestream.interfaces.LiveStreamMessageCallback;
import com.cytato.msgchannel.ChannelService;
import com.cytato.msgchannel.model.MessageResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomViewModel extends AbstractViewModel {
    /**
     * Supplies class join info and room config to every handler and API call; it must be set
     * before getStatus, any award or replay request, or any incoming message.
     */
    private WcrContext wcrContext;
    /**
     * Room status shared by getStatus and channelListener. -1 means not yet derived. getStatus
     * fills it from the class state, and each connection callback overwrites it with its own code.
     */
    private int status = -1;
    private Application app;
    /**
     * Set to 0 by a startclass message and to 1 by endclass. Because it is an int field, it also
     * reads 0 before either message arrives.
     */
    private int classStatus;
    private ChannelService channelService;
    private LiveStreamEngine streamEngine;
    /**
     * Cache for this client's own stream id, filled on first use by getStreamId.
     */
    private String streamId;

    /**
     * Holds only the replay status and replay result polls, so destroy cancels those; award
     * requests are never added here.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * No-op implementation of Listener, so a caller can subclass it and override just the
     * callbacks it needs.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onDocAuthorize(boolean auth, String[] student) {

        }

        @Override
        public void onAward(List<MessageAward.Award> items, int type) {

        }

        @Override
        public void onGatherMode(boolean open) {

        }

        @Override
        public void onGatherModeMusicControl(boolean play) {

        }

        @Override
        public void onGatherModeOpenMusic(String name, String url, boolean pause) {

        }

        @Override
        public void onClassStatusUpdate(int state, String room, long unixtime) {

        }

        @Override
        public void onSmallClassGroup(SmallClassGroup group, boolean need) {

        }

        @Override
        public void onFloatToPreview(String actorId) {

        }

        @Override
        public void onFloatVideoPosChanged(String actorId, float width, float height, float x, float y, boolean animate) {

        }

        @Override
        public void onChangePreviewToFloat(String actorId, float width, float height, float x, float y) {

        }

        @Override
        public void onFullScreenChanged(boolean fullScreen, String streamId) {

        }

        @Override
        public void onFloatPreviewLayoutMode(int mode, List<String> prev) {

        }

        @Override
        public void onDoodleAuthorize(String id, boolean auth) {

        }

        @Override
        public void onRoomStatusUpdate(int status) {

        }

        @Override
        public void onReplayStatus(int status, String url, List<String> backUrls, String msg) {

        }

        @Override
        public void onFloatStreamUsers(List<String> float_id) {

        }
    }


    /**
     * Each event is delivered by looping over every registered listener in the order they were
     * added.
     */
    public interface Listener {
        /**
         * 房间各个状态
         *
         * @param status 房间的各个状态值
         */
        void onRoomStatusUpdate(int status);

        void onDoodleAuthorize(String actorId, boolean auth);

        void onFloatPreviewLayoutMode(int mode, List<String> value);

        void onFullScreenChanged(boolean fullScreen, String streamId);

        void onGatherModeOpenMusic(String name, String url, boolean pause);

        void onGatherModeMusicControl(boolean play);

        /**
         * 卷轴消息
         *
         * @param items User list that have award
         * @param type  0: cover;
         *              1: append;
         */
        public void onAward(List<MessageAward.Award> items, int type);

        void onGatherMode(boolean open);

        public void onClassStatusUpdate(int state, String room, long unixtime);

        void onSmallClassGroup(SmallClassGroup group, boolean need);

        void onFloatToPreview(String actorId);

        void onChangePreviewToFloat(String actorId, float width, float height, float x, float y);

        /**
         * studentidlist is the raw list from the authorize message and may be null. auth is true
         * only when that list contains the current user's id.
         */
        void onDocAuthorize(boolean auth, String[] studentidlist);

        void onFloatVideoPosChanged(String actorId, float width, float height, float x, float y, boolean animate);

        /**
         * status is 1 with a play url and backup urls when the replay is ready, and 2 while it is
         * still processing. It is 4 with the server's message when the status check returns a
         * non-zero code, and 0 with an empty message when the replay request fails.
         */
        void onReplayStatus(int status, String playUrl, List<String> backupPlayUrls, String msg);

        void onFloatStreamUsers(List<String> float_id);
    }

    /**
     * A plain ArrayList that is iterated during every dispatch, so adding or removing a listener
     * from inside a callback would throw ConcurrentModificationException.
     */
    private List<Listener> listeners = new ArrayList<>();

    /**
     * 添加监听
     *
     * @param listener The listener to add
     */
    public void addListener(Listener listener) {
        // Duplicate registrations are ignored, so each listener is called at most once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void cleanListener() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /** Clears all pending subscriptions. */
    public void destroy() {
        // clear disposes the polls added by getReplayDetail and getReplay and leaves the composite
        // usable for later additions.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    public void setWcrContext(WcrContext context) {
        this.wcrContext = context;
    }

    public void setStreamEngine(LiveStreamEngine streamEngine) {
        // Detaches the shared handler from the previous engine, so that after a swap each message
        // is not delivered twice.
        if (this.streamEngine != null) {
            this.streamEngine.removeLiveStreamMessageCallback((LiveStreamMessageCallback) eventListener);
        }
        this.streamEngine = streamEngine;
        // The cast relies on eventListener, a DoubleChannelEventListener, also being a
        // LiveStreamMessageCallback. A null engine argument fails here with a
        // NullPointerException.
        this.streamEngine.addLiveStreamMessageCallback((LiveStreamMessageCallback) eventListener);
    }

    public void setChannelService(ChannelService channelService) {
        // Unhooks both the message handler and the connection listener from the old service,
        // mirroring the two registrations made below.
        if (this.channelService != null) {
            this.channelService.unregisterEventListener("channel_notify", eventListener);
            this.channelService.unRegisterChannelListener(channelListener);
        }

        this.channelService = channelService;
        channelService.registerEventListener("channel_notify", eventListener);
        setChannelStateListener(channelService);
    }

    public void init() {
        // Reports status 0 to every listener without changing the status field.
        if (listeners.size() != 0) {
            for (Listener listener : listeners) {
                listener.onRoomStatusUpdate(0);
            }
        }
    }


    public void setApp(Application app) {
        this.app = app;
    }

    public int getClassStatus() {
        return classStatus;
    }

    /**
     * 获取课堂当前状态 -1 初始化 0 上课中 1 下课 2 未开始 3 直播过期
     */
    public int getStatus() {
        // The class state is consulted only while status is still -1; after that, the cached value
        // is returned, possibly as overwritten by a connection callback. CLASS_EXPIRE maps to 3
        // and then falls into the empty default. Any other state leaves status at -1, so the next
        // call looks again.
        if (status < 0) {
            switch (wcrContext.getClassJoinInfo().getClassInfo().getClassState()) {
                case CLASS_OVER:
                    status = 1;
                    break;
                case CLASS_ONGOING:
                    status = 0;
                    break;
                case CLASS_PREPARE:
                    status = 2;
                    break;
                case CLASS_EXPIRE:
                    status = 3;
                default:
                    break;
            }
        }
        return status;
    }

    /**
     * Fetches one student's star count, passing the room config's light-level flag through to the
     * request.
     */
    public void getAwardInfo(String studentId) {
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        Utils.checkNotNull(classJoinInfo);
        ApiManger.getInstance()
                .getAward(classJoinInfo, studentId,wcrContext.getRoomConfigInfo().isLightLevel())
                .subscribe(new BaseSubscriber<Award>(app) {
                    @Override
                    public void onSuccess(Award awardInfo) {
                        // With no listeners the result is dropped, and the reward report is
                        // skipped as well.
                        if (listeners.size() != 0) {
                            // The receive report fires only for a positive count, but listeners
                            // still get the award when the count is zero.
                            if (awardInfo.getCount().getCount() > 0) {
                                Reporter.getInstance().reportRewardReceive(app);
                            }
                            MessageAward.Award award = new MessageAward.Award();
                            // The award's user id comes from the response's id, not from the
                            // studentId argument.
                            award.setUserId(String.valueOf(awardInfo.getCount().getId()));
                            award.setTotalStar(awardInfo.getCount().getCount());
                            for (Listener listener : listeners) {
                                // Type 0 tells listeners to replace the stored value for this user
                                // rather than add to it.
                                listener.onAward(Collections.singletonList(award), 0);
                            }
                        }

                    }
                });
    }

    /**
     * Fetches star totals for the whole class and sends them to listeners as one cover list.
     */
    public void getAllAwardInfo() {
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        Utils.checkNotNull(classJoinInfo);
        ApiManger.getInstance()
                .getAllAward(classJoinInfo, wcrContext.getRoomConfigInfo().isLightLevel())
                .subscribe(new BaseSubscriber<AllAward>(app) {
                    @Override
                    public void onSuccess(AllAward allAward) {
                        if (listeners.size() == 0 || allAward == null) {
                            return;
                        }
                        List<AllAward.CountBean> beans = allAward.getCount();
                        // An empty or missing list sends nothing and reports nothing. A non-empty
                        // list reports a single reward receipt, however many entries it holds.
                        if (beans != null && beans.size() > 0) {
                            Reporter.getInstance().reportRewardReceive(app);
                            List<MessageAward.Award> awards = new ArrayList<>();
                            for (int i = 0; i < beans.size(); i++) {
                                AllAward.CountBean bean = beans.get(i);
                                MessageAward.Award award = new MessageAward.Award();
                                // Concatenating with an empty string turns the id into text; for
                                // example, id 42 becomes "42".
                                award.setUserId("" + bean.getId());
                                award.setTotalStar(bean.getCount());
                                awards.add(award);
                            }
                            for (Listener listener : listeners) {
                                listener.onAward(awards, 0);
                            }
                        }
                    }
                });
    }

    /**
     * Follows the same flow as getAllAwardInfo, but asks for group totals and sends no light-level
     * flag.
     */
    public void getGroupAwardInfo() {
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        Utils.checkNotNull(classJoinInfo);
        ApiManger.getInstance()
                .getGroupAward(classJoinInfo)
                .subscribe(new BaseSubscriber<AllAward>(app) {
                    @Override
                    public void onSuccess(AllAward allAward) {
                        if (listeners.size() == 0 || allAward == null) {
                            return;
                        }
                        List<AllAward.CountBean> beans = allAward.getCount();
                        if (beans != null && beans.size() > 0) {
                            Reporter.getInstance().reportRewardReceive(app);
                            List<MessageAward.Award> awards = new ArrayList<>();
                            for (int i = 0; i < beans.size(); i++) {
                                AllAward.CountBean bean = beans.get(i);
                                MessageAward.Award award = new MessageAward.Award();
                                award.setUserId("" + bean.getId());
                                award.setTotalStar(bean.getCount());
                                awards.add(award);
                            }
                            for (Listener listener : listeners) {
                                // Group totals also go out as type 0 covers, keyed by whatever id
                                // the response carries.
                                listener.onAward(awards, 0);
                            }
                        }
                    }
                });
    }


    public void getReplayDetail() {
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        RoomLevelConfigInfo configInfo = wcrContext.getRoomConfigInfo();
        // A replay is looked up only when the class is already marked over; for any other state
        // the method does nothing.
        if (classJoinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_OVER) {
            if (!configInfo.isLightLevel()) {
                // Re-subscribes to the status request up to three more times, five seconds apart,
                // so at most four requests are made. It stops as soon as a result with status_code
                // 200 arrives, and every result up to and including that one is passed on.
                Disposable disposable = ApiManger.getInstance().getReplayStatus(classJoinInfo).compose(RxUtils.io_main())
                        .repeatWhen(observable -> observable.take(3).delay(5, TimeUnit.SECONDS))
                        .takeUntil(result -> result.getStatus_code() == 200)
                        .subscribeWith(new BaseSubscriber<ReplayVideoState>(app) {
                            @Override
                            public void onSuccess(ReplayVideoState state) {
                                log("get replay state => %s", state);
                                ReplayVideoState.MetaBean meta = state.getMeta();
                                if (meta != null) {
                                    // Meta code 0 means the recording can be fetched, so result
                                    // polling starts. Any other code is reported as status 4 with
                                    // the server message, and a null meta is ignored.
                                    if (meta.getCode() == 0) {
                                        getReplay();
                                    } else {
                                        if (listeners.size() != 0) {
                                            for (Listener listener : listeners) {
                                                listener.onReplayStatus(4, null, null, meta.getMsg());
                                            }
                                        }
                                    }
                                }
                            }
                        });
                compositeDisposable.add(disposable);
            } else {
                // light level rooms skip the replay status check
                getReplay();
            }
        }
    }

    private void getReplay() {
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        // Captured once, so the primary server url below comes from this snapshot, while the
        // backup urls are read from the context again when each result arrives.
        RoomLevelConfigInfo configInfo = wcrContext.getRoomConfigInfo();
        // Repeats the result request every five seconds with no retry limit until a status other
        // than 0 comes back. Listeners therefore get status 2 after every still-processing poll.
        Disposable disposable = ApiManger.getInstance().getReplayResult(classJoinInfo)
                .compose(RxUtils.schedulerTransform())
                .repeatWhen(observable -> observable.delay(5, TimeUnit.SECONDS))
                .takeUntil(result -> result.getStatus() != 0)
                .subscribeWith(new BaseSubscriber<ReplayResult>(app) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        if (listeners.size() != 0) {
                            for (Listener listener : listeners) {
                                // An error ends the Rx chain, so polling stops and listeners get
                                // status 0 with an empty message.
                                listener.onReplayStatus(0, null, null, "");
                            }
                        }
                    }

                    @Override
                    public void onSuccess(ReplayResult replayResult) {
                        log("get replay info => %s", replayResult);
                        if (replayResult.getStatus() == 1) {
                            String playUrl;
                            // An empty or null replay server url falls back to URL.REPLAY_HOST.
                            // For example, a play url of "a1" gives "<host>/a1.mp4".
                            if (TextUtils.isEmpty(configInfo.getReplayServerUrl())) {
                                playUrl = String.format("%s/%s.%s", URL.REPLAY_HOST, replayResult.getPlayUrl(), "mp4");
                            } else {
                                playUrl = String.format("%s/%s.%s", configInfo.getReplayServerUrl(), replayResult.getPlayUrl(), "mp4");
                            }
                            if (listeners.size() != 0) {
                                String backupUrl = wcrContext.getRoomConfigInfo().getReplayBackupUrls();
                                List<String> backupPlayUrls = new ArrayList<>();
                                if (!TextUtils.isEmpty(backupUrl)) {
                                    // Backup hosts are separated by semicolons, so "h1;h2" yields
                                    // "h1/a1.mp4" and "h2/a1.mp4". With no backups the list is
                                    // empty but never null.
                                    for (String url : backupUrl.split(";")) {
                                        backupPlayUrls.add(String.format("%s/%s.%s", url, replayResult.getPlayUrl(),"mp4"));
                                    }
                                }
                                for (Listener listener : listeners) {
                                    listener.onReplayStatus(1, playUrl, backupPlayUrls, "");
                                }
                            }
                        } else if (replayResult.getStatus() == 0) {
                            if (listeners.size() != 0) {
                                for (Listener listener : listeners) {
                                    listener.onReplayStatus(2, null, null, "");
                                }
                            }
                        }
                    }
                });
        compositeDisposable.add(disposable);
    }


    /**
     * The signaling message received
     */
    ChannelService.EventListener eventListener = new DoubleChannelEventListener() {
        // Parses each message once and dispatches on its "api" field. Text that is not valid JSON
        // is printed and dropped, and an unknown or missing api falls through to the default case.
        @Override
        public void onMessageRecv(String message) {
            JSONObject object;
            try {
                object = new JSONObject(message);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            String api = object.optString("api");
            // Read once per message. Several cases change this object in place, so later reads
            // through wcrContext, such as getReplayDetail, see the new state.
            WcrClassJoinInfo info = wcrContext.getClassJoinInfo();
            switch (api) {
                case "authorizeCoursware":
                    // The whole message is mapped onto AuthorizeDocCmd, whose command holds the
                    // student id list.
                    AuthorizeDocCmd cmd = JSONUtils.toObject(message, AuthorizeDocCmd.class);
                    String ids[] = cmd.getCommand().getStudentIdList();
                    boolean auth = false;
                    String userId = info.getUser().getUserId();
                    if (ids != null) {
                        auth = Arrays.asList(ids).contains(userId);
                    }
                    // Only an authorized student replies: the same command, stamped with this
                    // user's id and cmd "changeack", is sent straight to the teacher.
                    if (auth) {
                        cmd.setActorId(userId);
                        cmd.getCommand().setCmd("changeack");
                        channelService.sendDirectMessage(JSONUtils.getString(cmd), info.getClassInfo().getTeacherID(), null);
                    }
                    for (Listener listener : listeners) {
                        // Every listener hears about every authorize message, with auth false when
                        // the list is null or does not include this user.
                        listener.onDocAuthorize(auth, ids);
                    }
                    break;
                case "award":
                    // The award payload is taken from the "data" field and parsed separately from
                    // the outer message.
                    MessageAward awardObj = JSONUtils.toObject(object.optString("data"), MessageAward.class);
                    // Awards for another lesson are dropped; the comparison calls equals on
                    // lessonId, so it must be present.
                    if (listeners != null && awardObj.getlessonId().equals(info.getClassInfo().getClassUUID())) {
                        for (Listener listener : listeners) {
                            // Type 1 tells listeners to add these stars to what they already hold.
                            listener.onAward(awardObj.getData(), 1);
                        }
                        for (MessageAward.Award award : awardObj.getData()) {
                            // A receipt is reported once for each entry whose target is this user.
                            if (award.getTargetId().equals(info.getUser().getUserId())) {
                                log("AWARD --- >");
                                Reporter.getInstance().reportRewardReceive(app);
                            }
                        }
                    }
                    break;
                case "startclass":
                    ClassStatus stateBeforeStart = info.getClassInfo().getClassState();
                    // A start signal after the class is over or expired is ignored, so a late or
                    // repeated message cannot reopen a finished class.
                    if (stateBeforeStart == ClassStatus.CLASS_OVER || stateBeforeStart == ClassStatus.CLASS_EXPIRE) {
                        break;
                    }
                    classStatus = 0;
                    // A missing unixtime gives 0, which is still stored and passed on.
                    long start_time = object.optLong("unixtime");
                    // Updates the shared class info so that later handlers see the class as
                    // ongoing; the cached status field is not touched.
                    info.getClassInfo().setClassState(ClassStatus.CLASS_ONGOING);
                    info.getClassInfo().setActualStartClassTime(String.valueOf(start_time));
                    if (listeners.size() != 0) {
                        for (Listener listener : listeners) {
                            listener.onClassStatusUpdate(0, object.optString("room"), start_time);
                        }
                    }
                    break;
                case "endclass":
                    ClassStatus stateBeforeEnd = info.getClassInfo().getClassState();
                    // Same guard as startclass: a second end message, or one arriving after
                    // expiry, changes nothing and fires no callback.
                    if (stateBeforeEnd == ClassStatus.CLASS_OVER || stateBeforeEnd == ClassStatus.CLASS_EXPIRE) {
                        break;
                    }
                    // The default of 0 marks a missing time and is replaced by the device clock in
                    // milliseconds.
                    long unixtime = object.optLong("unixtime", 0);
                    // Marking the class over here is what lets a later getReplayDetail call go on
                    // to fetch the replay.
                    info.getClassInfo().setClassState(ClassStatus.CLASS_OVER);
                    if (unixtime == 0) {
                        unixtime = System.currentTimeMillis();
                    }
                    info.getClassInfo().setActualEndClassTime(String.valueOf(unixtime));
                    classStatus = 1;
                    if (listeners.size() != 0) {
                        for (Listener listener : listeners) {
                            listener.onClassStatusUpdate(1, object.optString("room"), unixtime);
                        }
                    }
                    break;
                case "group":
                    SmallClassGroupCmd g_cmd = JSONUtils.toObject(message, SmallClassGroupCmd.class);
                    // Stores the full group list in the context, which then supplies the
                    // user-to-group map used below.
                    wcrContext.setSmallClassGroups(g_cmd.getData());
                    Map<Integer, Integer> userGroupMap = wcrContext.getSmallClassGroupsMap();
                    String userIdIn = wcrContext.getClassJoinInfo().getUser().getUserId();
                    if (userGroupMap != null && userIdIn != null) {
                        // The user id must be numeric text, otherwise parseInt throws
                        // NumberFormatException. A user who is in no group gets no callback.
                        Integer groupId = userGroupMap.get(Integer.parseInt(userIdIn));
                        if (groupId == null) {
                            return;
                        }
                        SmallClassGroup group = null;
                        // If several groups share the id, the last one in the list wins.
                        for (SmallClassGroup candidate : g_cmd.getData()) {
                            if (candidate.getGroup_id() == groupId) {
                                group = candidate;
                            }
                        }

                        if (group == null) {
                            return;
                        }
                        for (Listener listener : listeners) {
                            listener.onSmallClassGroup(group, g_cmd.isFirst());
                        }
                    } else {
                        return;
                    }
                    break;
                case "floatstream":
                    FloatStreamMsg floatStreamMsg = JSONUtils.toObject(message, FloatStreamMsg.class);
                    List<String> seatIds = new ArrayList<>();
                    // Seats arrive as one comma-separated string, so "7,9" gives ["7","9"], and an
                    // empty or missing string gives an empty list. A list from Arrays.asList is
                    // fixed-size.
                    if (!TextUtils.isEmpty(floatStreamMsg.getCommand().getSeats())) {
                        seatIds = Arrays.asList(floatStreamMsg.getCommand().getSeats().split(","));
                    }
                    for (Listener listener : listeners) {
                        listener.onFloatStreamUsers(seatIds);
                    }
                    break;
                case "onlineDoc":
                    JSONObject command = object.optJSONObject("command");
                    String command_cmd = command.optString("cmd");
                    int type = info.getClassInfo().getClasstype();
                    // Layout commands apply only to small, one-to-one and group classes. For any other
                    // type the whole onlineDoc message is dropped.
                    if (type == WcrClassJoinInfo.ClassInfo.TYPE_SMALL_CLASS
                            || type == WcrClassJoinInfo.ClassInfo.TYPE_ONE_TO_ONE
                            || type == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS) {
                        if (command_cmd.equals("floatPreviewLayoutMode")) {
                            PlatformPositionChangeCmd layout = JSONUtils.toObject(command.toString(), PlatformPositionChangeCmd.class);
                            // Layout seats use semicolons, unlike the comma list in floatstream;
                            // for example, "3;5" gives ["3","5"]. A missing seats value would make
                            // split throw.
                            List<String> prevs = Arrays.asList(layout.getSeats().split(";"));
                            if (listeners.size() != 0) {
                                for (Listener listener : listeners) {
                                    listener.onFloatPreviewLayoutMode(layout.getMode(), prevs);
                                }
                            }
                        } else if (command_cmd.equals("changePreviewToFloat")) {
                            ChangePreviewToFloatCmd position = JSONUtils.toObject(command.toString(), ChangePreviewToFloatCmd.class);
                            // Geometry arrives in pixels of the sender's canvas and is turned into
                            // fractions of it. For example, w 320 on cw 1280 gives 0.25, and x 640
                            // gives 0.5. A zero canvas size yields infinity or NaN.
                            float w = (float) position.getW() / ((float) position.getCw());
                            float h = (float) position.getH() / ((float) position.getCh());
                            float x = (float) position.getX() / ((float) position.getCw());
                            float y = (float) position.getY() / ((float) position.getCh());
                            // When this user's own video moves to the float view, the encoder
                            // switches to the preview resolution, bitrate and fps before listeners
                            // redraw.
                            if (position.getActor().equals(info.getUser().getUserId())) {
                                streamEngine.setEncodeConfig(SDKConfig.previewResolution[0], SDKConfig.previewResolution[1], SDKConfig.previewCaptureBitrate, SDKConfig.previewCaptureFps);
                            }
                            if (listeners.size() != 0) {
                                for (Listener listener : listeners) {
                                    listener.onChangePreviewToFloat(position.getActor(), w, h, x, y);
                                }
                            }
                        } else if (command_cmd.equals("floatPreviewGeometryChanged")) {
                            PlatformPositionChangeCmd change_cmd = JSONUtils.toObject(command.toString(), PlatformPositionChangeCmd.class);
                            // Uses the same normalisation as changePreviewToFloat, but geometry
                            // changes always go out with animate false and never retune the
                            // encoder.
                            float w = (float) change_cmd.getW() / ((float) change_cmd.getCw());
                            float h = (float) change_cmd.getH() / ((float) change_cmd.getCh());
                            float x = (float) change_cmd.getX() / ((float) change_cmd.getCw());
                            float y = (float) change_cmd.getY() / ((float) change_cmd.getCh());
                            if (listeners.size() != 0) {
                                for (Listener listener : listeners) {
                                    listener.onFloatVideoPosChanged(change_cmd.getActor(), w, h, x, y, false);
                                }
                            }
                        } else if (command_cmd.equals("changeFloatToPreview")) {
                            DownPlatformCmd downPlatformCmd = JSONUtils.toObject(command.toString(), DownPlatformCmd.class);
                            // Moving this user's video back restores the engine's default encode
                            // resolution, undoing the preview settings.
                            if (downPlatformCmd.getActor().equals(info.getUser().getUserId())) {
                                streamEngine.restoreDefaultEncodeResolution();
                            }
                            if (listeners.size() != 0) {
                                for (Listener listener : listeners) {
                                    listener.onFloatToPreview(downPlatformCmd.getActor());
                                }
                            }
                        }
                    }
                    break;
                case "gatherMode":
                    handleGatherMode(message);
                    break;
                case "changeStream":
                    FullScreenPlatformCmd fcmd = JSONUtils.toObject(message, FullScreenPlatformCmd.class);
                    // A play mode ending in "1" counts as full screen; any other value counts as
                    // not full screen.
                    boolean fullScreen = fcmd.getPlayMode().endsWith("1");
                    // The encoder changes only when the switched stream is this client's own: full
                    // encode settings for full screen, defaults otherwise. The comparison triggers
                    // the lazy generation of the stream id.
                    if (fcmd.getStreamUrl().equals(getStreamId())) {
                        if (fullScreen) {
                            streamEngine.setEncodeConfig(SDKConfig.encodeResolution[0], SDKConfig.encodeResolution[1], SDKConfig.captureVideoBitrate, SDKConfig.captureFps);
                        } else {
                            streamEngine.restoreDefaultEncodeResolution();
                        }
                    }

                    if (listeners.size() != 0) {
                        for (Listener listener : listeners) {
                            listener.onFullScreenChanged(fullScreen, fcmd.getStreamUrl());
                        }
                    }
                    break;
                case "userState":
                    // The message is read twice: the typed UserState supplies the values, while
                    // the raw states object is used to test which keys are actually present.
                    UserState state = JSONUtils.toObject(object.toString(), UserState.class);
                    if ("sync".equals(state.getStates().getCmd())) {
                        JSONObject statesJson = object.optJSONObject("states");
                        if (statesJson == null) {
                            // A sync without a states object ends handling; return and break have
                            // the same effect here because nothing follows the switch.
                            return;
                        }
                        if (statesJson.has("authorize")) {
                            for (Listener listener : listeners) {
                                listener.onDoodleAuthorize(state.getActorId(), state.getStates().getAuthorize() == 1);
                            }
                        }
                        // Star counts are sent as a cover only when the sync carries both starNum
                        // and handup.
                        if (statesJson.has("starNum") && statesJson.has("handup")) {
                            MessageAward.Award award = new MessageAward.Award();
                            award.setUserId(state.getActorId());
                            award.setTotalStar(state.getStates().getStarNum());
                            for (Listener listener : listeners) {
                                listener.onAward(Collections.singletonList(award), 0);
                            }
                        }
                    } else if ("authorize".equals(state.getStates().getCmd()) || "authorizeAck".equals(state.getStates().getCmd())) {
                        for (Listener listener : listeners) {
                            listener.onDoodleAuthorize(state.getActorId(), state.getStates().getResult() == 1);
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    };

    private void setChannelStateListener(ChannelService channelService) {
        channelService.registerChannelListener(channelListener);
    }

    private void handleGatherMode(String message) {
        // The sub-command sits under command.cmd; any value not listed below is ignored.
        GatherCmd cmd = JSONUtils.toObject(message, GatherCmd.class);
        String gather_cmd = cmd.getCommand().getCmd();
        switch (gather_cmd) {
            case "start":
                for (Listener listener : listeners) {
                    listener.onGatherMode(true);
                }
                break;
            case "end":
                for (Listener listener : listeners) {
                    listener.onGatherMode(false);
                }
                break;
            case "openmp3":
                // The track name is found by an exact url match against the room's configured
                // gather music.
                List<RoomLevelConfigInfo.GatherMusic> musics = wcrContext.getRoomConfigInfo().getGatherMusicList();
                String name = "";
                if (musics != null && !musics.isEmpty()) {
                    for (RoomLevelConfigInfo.GatherMusic music : musics) {
                        if (cmd.getCommand().getUrl().equals(music.getUrl())) {
                            name = music.getName();
                            break;
                        }
                    }
                } else {
                    // With no configured music, the open command is dropped without a callback. A
                    // url that is not in the list still goes out, with an empty name.
                    break;
                }
                for (Listener listener : listeners) {
                    listener.onGatherModeOpenMusic(name, cmd.getCommand().getUrl(), cmd.getCommand().isPause());
                }
                break;
            case "mp3control":
                for (Listener listener : listeners) {
                    listener.onGatherModeMusicControl(cmd.getCommand().isPlay());
                }
                break;
        }
    }

    /**
     * Maps channel connection events to room status codes, stores each one in status and
     * broadcasts it: 8 disconnected, 9 reconnecting, 5 reconnected, 6 destroyed, 1 or 2 for join
     * success or failure, and 4 or 7 for leave success or failure.
     */
    ChannelService.Callback channelListener = new ChannelService.SimpleChannelListener() {

        @Override
        public void onDisconnected() {
            // Each override calls the parent first, so the parent's handling runs before status
            // changes.
            super.onDisconnected();
            // The channel connection is lost
            status = 8;
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onRoomStatusUpdate(8);
                }
            }
        }

        @Override
        public void onReconnect(int count) {
            super.onReconnect(count);
            // Reconnect success
            status = 5;
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onRoomStatusUpdate(5);
                }
            }
        }

        @Override
        public void onReconnecting() {
            super.onReconnecting();
            // The channel is reconnecting
            status = 9;
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onRoomStatusUpdate(9);
                }
            }
        }

        @Override
        public void onDestroyed() {
            super.onDestroyed();
            // When the channel is Destroyed
            status = 6;
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onRoomStatusUpdate(6);
                }
            }
        }

        @Override
        public void onJoinRoom(MessageResult result) {
            super.onJoinRoom(result);
            log("join room result %s", result);
            // Result code 0 means the join succeeded; any other code is treated as a failed join.
            if (result.getCode() == 0) {
                status = 1;
            } else {
                status = 2;
            }
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onRoomStatusUpdate(status);
                }
            }
        }

        @Override
        public void onLeaveRoom(MessageResult result) {
            super.onLeaveRoom(result);
            // Code 0 means the leave succeeded; any other code gives 7.
            if (result.getCode() == 0) {
                status = 4;
            } else {
                status = 7;
            }
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onRoomStatusUpdate(status);
                }
            }
        }

    };

    private String getStreamId() {
        // Generated on first use from the context and the engine's stream service and then kept,
        // so both must be set before a changeStream message arrives.
        if (TextUtils.isEmpty(streamId)) {
            streamId = WcrLiveRoom.generateStreamId(wcrContext, streamEngine.getStreamService());
        }
        return streamId;
    }

    /**
     * Sends the teacher a requestStreamGeometry direct message naming the given user, their stream
     * id and stream type 3.
     */
    public void requestOnPlatform(WcrUser user) {
        JSONObject object = new JSONObject();
        try {
            object.put("api", "requestStreamGeometry");
            object.put("actorId", user.getUserId());
            object.put("streamType", 3);
            object.put("streamUrl", user.getStreamId());
            object.put("version", "1.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a channel service nothing is sent.
        if (channelService != null) {
            channelService.sendDirectMessage(object.toString(), wcrContext.getClassJoinInfo().getClassInfo().getTeacherID(), null);
        }
    }
}
