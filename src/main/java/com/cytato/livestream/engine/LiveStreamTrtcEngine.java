/*
 * Adapts the shared TRTCCloud instance of the TRTC SDK to the AbstractLiveStreamEngine interface.
 * That covers entering and leaving a room, local preview and push, and playing remote main and
 * screen-share streams into FrameLayouts. Stream ids such as "abc_main" are reduced to a TRTC user
 * id by parseStreamId, and per-user booleans in remoteVideoStateMap and remoteAudioStateMap record
 * whether playback is on, which the is* queries read back. The anonymous TRTCCloudListener turns
 * SDK events into LiveStreamCallback and SoundLevelCallback calls and restarts rendering when a
 * remote user's video or sub stream becomes available again. On room exit it destroys the shared
 * instance, clears the per-user state and completes pending destroy callbacks.
 */
package com.cytato.livestream.engine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.cytato.commonutils.io.StorageDirUtils;
import com.cytato.livestream.SDKConfig;
import com.cytato.livestream.interfaces.EngineDestroyCallback;
import com.cytato.livestream.interfaces.LiveStreamCallback;
import com.cytato.livestream.interfaces.SoundLevelCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 *      腾讯云TRTC直播引擎
 * @ClassName: LiveStreamTrtcEngine
 */
public class LiveStreamTrtcEngine extends AbstractLiveStreamEngine {

    public static final String TAG = "LiveStreamTrtcEngine";
    /**
     * Delay handed to postDelay for the fallback publish-success notice; the first sent local
     * audio or video frame cancels it if it arrives earlier.
     */
    public static final int NOTIFY_DELAY = 600;

    /**
     * Keyed by user id (the parseStreamId result): true means video is playing and false means it
     * was paused with pauseVideoPlay. A missing key means the stream is untracked, which
     * isVideoPlaying and isMuteVideo both read as false.
     */
    private Map<String, Boolean> remoteVideoStateMap = new HashMap<>();
    /**
     * Same scheme as the video map, for audio; pauseAllAudioPlay empties it instead of writing
     * false for each user.
     */
    private Map<String, Boolean> remoteAudioStateMap = new HashMap<>();
    /**
     * Latest converted quality (0 to 3) per user id, written by onNetworkQuality and read by
     * onStatistics to fill the quality field of the reports.
     */
    private Map<String, Integer> networkQualitiesMap = new HashMap<>();
    /**
     * Keyed by the full stream id, suffix included, so a user's main and share streams get
     * separate holders; the stored view is what gets reattached when the SDK reports that video or
     * a sub stream is available again.
     */
    private Map<String, VideoHolder> remoteVideoMap = new HashMap<>();
    /**
     * Set in joinChannel; used as the local id in publish callbacks and to tell the local volume
     * entry apart from remote ones.
     */
    private String userId;
    private String roomId;
    private TRTCCloud trtcCloud;
    /**
     * sdkAppId and userSig are fixed in the constructor; roomId, userId and businessInfo are
     * rewritten on each joinChannel.
     */
    private TRTCCloudDef.TRTCParams params;
    private boolean isPreview;
    private boolean localAudioMute;
    private boolean localVideoMute;
    /**
     * Camera believed to be active; setCameraPosition compares against it because the SDK call
     * only toggles.
     */
    private int lastCameraPos = CAMERA_FRONT;
    /**
     * Holds {"api":"setVideoEncodeParamEx","params":{...}}. setEncodeConfig and
     * restoreDefaultEncodeResolution edit the nested "params" object in place and resend the whole
     * command.
     */
    private JSONObject jsonParam;
    /**
     * Throttle counter for onStatistics. Starting at 1: the call at 1 is skipped and it becomes 2,
     * the call at 2 is skipped and it becomes 3, the call at 3 is processed and it is reset to 1.
     * So one statistics event in three is handled.
     */
    private int statisticsCallback = 1;
    /**
     * Guards a single onPublishSuccess per push. It is reset in startPushStream and onExitRoom,
     * and set by whichever runs first: the delayed task or a first-frame callback.
     */
    private boolean pushed;
    /**
     * True between startPlayRemoteScreen and stopPlayRemoteScreen. It is checked before starting a
     * sub-stream view so a running one is stopped first.
     */
    private boolean playScreenSharing;

    /**
     * Registered on the SDK in the constructor; its handlers read and write the engine's maps and
     * flags directly.
     */
    private TRTCCloudListener listener = new TRTCCloudListener() {

        // Cumulative block times seen at the previous processed statistics event, per remote user,
        // so each report can use the increase since then rather than the running total.
        private final Map<String, Integer> audioCatonTimeMap = new HashMap<>();
        private final Map<String, Integer> videoCatonTimeMap = new HashMap<>();

        @Override
        public void onEnterRoom(long result) {
            super.onEnterRoom(result);
            // With no registered callbacks nothing happens here, including the preview stop and
            // exitRoom that a failed entry otherwise triggers.
            List<LiveStreamCallback> liveStreamCallbacks = LiveStreamTrtcEngine.this.liveStreamCallbacks;
            if (null != liveStreamCallbacks) {
                for (LiveStreamCallback callback : liveStreamCallbacks) {
                    if (result > 0) { // 返回参数大于0则认为加入房间成功
                        callback.onLoginChannelSuccess(roomId);
                    } else {
                        // 通知加入房间失败，退出房间
                        callback.onLoginChannelFail(roomId);
                        if (isPreview) {
                            stopPreview();
                        }
                        trtcCloud.exitRoom();
                    }

                }
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            List<LiveStreamCallback> liveStreamCallbacks = LiveStreamTrtcEngine.this.liveStreamCallbacks;
            if (null != liveStreamCallbacks) {
                for (LiveStreamCallback callback : liveStreamCallbacks) {
                    callback.onError(errCode, errMsg);
                }
            }
        }

        @Override
        public void onExitRoom(int reason) {
            super.onExitRoom(reason);
            // Teardown happens here, after the SDK reports the exit, rather than in destroy or
            // leaveChannel, which only request the exit.
            TRTCCloud.destroySharedInstance();

            remoteVideoStateMap.clear();
            remoteAudioStateMap.clear();
            networkQualitiesMap.clear();

            remoteVideoMap.clear();
            pushed = false;
            // Uses the iterator so finished callbacks can be removed while looping; null entries
            // are skipped and stay in the list.
            for (Iterator<EngineDestroyCallback> iterator = destroyCallbacks.iterator(); iterator.hasNext(); ) {
                EngineDestroyCallback next = iterator.next();
                if (null != next) {
                    next.destroySuccess();
                    iterator.remove();
                }
            }
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            // Audio-only success is reported only while the user's video is not marked playing;
            // users whose video is playing get onPlaySuccess from onFirstVideoFrame.
            if (null == remoteVideoStateMap.get(userId) || !remoteVideoStateMap.get(userId)) {
                if (null != liveStreamCallbacks) {
                    if (!TextUtils.isEmpty(userId)) {
                        for (LiveStreamCallback callback : liveStreamCallbacks) {
                            callback.onPlaySuccess(userId);
                        }
                    }
                }
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            // Main-stream first frames report success with the plain user id.
            log("streamEngin %s onFirstVideoFrame: userId => %s streamType => %s", getStreamService(), userId, streamType);
            if (null != liveStreamCallbacks) {
                if (!TextUtils.isEmpty(userId)) {
                    // 辅流（屏幕分享）的首帧不通知播放成功
                    if (streamType != 2) {
                        for (LiveStreamCallback callback : liveStreamCallbacks) {
                            callback.onPlaySuccess(userId);
                        }
                    }

                }
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            if (null != liveStreamCallbacks) {
                for (LiveStreamCallback callback : liveStreamCallbacks) {
                    callback.onNetworkQuality(0, convertNetworkQuality(trtcQuality), trtcQuality.userId);
                }
            }
            // The local entry is keyed by the userId carried in trtcQuality, which onStatistics
            // looks up with the engine's own userId.
            networkQualitiesMap.put(trtcQuality.userId, convertNetworkQuality(trtcQuality));
            for (TRTCCloudDef.TRTCQuality quality : remoteQuality) {
                networkQualitiesMap.put(quality.userId, convertNetworkQuality(quality));
            }
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            super.onSendFirstLocalAudioFrame();
            // The real first frame cancels the delayed fallback. onPublishSuccess is sent here
            // only if pushed has not already been set.
            removeDelayTask(notifyPushSuccessTask);
            if (!pushed) {
                pushed = true;
                if (null != liveStreamCallbacks) {
                    for (LiveStreamCallback callback : liveStreamCallbacks) {
                        callback.onPublishSuccess(userId);
                    }
                }
            }
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            // Same single-report logic as the first audio frame, so whichever local frame is sent
            // first reports success and cancels the delayed task.
            removeDelayTask(notifyPushSuccessTask);
            if (!pushed) {
                pushed = true;
                if (null != liveStreamCallbacks) {
                    for (LiveStreamCallback callback : liveStreamCallbacks) {
                        callback.onPublishSuccess(userId);
                    }
                }
            }
        }

        @Override
        public void onStatistics(TRTCStatistics trtcStatistics) {
            super.onStatistics(trtcStatistics);
            if (statisticsCallback % 3 != 0) {
                statisticsCallback++;
                return;
            }
            // Only the first local entry feeds the publish quality and the pushed resolution
            // string.
            TRTCStatistics.TRTCLocalStatistics trtcLocalStatistics = trtcStatistics.localArray.get(0);
            //开始组织本地与远端主播的上下行质量数据
            publishQuality.setVideoBitrate(trtcLocalStatistics.videoBitrate + "");
            // Loss and rtt come from the overall statistics, not from the local entry.
            publishQuality.setPktLostRate(trtcStatistics.upLoss + "");
            publishQuality.setRtt(trtcStatistics.rtt + "");
            publishQuality.setVideoFPS(trtcLocalStatistics.frameRate + "");
            publishQuality.setAudioBitrate(trtcLocalStatistics.audioBitrate + "");
            publishQuality.setAudioSampleRate(trtcLocalStatistics.audioSampleRate + "");
            if (networkQualitiesMap.get(userId) != null) {
                publishQuality.setQuality(networkQualitiesMap.get(userId) + "");
            }
            if (liveStreamCallbacks != null) {
                for (LiveStreamCallback callback : liveStreamCallbacks) {
                    //通知本地主播的网络质量参数
                    callback.onPublishQualityUpdate(userId, publishQuality);
                    callback.onPushVideoResolution(trtcLocalStatistics.width + "x" + trtcLocalStatistics.height);
                }
            }

            ArrayList<TRTCStatistics.TRTCRemoteStatistics> remoteArray = trtcStatistics.remoteArray;
            for (TRTCStatistics.TRTCRemoteStatistics trtcRemoteStatistics : remoteArray) {
                // 开始组织远端主播的下行质量数据
                playQuality.setVideoFPS(trtcRemoteStatistics.frameRate + "");
                playQuality.setRtt(trtcStatistics.rtt + "");
                playQuality.setPktLostRate(trtcStatistics.downLoss + "");
                playQuality.setVideoBitrate(trtcRemoteStatistics.videoBitrate + "");
                playQuality.setAudioBitrate(trtcRemoteStatistics.audioBitrate + "");
                playQuality.setAudioSampleRate(trtcRemoteStatistics.audioSampleRate + "");
                if (networkQualitiesMap.get(trtcRemoteStatistics.userId) != null) {
                    playQuality.setQuality(networkQualitiesMap.get(trtcRemoteStatistics.userId) + "");
                }

                Integer lastAudioCatonTime = audioCatonTimeMap.get(trtcRemoteStatistics.userId);
                Integer currentAudioCatonTime = trtcRemoteStatistics.audioTotalBlockTime;
                // Example: previous total 1000 and current 1300 give 300, which is above 200 and
                // is reported. For a user not seen before, the whole running total is used as the
                // increase.
                Integer audioBlockTime = lastAudioCatonTime == null ? currentAudioCatonTime : currentAudioCatonTime - lastAudioCatonTime;
                audioCatonTimeMap.put(trtcRemoteStatistics.userId, currentAudioCatonTime);

                Integer lastVideoCatonTime = videoCatonTimeMap.get(trtcRemoteStatistics.userId);
                Integer currentVideoCatonTime = trtcRemoteStatistics.videoTotalBlockTime;
                Integer videoBlockTime = lastVideoCatonTime == null ? currentVideoCatonTime : currentVideoCatonTime - lastVideoCatonTime;
                videoCatonTimeMap.put(trtcRemoteStatistics.userId, currentVideoCatonTime);

                // The resolution string, for example "1280x720", is cached in the base class map
                // and then read back for the callback.
                playerResolutionMap.put(trtcRemoteStatistics.userId, trtcRemoteStatistics.width + "x" + trtcRemoteStatistics.height);
                for (LiveStreamCallback callback : liveStreamCallbacks) {
                    // 通知远端主播的网络质量参数
                    callback.onPlayQualityUpdate(trtcRemoteStatistics.userId, playQuality);
                    callback.onVideoResolution(trtcRemoteStatistics.userId, playerResolutionMap.get(trtcRemoteStatistics.userId));

                    // 音频超过200ms/视频超过500ms 开始报卡顿
                    if (audioBlockTime > 200) {
                        callback.onTrtcAudioCaton(trtcRemoteStatistics.userId, trtcRemoteStatistics.userId, audioBlockTime);
                    }

                    if (videoBlockTime > 500) {
                        callback.onTrtcVideoCaton(trtcRemoteStatistics.userId, trtcRemoteStatistics.userId, videoBlockTime);
                    }
                }
            }
            // Resetting here starts the next one-in-three cycle.
            statisticsCallback = 1;
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            super.onUserAudioAvailable(userId, available);
            // Automatic receiving is off, so when a user whose audio entry is true reports audio
            // available again, that user's audio is unmuted. Unknown users and users with a false
            // entry stay muted.
            if (remoteAudioStateMap.get(userId) != null && available) {
                if (remoteAudioStateMap.get(userId)) {
                    log("streamEngin %s muteRemoteAudio %s false", getStreamService(), userId);
                    trtcCloud.muteRemoteAudio(userId, false);
                }
            }
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            super.onUserSubStreamAvailable(userId, available);
            log("streamEngin %s onUserSubStreamAvailable: %s , result => %s", getStreamService(), userId, available);
            /**
             * 该回调只处理对方开启屏幕分享的情况
             */

            if (!remoteVideoMap.isEmpty()) {
                if (available) {
                    for (Map.Entry<String, VideoHolder> entry : remoteVideoMap.entrySet()) {
                        // Matching compares the user id parsed from the key, so user id "ab"
                        // matches "ab_share" but not "abc_share".
                        if (parseStreamId(entry.getKey()).equals(userId) && isShareStream(entry.getKey())) {
                            // Parsing the holder's full id yields the same user id that matched
                            // the key.
                            String streamId = parseStreamId(entry.getValue().streamId);
                            if (playScreenSharing) {
                                stopPlayRemoteScreen(streamId);
                            }
                            startPlayRemoteScreen(streamId, entry.getValue().txCloudVideoView, entry.getValue().playMode);
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            super.onUserVideoAvailable(userId, available);
            log("streamEngin %s onUserVideoAvailable: %s , result => %s", getStreamService(), userId, available);

            if (!remoteVideoMap.isEmpty()) {
                if (available) {
                    for (Map.Entry<String, VideoHolder> entry : remoteVideoMap.entrySet()) {
                        // Requires the user's video entry to be true, so streams paused with
                        // pauseVideoPlay (false) or stopped with stopPlay (entry removed) are not
                        // restarted. Share holders are left to onUserSubStreamAvailable.
                        if (parseStreamId(entry.getKey()).equals(userId)
                                && null != remoteVideoStateMap.get(userId) && remoteVideoStateMap.get(userId)
                                && !isShareStream(entry.getKey())) {
                            // 正在播放的主流重新开始渲染
                            replay(entry.getKey(), entry.getValue().txCloudVideoView);
                            remoteVideoMap.get(entry.getKey()).played = true;
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            if (userVolumes == null || userVolumes.isEmpty()) {
                return;
            }
            if (soundLevelCallbacks != null) {
                for (SoundLevelCallback callback : soundLevelCallbacks) {
                    for (TRTCCloudDef.TRTCVolumeInfo volume : userVolumes) {
                        // userId here is the engine field set in joinChannel, since this handler
                        // has no parameter of that name; the matching entry goes to the capture
                        // callback and every other entry to the play callback.
                        if (volume.userId.equals(userId)) {
                            //推流端音量
                            callback.onCaptureSoundLevelUpdate(userId, volume.volume);
                        } else {
                            //播放端音量
                            callback.onPlaySoundLevelUpdate(volume.userId, volume.volume);
                        }
                    }
                }
            }
        }
    };
    //异步通知推流成功的任务
    private Runnable notifyPushSuccessTask = this::notifyPublishSuccess;

    /**
     * Runs as the delayed task from startPushStream. It does not check pushed itself, and relies
     * on the first-frame callbacks removing it once they have reported.
     */
    private void notifyPublishSuccess() {
        if (null != liveStreamCallbacks) {
            for (LiveStreamCallback callback : liveStreamCallbacks) {
                callback.onPublishSuccess(userId);
            }
        }
        pushed = true;
    }

    /**
     * Maps SDK quality 1 to 0, 2 to 1 and 3 to 2. Every other value, including 0 and anything
     * above 3, becomes 3; for example, 5 gives 3.
     */
    private int convertNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality) {
        int quality = 3;
        switch (trtcQuality.quality) {
            case 1:
                quality = 0;
                break;
            case 2:
                quality = 1;
                break;
            case 3:
                quality = 2;
                break;
            default:
                break;
        }
        return quality;
    }

    /**
     * 只涉及到主流的处理，去除“_”符号及之后的字符串
     *
     * @param streamId 视频流，比如 abc_main
     * @return 用户ID，比如 abc
     */
    private String parseStreamId(String streamId) {
        // Cuts at the first underscore, so "a_b_c" gives "a" and an id without one is returned
        // unchanged; a null id throws NullPointerException.
        if (streamId.contains("_")) {
            return streamId.substring(0, streamId.indexOf("_"));
        }
        return streamId;
    }

    /**
     * Order matters: the log directory is set before the shared instance is obtained, and the
     * listener is attached before any room is entered, so onEnterRoom and the other events are
     * received.
     */
    public LiveStreamTrtcEngine(Context context, int sdkAppId, String userSig) {
        super(context);
        TRTCCloud.setLogDirPath(StorageDirUtils.getAppFileDir(context) + "/futurecloud");
        trtcCloud = TRTCCloud.sharedInstance(context);
        params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = sdkAppId;
        params.userSig = userSig;

        //关闭自动接收音视频流
        trtcCloud.setDefaultStreamRecvMode(false, false);

        // The encode command is built here and sent once right away; the bitrate is divided by
        // 1000, so 800000 becomes 800.
        jsonParam = new JSONObject();
        JSONObject encodeVideoJsonObject = new JSONObject();
        try {
            jsonParam.put("api", "setVideoEncodeParamEx");
            encodeVideoJsonObject.put("videoBitrate", SDKConfig.seatCaptureBitrate / 1000);
            encodeVideoJsonObject.put("videoFps", SDKConfig.seatFps);
            // highResolution picks encodeResolution, otherwise seatsResolution; index 0 is width
            // and index 1 is height.
            if (SDKConfig.highResolution) {
                encodeVideoJsonObject.put("videoWidth", SDKConfig.encodeResolution[0]);
                encodeVideoJsonObject.put("videoHeight", SDKConfig.encodeResolution[1]);
            } else {
                encodeVideoJsonObject.put("videoWidth", SDKConfig.seatsResolution[0]);
                encodeVideoJsonObject.put("videoHeight", SDKConfig.seatsResolution[1]);
            }
            jsonParam.put("params", encodeVideoJsonObject);
        } catch (JSONException e) {
            // A JSONException only prints its stack trace, and the command below is still sent
            // with whatever fields were set.
            e.printStackTrace();
        }
        trtcCloud.callExperimentalAPI(jsonParam.toString());
        // 进房默认先关闭摄像头
        trtcCloud.muteLocalVideo(true);
        trtcCloud.setListener(listener);
        trtcCloud.setAudioQuality(1);
        // Turns on volume reports that drive onUserVoiceVolume, with 300 passed as the interval.
        trtcCloud.enableAudioVolumeEvaluation(300);
        // 开启重力加速检测功能
        trtcCloud.setGSensorMode(1);
        trtcCloud.setLocalViewMirror(2);
        log("streamEngin TRTCCloud version: %s", TRTCCloud.getSDKVersion());
    }

    @Override
    public void setPreviewResolution(int width, int height) {

    }

    @Override
    public void restoreDefaultPreviewResolution() {
        //不支持
    }

    @Override
    public void restoreDefaultEncodeResolution() {
        super.restoreDefaultEncodeResolution();
        if (jsonParam != null) {
            try {
                JSONObject jsonObject = jsonParam.getJSONObject("params");
                jsonObject.put("videoWidth", SDKConfig.seatsResolution[0]);
                jsonObject.put("videoHeight", SDKConfig.seatsResolution[1]);
                jsonObject.put("videoFps", SDKConfig.seatFps);
                jsonObject.put("videoBitrate", SDKConfig.seatCaptureBitrate / 1000);
                trtcCloud.callExperimentalAPI(jsonParam.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroy(EngineDestroyCallback engineDestroyCallback) {
        super.destroy(engineDestroyCallback);
        stopPreview();
        trtcCloud.exitRoom();
    }

    @Override
    public void enableMicrophone(boolean enable) {
        super.enableMicrophone(enable);
        trtcCloud.muteLocalAudio(!enable);
        localAudioMute = !enable;
    }

    @Override
    public boolean enableMirror(boolean mirror, boolean mirrorEncoder) {
        trtcCloud.setLocalViewMirror(mirror ? 0 : 2);
        if (mirrorEncoder) {
            //当可能需要对编码镜像信号做一个响应的镜像翻转处理
            trtcCloud.setVideoEncoderMirror(mirror);
        }
        return true;
    }

    @Override
    public boolean isAudioPlaying(String streamId) {
        // Reduces the stream id to a user id first, so "abc_main" and "abc_share" share one audio
        // state.
        Boolean state = remoteAudioStateMap.get(parseStreamId(streamId));
        if (null == state) {
            return false;
        }
        return state;
    }

    @Override
    public boolean isMicOpen() {
        return !localAudioMute;
    }

    @Override
    public boolean isMuteAudio(String streamId) {
        // True only when an entry exists and is false; untracked streams count as neither playing
        // nor muted.
        return remoteAudioStateMap.get(parseStreamId(streamId)) == null ? false : !remoteAudioStateMap.get(parseStreamId(streamId));
    }

    @Override
    public boolean isMutePushAudio() {
        return localAudioMute;
    }

    @Override
    public boolean isMutePushVideo() {
        return localVideoMute;
    }

    @Override
    public boolean isMuteVideo(String streamId) {
        // Same rule as isMuteAudio, applied to the video map.
        return remoteVideoStateMap.get(parseStreamId(streamId)) == null ? false : !remoteVideoStateMap.get(parseStreamId(streamId));
    }

    @Override
    public boolean isPreViewOpen() {
        return isPreview;
    }

    @Override
    public boolean isVideoPlaying(String streamId) {
        Boolean state = remoteVideoStateMap.get(parseStreamId(streamId));
        if (null == state) {
            return false;
        }
        return state;
    }

    @Override
    public void joinChannel(String roomId, String userId, String userName) {
        super.joinChannel(roomId, userId, userName);
        this.roomId = roomId;
        this.userId = userId;
        params.roomId = -1;
        params.userId = userId;
        params.businessInfo = String.format("{\"strGroupId\":\"%s\"}", roomId);
        trtcCloud.enterRoom(params, 0);
    }

    @Override
    public void leaveChannel() {
        super.leaveChannel();
        trtcCloud.exitRoom();
    }

    @Override
    public void pause() {
        super.pause();
        trtcCloud.muteLocalVideo(true);
        localVideoMute = true;
        trtcCloud.muteLocalAudio(true);
        localAudioMute = true;
    }

    @Override
    public void pauseAllAudioPlay(boolean muted) {
        super.pauseAllAudioPlay(muted);
        log("streamEngin %s muteAllRemoteAudio %s", getStreamService(), muted);
        trtcCloud.muteAllRemoteAudio(muted);
        remoteAudioStateMap.clear();
    }

    @Override
    public void pauseAllVideoPlay(boolean muted) {
        super.pauseAllVideoPlay(muted);
        log("streamEngin %s muteAllRemoteVideoStreams %s", getStreamService(), muted);
        trtcCloud.muteAllRemoteVideoStreams(muted);
        remoteVideoStateMap.clear();
    }

    @Override
    public void pauseAudioPlay(String streamId, boolean muted) {
        super.pauseAudioPlay(streamId, muted);
        log("streamEngin %s muteRemoteAudio %s %s", getStreamService(), streamId, muted);
        trtcCloud.muteRemoteAudio(parseStreamId(streamId), muted);
        remoteAudioStateMap.put(parseStreamId(streamId), !muted);
    }

    @Override
    public void pauseAudioPush(boolean muted) {
        super.pauseAudioPush(muted);
        log("streamEngin %s muteLocalAudio %s", getStreamService(), muted);
        trtcCloud.muteLocalAudio(muted);
        localAudioMute = muted;
    }

    @Override
    public void pauseVideoPlay(String streamId, boolean muted) {
        super.pauseVideoPlay(streamId, muted);
        log("streamEngin %s muteRemoteVideoStream %s %s", getStreamService(), streamId, muted);
        /**
         * 这里不真正的注销视频流，只丢弃下行流
         */
        trtcCloud.muteRemoteVideoStream(parseStreamId(streamId), muted);
        if (!muted && remoteVideoMap.get(streamId) != null) {
            if (remoteVideoMap.get(streamId).txCloudVideoView != null) {
                trtcCloud.startRemoteView(parseStreamId(streamId), remoteVideoMap.get(streamId).txCloudVideoView);
            }
        }
        remoteVideoStateMap.put(parseStreamId(streamId), !muted);
    }

    @Override
    public void pauseVideoPush(boolean muted) {
        super.pauseVideoPush(muted);
        log("streamEngin %s muteLocalVideo %s", getStreamService(), muted);
        trtcCloud.muteLocalVideo(muted);
        localVideoMute = muted;
    }

    @Override
    public void resume() {
        super.resume();
        trtcCloud.muteLocalVideo(false);
        localVideoMute = false;
        trtcCloud.muteLocalAudio(false);
        localAudioMute = false;
    }

    @Override
    public void setAudioVolume(String streamId, int volume) {
        super.setAudioVolume(streamId, volume);
        trtcCloud.setRemoteAudioVolume(parseStreamId(streamId), volume);
    }

    @Override
    public boolean setCameraPosition(int pos) {
        // switchCamera toggles between cameras, so it is only called when the position changes.
        // startPreview resets the position to CAMERA_FRONT because it opens the front camera.
        if (lastCameraPos != pos) {
            trtcCloud.switchCamera();
        }
        lastCameraPos = pos;
        return true;
    }

    @Override
    public void setEncodeConfig(int width, int height, int bitrate, int fps) {
        super.setEncodeConfig(width, height, bitrate, fps);
        if (jsonParam != null) {
            try {
                JSONObject jsonObject = jsonParam.getJSONObject("params");
                jsonObject.put("videoWidth", width);
                jsonObject.put("videoHeight", height);
                jsonObject.put("videoBitrate", bitrate > 0 ? bitrate / 1000 : SDKConfig.captureVideoBitrate / 1000);
                jsonObject.put("videoFps", fps > 0 ? fps : SDKConfig.captureFps);
                trtcCloud.callExperimentalAPI(jsonParam.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setPlayMode(String streamId, int playMode) {
        super.setPlayMode(streamId, playMode);
        // MODE_ASPECT_FILL becomes TRTC fill mode 0, and every other value becomes 1.
        int trtcMode = playMode == MODE_ASPECT_FILL ? 0 : 1;
        trtcCloud.setRemoteViewFillMode(parseStreamId(streamId), trtcMode);
    }

    @Override
    public void startPlay(String streamId, FrameLayout frameLayout) {
        super.startPlay(streamId, frameLayout);
        startPlay(streamId, frameLayout, MODE_ASPECT_FIT);
    }

    @Override
    public void startPlay(String streamId, FrameLayout frameLayout, int playMode, String[] playUrls) {

    }

    @Override
    public void startPlayAudio(String streamId) {
        super.startPlayAudio(streamId);
        log("streamEngin %s muteRemoteAudio %s", getStreamService(), streamId);
        trtcCloud.muteRemoteAudio(parseStreamId(streamId), false);
    }

    @Override
    public void startPreview(FrameLayout frameLayout) {
        super.startPreview(frameLayout);
        startPreview(frameLayout, MODE_ASPECT_FIT);
    }

    @Override
    public void startPushStream(String streamId) {
        super.startPushStream(streamId);
        // Each push reports its success once.
        pushed = false;
        // Local video is unmuted in the SDK here, but localVideoMute is not changed.
        trtcCloud.muteLocalVideo(false);
        trtcCloud.startLocalAudio();
        // 异步通知推流成功
        postDelay(notifyPushSuccessTask, NOTIFY_DELAY);
    }

    @Override
    public void stopPlay(String streamId) {
        super.stopPlay(streamId);
        log("streamEngin %s stopRemoteView %s", getStreamService(), streamId);
        trtcCloud.stopRemoteView(parseStreamId(streamId));
        remoteAudioStateMap.remove(parseStreamId(streamId));
        remoteVideoStateMap.remove(parseStreamId(streamId));
        if (null != liveStreamCallbacks) {
            for (LiveStreamCallback callback : liveStreamCallbacks) {
                if (isShareStream(streamId)) {
                    callback.onPlayStop(streamId);
                } else {
                    callback.onPlayStop(parseStreamId(streamId));
                }
            }
        }

    }

    @Override
    public void stopPreview() {
        super.stopPreview();
        trtcCloud.stopLocalPreview();
        isPreview = false;
    }

    @Override
    public void stopPush() {
        super.stopPush();
        trtcCloud.muteLocalVideo(true);
        if (null != liveStreamCallbacks) {
            for (LiveStreamCallback callback : liveStreamCallbacks) {
                callback.onPublishStop(userId);
            }
        }
    }

    @Override
    public void startPlay(String streamId, FrameLayout videoView, int playMode) {
        super.startPlay(streamId, videoView, playMode);
        String id = parseStreamId(streamId);
        TXCloudVideoView txCloudVideoView = new TXCloudVideoView(videoView.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.removeAllViews();
        videoView.addView(txCloudVideoView, layoutParams);
        // MODE_ASPECT_FILL becomes TRTC fill mode 0, and every other value becomes 1. The
        // converted value is also stored in the holder.
        int trtcMode = playMode == MODE_ASPECT_FILL ? 0 : 1;
        if (isShareStream(streamId)) {
            if (playScreenSharing) {
                //当前有开启的屏幕分享，进行取消
                stopPlayRemoteScreen(id);
            }
            startPlayRemoteScreen(id, txCloudVideoView, trtcMode);
        } else {

            // A main stream already marked playing is stopped first; this fires onPlayStop and
            // removes both state entries, so the audio entry below is recreated as true.
            if (null != remoteVideoStateMap.get(id) && remoteVideoStateMap.get(id)) {
                stopPlay(id);
            }
            log("streamEngin %s startRemoteView %s and muteRemoteAudio false", getStreamService(), id);
            trtcCloud.setRemoteViewFillMode(id, trtcMode);
            trtcCloud.startRemoteView(id, txCloudVideoView);
            // Automatic receiving is off, so audio must be unmuted explicitly for the user to be
            // heard.
            trtcCloud.muteRemoteAudio(id, false);
            remoteVideoStateMap.put(id, true);
            if (remoteAudioStateMap.get(id) == null) {
                remoteAudioStateMap.put(id, true);
            }
        }

        VideoHolder videoHolder = new VideoHolder();
        videoHolder.playMode = trtcMode;
        videoHolder.streamId = streamId;
        videoHolder.videoView = videoView;
        videoHolder.txCloudVideoView = txCloudVideoView;
        // Replaces any earlier holder for the same full stream id.
        remoteVideoMap.put(streamId, videoHolder);
    }

    @Override
    public void startPreview(FrameLayout frameLayout, int playMode) {
        super.startPreview(frameLayout, playMode);
        trtcCloud.stopLocalPreview();
        TXCloudVideoView txCloudVideoView = new TXCloudVideoView(frameLayout.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.removeAllViews();
        frameLayout.addView(txCloudVideoView, layoutParams);
        // MODE_ASPECT_FILL becomes TRTC fill mode 0, and every other value becomes 1.
        playMode = playMode == MODE_ASPECT_FILL ? 0 : 1;
        trtcCloud.setLocalViewFillMode(playMode);
        // 使用前置摄像头开启预览
        trtcCloud.startLocalPreview(true, txCloudVideoView);
        lastCameraPos = CAMERA_FRONT;
        isPreview = true;
    }

    @Override
    public String getStreamService() {
        return "TRTC";
    }

    /**
     * Like the main-stream branch of startPlay, but it neither unmutes audio nor stores a holder.
     * playMode is passed to the SDK unconverted, so the caller must supply the TRTC value 0 or 1.
     */
    private String replay(String streamId, FrameLayout frameLayout, int playMode) {
        String id = parseStreamId(streamId);
        TXCloudVideoView txCloudVideoView = new TXCloudVideoView(frameLayout.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.removeAllViews();
        frameLayout.addView(txCloudVideoView, layoutParams);
        if (null != remoteVideoStateMap.get(id) && remoteVideoStateMap.get(id)) {
            trtcCloud.stopRemoteView(id);
            remoteAudioStateMap.remove(id);
            remoteVideoStateMap.remove(id);
        }
        trtcCloud.setRemoteViewFillMode(id, playMode);
        trtcCloud.startRemoteView(id, txCloudVideoView);
        remoteVideoStateMap.put(id, true);
        if (null == remoteAudioStateMap.get(id)) {
            remoteAudioStateMap.put(id, true);
        }
        return id;
    }

    /**
     * Restarts rendering into an existing view without touching fill mode or audio, then marks the
     * user's video as playing.
     */
    private String replay(String streamId, TXCloudVideoView txCloudVideoView) {

        String id = parseStreamId(streamId);
        log("streamEngin %s startRemoteView %s", getStreamService(), id);
        trtcCloud.startRemoteView(id, txCloudVideoView);
        remoteVideoStateMap.put(id, true);
        if (null == remoteAudioStateMap.get(id)) {
            remoteAudioStateMap.put(id, true);
        }
        return id;
    }

    /**
     * trtcMode is already the converted TRTC value, from startPlay or from the stored holder.
     */
    private void startPlayRemoteScreen(String id, TXCloudVideoView txCloudVideoView, int trtcMode) {
        trtcCloud.setRemoteSubStreamViewFillMode(id, trtcMode);
        log("streamEngin %s startRemoteSubStreamView %s", getStreamService(), id);
        trtcCloud.startRemoteSubStreamView(id, txCloudVideoView);
        playScreenSharing = true;
    }

    private void stopPlayRemoteScreen(String id) {
        log("streamEngin %s stopRemoteSubStreamView %s", getStreamService(), id);
        trtcCloud.stopRemoteSubStreamView(id);
        playScreenSharing = false;
    }

    /**
     * Per-stream record used to restore rendering: streamId is the full id with its suffix, and
     * playMode holds the converted TRTC fill mode, not the engine's MODE constant.
     */
    private class VideoHolder {
        String streamId;
        FrameLayout videoView;
        TXCloudVideoView txCloudVideoView;
        int playMode;
        boolean played;
    }
}
