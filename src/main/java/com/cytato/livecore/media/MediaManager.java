/*
 * Manages the live audio/video stream engine for a class session. It creates the engine, or swaps
 * it for another stream service when the room config changes, joins the class channel, and tears
 * the engine down. One stream callback is registered on every engine this class creates. It
 * reports the join result, turns stall start/end pairs into stall events above a minimum length,
 * and feeds play and publish quality samples to the QualityStateManager singleton, writing zeros
 * for paused streams or a closed preview or mic. A single-thread scheduled executor sends the
 * collected quality every 30 seconds after a channel login succeeds, and once more on destroy().
 * setApp and setWcrContext must be called before getStreamEngine or changeStreamSdk, because those
 * read the join info and room config from the context.
 */
package com.cytato.livecore.media;

import android.app.Application;
import android.text.TextUtils;

import com.cytato.commonutils.Utils;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.thread.ThreadFactoryBuilder;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.CatonData;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.ApiManger;
import com.cytato.livecore.network.QualityStateManager;
import com.cytato.livecore.network.Reporter;
import com.cytato.livestream.SDKConfig;
import com.cytato.livestream.engine.AbstractLiveStreamEngine;
import com.cytato.livestream.entity.LiveStreamQuality;
import com.cytato.livestream.interfaces.LiveStreamCallback;
import com.cytato.livestream.interfaces.LiveStreamEngine;
import com.cytato.livestream.interfaces.StreamCallback;
import com.cytato.livestream.manager.StreamManager;
import com.cytato.msgchannel.ChannelService;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Holds at most one engine at a time in liveStreamEngine. Most engine-dependent checks here treat
 * a null engine as "nothing paused" or as an empty service name rather than failing.
 */
public class MediaManager {
    public static final String TAG = "MediaManager";

    private WcrContext wcrContext;
    private Application app;
    private LiveStreamEngine liveStreamEngine;

    /**
     * Executor for the periodic and final quality reports. It is created by the constructor and by
     * startReportNetState, and set to null by stopReportNetState, so it is null only while
     * reporting is stopped.
     */
    private ScheduledExecutorService scheduleTask;

    private ChannelService channelService;
    /**
     * Toggled by the engine's start/stop callbacks. In a big class, quality is reported only while
     * this is true.
     */
    private boolean isLianMai = false;

    /**
     * The callback most recently passed to getStreamEngine. Join results from any later login go
     * to it.
     */
    private Callback callback;

    /**
     * Stalls in progress, keyed by stream id. An entry is put on a start event and removed on the
     * matching end. A second start for the same id overwrites the first, so the length is measured
     * from the latest start.
     */
    private final Map<String, CatonData> audioCatonDataMap = new HashMap<>();
    private final Map<String, CatonData> videoCatonDataMap = new HashMap<>();

    /**
     * Formats stall timestamps with milliseconds and the time-zone name, in the device's default
     * locale.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS zzz", Locale.getDefault());

    private CompositeDisposable compositeDisposable;

    /**
     * Registered on the engine when it is created and again after an SDK switch. All stall and
     * quality bookkeeping below comes from these events.
     */
    private LiveStreamCallback liveStreamCallBack = new AbstractLiveStreamEngine.SimpleLiveStreamCallback() {

        @Override
        public void onLoginChannelSuccess(String channel) {
            super.onLoginChannelSuccess(channel);
            if (callback != null) {
                callback.onJoinChannel(liveStreamEngine, true);
            }
            // The service name is lowercased with the English locale, so the stored SDK type does
            // not depend on the device's language settings.
            QualityStateManager.getInstance().setSdkType(liveStreamEngine.getStreamService().toLowerCase(Locale.ENGLISH));
            // Reporting is restarted on every successful login, including after an SDK switch, so
            // the 30-second cycle starts again from this moment.
            startReportNetState();
            log("%s channel=%s 音视频进房成功", getCurrentStreamType(), channel);

            //音视频通话事件上报
            Reporter.getInstance().reportAvJoinRet(app, "av_join_ret", getCurrentStreamType());

            //语音视频初始化结果上报
            Reporter.getInstance().reportCommonOpt(app, "av_init_ret", getCurrentStreamType());
        }

        @Override
        public void onLoginChannelFail(String channel) {
            super.onLoginChannelFail(channel);
            if (callback != null) {
                callback.onJoinChannel(liveStreamEngine, false);
            }
            log("%s channel=%s 音视频进房失败", getCurrentStreamType(), channel);
        }

        /**
         * 拉流本地当前时间
         */
        @Override
        public void onVideoCatonStart(String streamService, String streamID) {
            // When the reporting service matches the one name checked here, a stall on a stream
            // whose video is paused is ignored. That way a paused stream is not counted as
            // stalled.
            if ("zego".equalsIgnoreCase(streamService) && isVideoPaused(streamID)) {
                return;
            }
            long ts = System.currentTimeMillis();
            // The user id is taken from the stream id by getUserIdByStreamId. The end time, end
            // timestamp and length stay empty or zero until onVideoCatonEnd fills them in.
            CatonData catonData = new CatonData(streamService, streamID, getUserIdByStreamId(streamID),
                    "video",
                    sdf.format(new Date(ts)),
                    ts, "", 0L, "");
            videoCatonDataMap.put(streamID, catonData);
        }

        @Override
        public void onVideoCatonEnd(String streamService, String streamID) {
            if ("zego".equalsIgnoreCase(streamService) && isVideoPaused(streamID)) {
                return;
            }
            // An end with no recorded start, for example after a start was skipped because the
            // stream was paused, is ignored.
            CatonData catonData = videoCatonDataMap.get(streamID);
            if (catonData == null) return;

            long ts = System.currentTimeMillis();
            long catonTime = ts - catonData.getCaton_start_ts();
            // Video stalls shorter than 500 ms are dropped. A start at 10 000 with an end at 10
            // 450 gives 450, and the entry is removed. An end at 10 700 gives 700, which is
            // recorded with caton_time "700".
            if (catonTime < 500) {
                videoCatonDataMap.remove(streamID);
                return;
            }
            catonData.setCaton_time_end(sdf.format(new Date(ts)));
            catonData.setCaton_end_ts(ts);
            catonData.setCaton_time("" + catonTime);

            QualityStateManager.getInstance().addCatonEvent(catonData);

            // 卡顿事件上报完毕后，从卡顿map中移除对应的事件
            videoCatonDataMap.remove(streamID);
        }

        /**
         * 拉流本地当前时间
         */
        @Override
        public void onAudioCatonStart(String streamService, String streamID) {
            if ("zego".equalsIgnoreCase(streamService) && isAudioPaused(streamID)) {
                return;
            }
            long ts = System.currentTimeMillis();
            CatonData catonData = new CatonData(streamService, streamID, getUserIdByStreamId(streamID),
                    "audio",
                    sdf.format(new Date(ts)),
                    ts, "", 0L, "");
            audioCatonDataMap.put(streamID, catonData);
        }

        @Override
        public void onAudioCatonEnd(String streamService, String streamID) {
            // The same paused-stream filter as the start event, so a start that was skipped is not
            // followed by an orphan end.
            if ("zego".equalsIgnoreCase(streamService) && isAudioPaused(streamID)) {
                return;
            }
            CatonData catonData = audioCatonDataMap.get(streamID);
            if (catonData == null) return;

            long ts = System.currentTimeMillis();
            long catonTime = ts - catonData.getCaton_start_ts();
            // Audio uses a lower threshold than video: 200 ms instead of 500. A 150 ms gap is
            // dropped; a 250 ms gap is recorded as "250".
            if (catonTime < 200) {
                audioCatonDataMap.remove(streamID);
                return;
            }

            catonData.setCaton_time_end(sdf.format(new Date(ts)));
            catonData.setCaton_end_ts(ts);
            catonData.setCaton_time("" + catonTime);

            QualityStateManager.getInstance().addCatonEvent(catonData);

            // 卡顿事件上报完毕后，从卡顿map中移除对应的事件
            audioCatonDataMap.remove(streamID);
        }


        @Override
        public void onPlayQualityUpdate(String streamID, LiveStreamQuality data) {
            super.onPlayQualityUpdate(streamID, data);
            //拉流质量
            if (!isEmpty(data.getQuality())) {
                // The quality and loss values are parsed as integers and the rates as doubles. A
                // non-numeric string throws a NumberFormatException out of this callback. Empty
                // fields are simply skipped.
                QualityStateManager.getInstance().addDownStreamQualityValue(streamID, Integer.parseInt(data.getQuality()));
            }

            //视频帧率
            if (!isEmpty(data.getVideoFPS())) {
                // A paused stream contributes 0 fps instead of the engine's figure, so paused
                // periods read as no video.
                if (isVideoPaused(streamID)) {
                    QualityStateManager.getInstance().addDownPlayVideoFPSValue(streamID, 0d);
                }else{
                    QualityStateManager.getInstance().addDownPlayVideoFPSValue(streamID, Double.valueOf(data.getVideoFPS()));
                }
            }

            //视频码率
            if (!isEmpty(data.getVideoBitrate())) {
                if (isVideoPaused(streamID)) {
                    QualityStateManager.getInstance().addDownPlayVideoBitrateValue(streamID, 0d);
                }else {
                    QualityStateManager.getInstance().addDownPlayVideoBitrateValue(streamID, Double.valueOf(data.getVideoBitrate()));
                }

            }

            //丢包率
            if (!isEmpty(data.getPktLostRate())) {
                QualityStateManager.getInstance().addDownPktLostRateValue(streamID, Integer.valueOf(data.getPktLostRate()));
            }

            //rtt延时
            if (!isEmpty(data.getRtt())) {
                QualityStateManager.getInstance().addDownRttDelayValue(streamID, Integer.valueOf(data.getRtt()));
            }

            //音频码率
            if (!isEmpty(data.getAudioBitrate())) {
                if (isAudioPaused(streamID)) {
                    QualityStateManager.getInstance().addPlayAudioBitrate(streamID, "0");
                } else {
                    QualityStateManager.getInstance().addPlayAudioBitrate(streamID, data.getAudioBitrate());
                }
            }

            //音频采样率
            if (!isEmpty(data.getAudioSampleRate())) {
                if (isAudioPaused(streamID)) {
                    QualityStateManager.getInstance().addPlayAudioSampleRate(streamID, "0");
                } else {
                    QualityStateManager.getInstance().addPlayAudioSampleRate(streamID, data.getAudioSampleRate());
                }
            }

            //视频状态 1打开 0关闭
            QualityStateManager.getInstance().addPlayVideoStatus(streamID, isVideoPaused(streamID) ? 0 : 1);

            //音频状态 1打开 0关闭
            QualityStateManager.getInstance().addPlayAudioStatus(streamID, isAudioPaused(streamID) ? 0 : 1);
        }


        @Override
        public void onPublishQualityUpdate(String streamID, LiveStreamQuality data) {
            super.onPublishQualityUpdate(streamID, data);
            //推流质量
            if (!isEmpty(data.getQuality())) {
                QualityStateManager.getInstance().addPushStreamQualityValue(streamID, Integer.parseInt(data.getQuality()));
            }

            //视频帧率
            if (!isEmpty(data.getVideoFPS())) {
                // On the publish side, video counts as on only while the local preview is open,
                // and audio only while the mic is open. These publish audio values are not keyed
                // by stream id.
                if (getLiveStreamEngine().isPreViewOpen()) {
                    QualityStateManager.getInstance().addPushVideoFPSValue(streamID, Double.valueOf(data.getVideoFPS()));
                }else{
                    QualityStateManager.getInstance().addPushVideoFPSValue(streamID, 0d);
                }
            }

            //视频码率
            if (!isEmpty(data.getVideoBitrate())) {
                if (getLiveStreamEngine().isPreViewOpen()) {
                    QualityStateManager.getInstance().addPushVideoBitrateValue(streamID, Double.valueOf(data.getVideoBitrate()));
                } else {
                    QualityStateManager.getInstance().addPushVideoBitrateValue(streamID, 0d);
                }

            }

            //丢包率
            if (!isEmpty(data.getPktLostRate())) {
                QualityStateManager.getInstance().addPushPktLostRateValue(streamID, Integer.valueOf(data.getPktLostRate()));
            }

            //rtt延时
            if (!isEmpty(data.getRtt())) {
                QualityStateManager.getInstance().addPushRttDelayValue(streamID, Integer.valueOf(data.getRtt()));
            }

            //音频码率
            if (!isEmpty(data.getAudioBitrate())) {
                if (getLiveStreamEngine().isMicOpen()) {
                    QualityStateManager.getInstance().addPushAudioBitrate(data.getAudioBitrate());
                } else {
                    QualityStateManager.getInstance().addPushAudioBitrate("0");
                }
            }

            //音频采样率
            if (!isEmpty(data.getAudioSampleRate())) {
                if (getLiveStreamEngine().isMicOpen()) {
                    QualityStateManager.getInstance().addPushAudioSampleRate(data.getAudioSampleRate());
                } else {
                    QualityStateManager.getInstance().addPushAudioSampleRate("0");
                }

            }
            //视频状态 1打开 0关闭
            QualityStateManager.getInstance().addPushVideoStatus(getLiveStreamEngine().isPreViewOpen() ? 1 : 0);

            //音频状态 1打开 0关闭
            QualityStateManager.getInstance().addPushAudioStatus(getLiveStreamEngine().isMicOpen() ? 1 : 0);

        }

        @Override
        public void onVideoResolution(String streamID, String resolution) {
            String result = resolution;
            // An empty resolution, or one for a paused stream, is recorded as "0x0".
            if (TextUtils.isEmpty(result) || isVideoPaused(streamID)) {
                result = "0x0";
            }
            QualityStateManager.getInstance().addPlayVideoResolution(streamID, result);
        }

        @Override
        public void onPushVideoResolution(String resolution) {
            String result = resolution;
            // A closed preview reports "0x0" whatever resolution the engine passed in.
            if (!getLiveStreamEngine().isPreViewOpen()) {
                result = "0x0";
            }
            QualityStateManager.getInstance().addPushVideoResolution(result);
        }

        @Override
        public void onStartLianMai() {
            isLianMai = true;
        }

        @Override
        public void onStopLiamMai() {
            isLianMai = false;
        }


        @Override
        public void onTrtcVideoCaton(String streamId, String userId, int blockTime) {
            // blockTime is the stall length in ms, and the start time is derived backwards from
            // now. For example, blockTime=800 with now=10 000 gives a start of 9 200 and a
            // caton_time of "800".
            if (blockTime < 500) {
                return;
            }
            long endTs = System.currentTimeMillis();
            long startTs = endTs - blockTime;
            CatonData catonData = new CatonData("trtc", streamId, userId, "video",
                    sdf.format(new Date(startTs)),
                    startTs,
                    sdf.format(new Date(endTs)),
                    endTs,
                    "" + blockTime);
            QualityStateManager.getInstance().addCatonEvent(catonData);
        }

        @Override
        public void onTrtcAudioCaton(String streamId, String userId, int blockTime) {
            // The 200 ms audio threshold matches onAudioCatonEnd. Here the length comes straight
            // from the engine, so a blockTime of 150 is dropped without building an event.
            if (blockTime < 200) {
                return;
            }
            long endTs = System.currentTimeMillis();
            long startTs = endTs - blockTime;
            CatonData catonData = new CatonData("trtc", streamId, userId, "audio",
                    sdf.format(new Date(startTs)),
                    startTs,
                    sdf.format(new Date(endTs)),
                    endTs,
                    "" + blockTime);
            QualityStateManager.getInstance().addCatonEvent(catonData);
        }

    };

    /**
     * beginChangeStream fires before a switch. onStreamEngine fires when an engine is ready, or
     * with a null engine and false when creating it fails. onJoinChannel carries the login result
     * from the engine callback.
     */
    public static interface Callback {
        void beginChangeStream(String from, String to);

        void onStreamEngine(LiveStreamEngine engine, boolean isSuccess);

        void onJoinChannel(LiveStreamEngine engine, boolean isSuccess);
    }

    /**
     * A no-op implementation, so callers override only the events they need.
     */
    public static class SimpleCallback implements Callback {

        @Override
        public void beginChangeStream(String from, String to) {
        }

        @Override
        public void onStreamEngine(LiveStreamEngine engine, boolean isSuccess) {
        }

        @Override
        public void onJoinChannel(LiveStreamEngine engine, boolean isSuccess) {

        }
    }

    /**
     * The executor is created here, so scheduleTask is non-null from construction until the first
     * stopReportNetState.
     */
    public MediaManager() {
        createScheduleTask();
        //创建容器
        compositeDisposable = new CompositeDisposable();
    }

    public void setApp(Application app) {
        this.app = app;
    }

    public void setWcrContext(WcrContext wcrContext) {
        this.wcrContext = wcrContext;
    }

    public void setChannelService(ChannelService channelService) {
        this.channelService = channelService;
    }

    /**
     * 课堂中途按云控配置切换音视频SDK
     *
     * @param callback 切换过程回调
     */
    public void changeStreamSdk(Callback callback) {
        // Fetches the room config again and stores it in the context before comparing. That way
        // initStreamConfig, reached through getStreamEngine, reads the new values. The
        // subscription is held in compositeDisposable, so destroy cancels a request still in
        // flight.
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
        Disposable disposable = ApiManger.getInstance().getRoomConfig(joinInfo)
                .subscribeWith(new BaseSubscriber<RoomLevelConfigInfo>(app) {
                    @Override
                    public void onSuccess(RoomLevelConfigInfo roomConfigInfo) {
                        wcrContext.setRoomConfigInfo(roomConfigInfo);
                        String streamService = roomConfigInfo.getStreamService();
                        // The comparison ignores case. If the configured service equals the
                        // current one, the new config is stored but the engine is left alone and
                        // the callback is never invoked.
                        if (!streamService.equalsIgnoreCase(getCurrentStreamType())) {
                            log("音视频切换sdk获取云控成功");
                            log("切换音视频SDK将从 %s 切换到 %s", roomConfigInfo.getStreamService(), getCurrentStreamType());
                            if (callback != null) {
                                callback.beginChangeStream(getCurrentStreamType(), roomConfigInfo.getStreamService());
                            }
                            // With an existing engine of another service, this takes the switch
                            // branch of getStreamEngine. With no engine, getCurrentStreamType is
                            // "", so any service differs and the creation branch runs instead.
                            getStreamEngine(roomConfigInfo.getStreamService(), callback);
                        }
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Clears pending requests, destroys the engine without waiting for completion, then posts the
     * final report to the executor. reportFinalQuality itself calls stopReportNetState, which
     * shuts the executor down afterwards. If reporting was already stopped, scheduleTask is null
     * and no final report is sent.
     */
    public void destroy() {
        compositeDisposable.clear();
        if (liveStreamEngine != null) {
            liveStreamEngine.destroy(null);
            liveStreamEngine = null;
        }
        // 上报最终数据后关闭线程池
        if (scheduleTask != null) {
            scheduleTask.execute(this::reportFinalQuality);
        }
    }

    /**
     * Returns "" when there is no engine, so every service name compares as different.
     */
    public String getCurrentStreamType() {
        if (liveStreamEngine == null) {
            return "";
        }
        return liveStreamEngine.getStreamService();
    }

    public LiveStreamEngine getLiveStreamEngine() {
        return liveStreamEngine;
    }

    /**
     * There are three cases. If no engine exists, one is created synchronously and joined. If the
     * requested service differs, case ignored, from the current one, the old engine is left and a
     * new one is created asynchronously. Otherwise the existing engine is handed back without
     * rejoining.
     */
    public void getStreamEngine(String streamService, Callback callback) {
        // Stored on every call, even when nothing changes, so later join results go to this
        // callback.
        this.callback = callback;
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();

        Utils.checkNotNull(joinInfo);

        if (liveStreamEngine == null) {
            // Fills the static SDKConfig fields from the room config before the engine is created.
            // Parsing errors there throw before any engine exists.
            initStreamConfig(streamService);
            liveStreamEngine = StreamManager.getStreamEngine(app, streamService.toUpperCase());
            liveStreamEngine.addLiveStreamCallback(liveStreamCallBack);
            if (callback != null) {
                callback.onStreamEngine(liveStreamEngine, true);
            }
            // Joins with the class UUID as the channel, plus the user's id and name. Success or
            // failure arrives through liveStreamCallBack.
            liveStreamEngine.joinChannel(joinInfo.getClassInfo().getClassUUID(),
                    joinInfo.getUser().getUserId(),
                    joinInfo.getUser().getUserName());

            //音视频通话事件上报
            Reporter.getInstance().reportAvJoinRet(app, "av_join", streamService);
            Reporter.getInstance().reportMediaDevice(app, streamService);

            //语音视频初始化结果上报
            Reporter.getInstance().reportCommonOpt(app, "av_init", streamService);
        } else if (!streamService.equalsIgnoreCase(liveStreamEngine.getStreamService())) {
            Reporter.getInstance().reportChangeStreamSDK(app, getCurrentStreamType(), streamService);
            log("开始切换音视频SDK从 %s 到 %s", getCurrentStreamType(), streamService);
            // The old engine stops publishing, leaves the channel and drops its callbacks, but is
            // not destroyed here. The field is cleared, so while the new engine is being created,
            // getCurrentStreamType returns "" and the pause checks return false.
            streamLeave();
            liveStreamEngine = null;
            initStreamConfig(streamService);
            StreamManager.getStreamEngine(app, streamService, new StreamCallback() {
                @Override
                public void onCreate(LiveStreamEngine liveStreamEngine) {
                    if (callback != null) {
                        callback.onStreamEngine(liveStreamEngine, true);
                    }
                    // The engine handed to onCreate becomes the current one only in
                    // doChangeSuccess. onStreamEngine is called before that, while
                    // liveStreamEngine is still null.
                    doChangeSuccess(liveStreamEngine);
                }

                @Override
                public void onCreateFail(String msg) {
                    loge("音视频初始化失败");
                    if (callback != null) {
                        callback.onStreamEngine(null, false);
                    }
                }
            });
        } else {
            // Same service: nothing is rejoined or reconfigured. The caller only receives the
            // existing engine.
            if (callback != null) {
                callback.onStreamEngine(liveStreamEngine, true);
            }
        }
    }

    private void createScheduleTask() {
        ThreadFactory threadFactory = new ThreadFactoryBuilder()
                .setNameFormat("MediaManager-thread-%d").build();
        // One core thread, so report tasks never run in parallel with each other. The threads are
        // named MediaManager-thread-0, -1 and so on.
        scheduleTask = new ScheduledThreadPoolExecutor(1, threadFactory);
    }

    /**
     * 开始周期性上报音视频质量
     */
    public void startReportNetState() {
        // Any earlier executor is shut down first, which also uninitializes QualityStateManager.
        // This leaves at most one periodic job running.
        if (scheduleTask != null) {
            stopReportNetState();
        }
        createScheduleTask();
        if (wcrContext == null || scheduleTask.isShutdown()) return;
        // The first report runs 30 seconds after login, then every 30 seconds. Without a context,
        // nothing is scheduled even though a fresh executor exists.
        scheduleTask.scheduleAtFixedRate(this::reportNetState, 30, 30, TimeUnit.SECONDS);
    }

    public void stopReportNetState() {
        if (scheduleTask != null) {
            // By the executor's default policy, shutdown cancels future periodic runs but still
            // runs tasks already submitted with execute. This is how the final report posted by
            // destroy() still runs.
            scheduleTask.shutdown();
            scheduleTask = null;
            // Runs only when an executor existed, so a second call does nothing.
            QualityStateManager.getInstance().uninit();
        }
    }

    /**
     * 不上报最终音视频数据使用的
     */
    public void streamLeave() {
        // Does nothing without an engine. Callbacks are removed last, so the old engine stops
        // feeding this manager's stall maps and quality data.
        if (liveStreamEngine == null) return;
        liveStreamEngine.stopServerRecord();
        liveStreamEngine.stopPreview();
        liveStreamEngine.stopPush();
        liveStreamEngine.pauseAllVideoPlay(true);
        liveStreamEngine.leaveChannel();
        liveStreamEngine.removeAllSoundCallback();
        liveStreamEngine.removeAllLiveStreamCallback();
    }

    public static interface DestroyCallback {
        public void destroyed();
    }

    /**
     * Unlike destroy(), this waits for the engine's completion callback, then stops reporting
     * without sending a final report. With no engine, the callback fires at once and the executor
     * is left running.
     */
    public void destroy(DestroyCallback callback) {
        compositeDisposable.clear();
        if (liveStreamEngine != null) {
            liveStreamEngine.destroy(() -> onEngineDestroyed(callback));
        } else {
            if (callback != null) {
                callback.destroyed();
            }
        }
    }

    private void onEngineDestroyed(DestroyCallback callback) {
        // Clearing the field before notifying means the caller sees no current engine inside
        // destroyed().
        liveStreamEngine = null;
        stopReportNetState();
        if (callback != null) {
            callback.destroyed();
        }
    }

    //销毁-离开上报最终音视频数据
    private void reportFinalQuality() {
        // Runs on the executor thread. Quality is sent for a non-big class, or for a big class
        // while LianMai is active. Unlike reportNetState, stall events and channel delays are not
        // sent here.
        if (!wcrContext.getClassJoinInfo().getClassInfo().isBigClass() || isLianMai) {
            QualityStateManager.getInstance().reportQuality(app, wcrContext.getClassJoinInfo());
        }
        stopReportNetState();
    }

    /**
     * 周期性上报音视频质量
     */
    private void reportNetState() {
        // In a big class outside LianMai, nothing from the media side is reported, but channel
        // delays below still are.
        if (!wcrContext.getClassJoinInfo().getClassInfo().isBigClass() || isLianMai) {
            QualityStateManager.getInstance().reportQuality(app, wcrContext.getClassJoinInfo());
            QualityStateManager.getInstance().reportCartonEvent(app, wcrContext.getClassJoinInfo().getUser().getUserId());
        }
        //上报信令delay
        if (channelService != null) {
            // The delay list is handed over and then cleared, so each report carries only the
            // delays since the previous one.
            QualityStateManager.getInstance().setChannelDelayList(channelService.getChanelDelayList());
            channelService.clearChannelDelayList();
        }
    }

    /**
     * Returns the second-to-last underscore-separated part: "room_123_main" gives "123". An id
     * without an underscore is returned unchanged, and null gives "". split drops trailing empty
     * parts, so "a_" becomes ["a"] and returns "", while "_x" gives the leading "".
     */
    public static String getUserIdByStreamId(String streamId){
        if (streamId == null) return "";
        if (!streamId.contains("_")) return streamId;
        String [] values = streamId.split("_");
        if (values.length < 2) {
            return "";
        }
        return values[values.length - 2];
    }


    /**
     * Called from the engine creation callback during a switch. The engine is registered and
     * joined here, and the resulting login event restarts periodic reporting.
     */
    private void doChangeSuccess(LiveStreamEngine streamEngine) {
        log("音视频切换到 %s 成功", streamEngine.getStreamService());
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
        // 启动登录流程
        liveStreamEngine = streamEngine;
        liveStreamEngine.addLiveStreamCallback(liveStreamCallBack);
        liveStreamEngine.joinChannel(joinInfo.getClassInfo().getClassUUID(),
                joinInfo.getUser().getUserId(),
                joinInfo.getUser().getUserName());
    }

    /**
     * The resolutions are "width*height" strings split on a literal asterisk: "640*360" becomes
     * {640, 360}. The seat and encode resolution, fps and bitrates are required and parsed
     * directly. A missing or non-numeric value throws. The preview values are optional, and when
     * empty, the earlier SDKConfig values stay.
     */
    private void initStreamConfig(String target) {

        Utils.checkNotNull(wcrContext);
        RoomLevelConfigInfo roomConfigInfo = wcrContext.getRoomConfigInfo();

        Utils.checkNotNull(roomConfigInfo);

        String seatResolution[] = roomConfigInfo.getSeatResolution().split("\\*");
        String[] captureResolution = roomConfigInfo.getEncodedResolution().split("\\*");
        String[] livePreviewResolution = null;
        if (!TextUtils.isEmpty(roomConfigInfo.getPreviewResolution())) {
            livePreviewResolution = roomConfigInfo.getPreviewResolution().split("\\*");
        }

        SDKConfig.seatsResolution = new int[]{Integer.parseInt(seatResolution[0]), Integer.parseInt(seatResolution[1])};
        SDKConfig.encodeResolution = new int[]{Integer.parseInt(captureResolution[0]), Integer.parseInt(captureResolution[1])};
        if (livePreviewResolution != null) {
            SDKConfig.previewResolution = new int[]{Integer.parseInt(livePreviewResolution[0]), Integer.parseInt(livePreviewResolution[1])};
        }
        SDKConfig.seatFps = Integer.parseInt(roomConfigInfo.getSeatFps());
        SDKConfig.captureFps = Integer.parseInt(roomConfigInfo.getCaptureFps());
        if (!TextUtils.isEmpty(roomConfigInfo.getPreviewCaptureFps())) {
            SDKConfig.previewCaptureFps = Integer.parseInt(roomConfigInfo.getPreviewCaptureFps());
        }
        SDKConfig.seatCaptureBitrate = Integer.parseInt(roomConfigInfo.getSeatCaptureBitrate());

        SDKConfig.captureVideoBitrate = Integer.parseInt(roomConfigInfo.getCaptureBitrate());
        if (!TextUtils.isEmpty(roomConfigInfo.getPreviewCaptureBitrate())) {
            SDKConfig.previewCaptureBitrate = Integer.parseInt(roomConfigInfo.getPreviewCaptureBitrate());
        }

        // Matching is on the uppercased name, so it ignores case. Any name not listed falls
        // through to the default branch.
        switch (target.toUpperCase()) {
            case "TRTC":
                SDKConfig.TRTCSDKConfig.appId = Integer.parseInt(roomConfigInfo.getStreamSdkAppId());
                SDKConfig.TRTCSDKConfig.userSig = roomConfigInfo.getTrtcUserSig();
                break;
            case "3T":
                SDKConfig.TTTSDKConfig.appId = roomConfigInfo.getStreamSdkAppId();
                break;
            case "ZEGO":
                String appId = roomConfigInfo.getStreamSdkAppId();
                String signKey = roomConfigInfo.getStreamSdkSignKey();
                int businessType = roomConfigInfo.getStreamSdkBusinessType();

                //连麦页面设置对应的信息
                int type = wcrContext.getClassJoinInfo().getClassInfo().getClasstype();
                // The two big-class types use the LianMai app id and sign key with businessType 0.
                // Empty values leave the earlier ZegoSDKConfig values in place.
                if (type == WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS || type == WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS_2) {
                    appId = roomConfigInfo.getLianMaiStreamSdkAppId();
                    signKey = roomConfigInfo.getLianMaiStreamSdkSignKey();
                    businessType = 0;
                }
                if (!TextUtils.isEmpty(appId)) {
                    SDKConfig.ZegoSDKConfig.appId = appId;
                }
                if (!TextUtils.isEmpty(signKey)) {
                    SDKConfig.ZegoSDKConfig.signKey = signKey;
                }
                // A negative business type from the config leaves the earlier value. The big-class
                // path always sets 0.
                if (businessType >= 0) {
                    SDKConfig.ZegoSDKConfig.businessType = businessType;
                }
                break;
            case "AGORA":
                if (!TextUtils.isEmpty(roomConfigInfo.getStreamSdkAppId())) {
                    SDKConfig.AgoraSDKConfig.appId = roomConfigInfo.getStreamSdkAppId();
                }
                break;
            case "RTC":
            default:
                if (!TextUtils.isEmpty(roomConfigInfo.getStreamSdkAppId())) {
                    SDKConfig.RTCSDKConfig.appId = roomConfigInfo.getStreamSdkAppId();
                }
                // The default branch also takes its user id and config id from the join info, so
                // both must be present in the context.
                SDKConfig.RTCSDKConfig.userId = wcrContext.getClassJoinInfo().getUser().getUserId();
                SDKConfig.RTCSDKConfig.configId = wcrContext.getClassJoinInfo().getClassInfo().getClassUUID();
                break;
        }

    }

    private boolean isAudioPaused(String streamID) {
        if (liveStreamEngine == null) {
            return false;
        }
        // Asks the engine per stream id. With no engine, a stream counts as playing, so nothing is
        // zeroed or filtered.
        return !liveStreamEngine.isAudioPlaying(streamID);
    }

    private boolean isVideoPaused(String streamID) {
        if (liveStreamEngine == null) {
            return false;
        }
        return !liveStreamEngine.isVideoPlaying(streamID);
    }

    private boolean isEmpty(String msg) {
        return TextUtils.isEmpty(msg);
    }

    private void log(String msg, Object... args) {
        // Formats through LiveRoomManager's shared logger, with printf-style arguments as used by
        // the callers above.
        LiveRoomManager.logger().log(msg, args);
    }

    private void loge(String msg, Object... args) {
        LiveRoomManager.logger().e(msg, args);
    }
}
