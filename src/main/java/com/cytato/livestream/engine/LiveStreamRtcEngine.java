/*
 * Wraps one media-SDK pusher and a set of per-stream players behind the live-stream engine
 * interface: publishing from the local camera, playing remote streams into views, server recording
 * and mute and pause controls. The constructor obtains the pusher and starts a single daemon
 * thread that polls pusher and player statistics every 2 seconds. Each poll writes the inherited
 * quality objects and the resolution map, then posts volume and quality notifications to the UI
 * thread. Players are cached in a concurrent map keyed by stream id and reused on later starts.
 * destroy stops the poller, hands the pusher and every player back to SdkFacade, and notifies
 * destroy callbacks after a 500 ms delay.
 */
package com.cytato.livestream.engine;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.garrora.mediasdk.CaptureEvent;
import com.garrora.mediasdk.CaptureEventListener;
import com.garrora.mediasdk.MediaPlayer2;
import com.garrora.mediasdk.MediaPusher;
import com.garrora.mediasdk.MediaStats;
import com.garrora.mediasdk.PlayerStats;
import com.garrora.mediasdk.RtcSdkCommon;
import com.garrora.mediasdk.SdkFacade;
import com.garrora.mediasdk.VideoMirrorMode;
import com.cytato.commonutils.thread.ThreadFactoryBuilder;
import com.cytato.livestream.SDKConfig;
import com.cytato.livestream.interfaces.EngineDestroyCallback;
import com.cytato.livestream.interfaces.LiveStreamCallback;
import com.cytato.livestream.interfaces.SoundLevelCallback;
import com.cytato.livestream.manager.LiveStreamRTCManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class LiveStreamRtcEngine extends AbstractLiveStreamEngine {

    public static final String TAG = LiveStreamRtcEngine.class.getSimpleName();
    /**
     * Set by startPushStream. Used as the stream id in publish-side notifications and as the text
     * of server recording messages, so it is null until a push has started.
     */
    private String pushStreamId;

    /**
     * Built by startServerRecordWithStreamId and kept so that stopServerRecord can resend the same
     * message as a stop command.
     */
    private RtcSdkCommon.TALRtmpRecordingMsg rtmpRecordingMsg;
    private MediaPusher mIRtcCapture;
    private Context mContext;
    /**
     * Concurrent because the polling thread iterates it while caller threads add players in
     * startPlayInner and clear it in destroy.
     */
    private Map<String, MediaPlayer2> mPlayerMap = new ConcurrentHashMap<String, MediaPlayer2>();
    private CaptureOnStatusChangedListener captureOnStatusChangedListener;
    /**
     * Reset to 0 for a stream on each startPlay and on stopPlay when a player exists, and cleared
     * in destroy.
     */
    private Map<String, Integer> streamRetryCountCache = new HashMap<>();
    private ScheduledExecutorService scheduleTask;

    /**
     * Set only by startPreview and stopPreview. pause, resume and stopPush change the preview
     * without touching it.
     */
    private boolean isPreViewOpen = false;

    public LiveStreamRtcEngine(Context mContext, String appId) {
        super(mContext);
        this.mContext = mContext;
        // Integer division by 1000. For example, 600000 gives 600, and any value below 1000 gives
        // 0.
        final int bitrate = SDKConfig.seatCaptureBitrate / 1000;
        // One daemon thread serves all polling, so ticks never overlap and never keep the process
        // alive.
        ThreadFactory threadFactory = new ThreadFactoryBuilder().setNameFormat("LiveStreamRTCEngine-thread-%d").setDaemon(true).build();
        scheduleTask = new ScheduledThreadPoolExecutor(1, threadFactory);
        // The engine is initialised through the manager before the pusher is taken from SdkFacade
        // and configured.
        LiveStreamRTCManager.LIVE_STREAM_RTC_MANAGER.initRtcEngine(mContext, appId);
        mIRtcCapture = SdkFacade.getPusher();
        // Default mirroring for the local preview only. enableMirror can change it later.
        mIRtcCapture.setMirrorMode(VideoMirrorMode.Video_Mirror_Only_Preview);
        int[] seatsResolution = SDKConfig.seatsResolution;
        mIRtcCapture.setCameraResolution(seatsResolution[0], seatsResolution[1], SDKConfig.seatFps);
        // Only the encoder params switch to the encode resolution and capture fps. The camera
        // resolution set above always uses the seat values.
        if (SDKConfig.highResolution) {
            mIRtcCapture.setEncoderParams(SDKConfig.encodeResolution[0], SDKConfig.encodeResolution[1], SDKConfig.captureFps, bitrate);
        } else {
            mIRtcCapture.setEncoderParams(SDKConfig.seatsResolution[0], SDKConfig.seatsResolution[1], SDKConfig.seatFps, bitrate);
        }
        // Orientation tracking starts on. destroy turns it off with enableOrientation(false) before
        // handing the pusher back through SdkFacade.setPusher.
        mIRtcCapture.enableOrientation(true);
        // The initial delay is 0, so the first poll can run on the scheduler thread before the
        // constructor returns.
        startStateListener();
        Logger.d("sdk version ---> rtc = " + SdkFacade.getVersion());
    }

    /**
     * Runs on the delayed post made by destroy. Each non-null callback is invoked once and then
     * removed, so a second run does not repeat it. Null entries are skipped and stay in the list.
     */
    private void notifyDestroyCallbacks() {
        Iterator<EngineDestroyCallback> iterator = destroyCallbacks.iterator();
        while (iterator.hasNext()) {
            EngineDestroyCallback next = iterator.next();
            if (next != null) {
                next.destroySuccess();
                iterator.remove();
            }
        }
    }

    /**
     * Entry point for each 2-second tick on the scheduler thread.
     */
    private void tickPlayerState() {
        updatePlayerState();
    }

    /**
     * 定时刷新
     */
    private void notifyPublishState(MediaStats[] mediaStats, int captureVolume) {
        // The caller has already checked that mediaStats is non-empty. Only the first element is
        // read, and its value passes through getNetQuality.
        int quality = getNetQuality(mediaStats[0].audio.keyFrameInterval);

        for (SoundLevelCallback levelCallback : soundLevelCallbacks) {
            // adjustVolume is recomputed for every listener from the same input, so each one
            // receives the same number.
            int adjustedVolume = adjustVolume(captureVolume);
            levelCallback.onCaptureSoundLevelUpdate(pushStreamId, adjustedVolume);
        }
        for (LiveStreamCallback callback : liveStreamCallbacks) {
            // The first argument of onNetworkQuality is 0 for the publish side and 1 for the play
            // side (see notifyPlayState).
            callback.onPublishQualityUpdate(pushStreamId, publishQuality);
            callback.onNetworkQuality(0, quality, pushStreamId);
        }
    }


    /**
     * 定时刷新
     */
    private void notifyPlayState(int playVolume, String streamId, PlayerStats[] playerStats) {
        // Runs on the UI thread with the stats captured by updatePlayerState for this stream.
        // playQuality is a single shared object, which each stream overwrites during the poll.
        for (SoundLevelCallback levelCallback : soundLevelCallbacks) {
            int adjustedVolume = adjustVolume(playVolume);
            levelCallback.onPlaySoundLevelUpdate(streamId, adjustedVolume);
        }
        for (LiveStreamCallback callback : liveStreamCallbacks) {
            callback.onPlayQualityUpdate(streamId, playQuality);
            int quality = getNetQuality(playerStats[0].audio.keyFrameInterval);
            callback.onNetworkQuality(1, quality, streamId);
            // Reads the "widthxheight" string that updatePlayerState stored for this stream.
            String resolution = playerResolutionMap.get(streamId);
            callback.onVideoResolution(streamId, resolution);
        }
    }

    /**
     * 启动播放
     *
     * @param streamId
     * @param textureView
     * @param playMode
     */
    private void startPlayInner(String streamId, TextureView textureView, int playMode) {
        // A player already cached for this stream is reused and only gets a new surface when a
        // view is given. Otherwise a new player is taken from SdkFacade and registered in the map.
        MediaPlayer2 mediaPlayer2 = mPlayerMap.get(streamId);
        if (null != mediaPlayer2) {
            if (textureView != null) {
                mediaPlayer2.setSurface(textureView);
            }
            mediaPlayer2.setStreamId(streamId);
        } else {
            mediaPlayer2 = SdkFacade.getPlayer();
            if (textureView != null) {
                mediaPlayer2.setSurface(textureView);
            }
            // Only new players get this setting. Cached players keep whatever they were given when
            // created.
            mediaPlayer2.setClearWhenStop(false);
            mediaPlayer2.setStreamId(streamId);
            mPlayerMap.put(streamId, mediaPlayer2);
        }
        // Mode 0 maps to content mode 0 and any other mode to 1, the same mapping setPlayMode
        // uses. The content mode is applied only when a view is given, so audio-only starts keep
        // the player's current one.
        int contentMode = playMode != 0 ? 1 : 0;
        // The map now holds a player for streamId on both branches, so this lookup is non-null.
        mediaPlayer2 = mPlayerMap.get(streamId);
        if (null != textureView)
            mediaPlayer2.setContentMode(contentMode);
        // Earlier status and error callbacks are cleared before the new ones are attached. The
        // callbacks are set before play() so status and error events raised by playback reach them.
        mediaPlayer2.clearStatusCallbacks();
        mediaPlayer2.clearErrorCallbacks();

        // The status listener receives the engine's callback list itself, so callbacks added later
        // are also notified.
        mediaPlayer2.setStatusCallback(new PlayerOnStatusChangedListener(streamId, liveStreamCallbacks));
        mediaPlayer2.setErrorCallback(new MediaPlayer2.PlayerErrorCallback() {
            @Override
            public void onError(MediaPlayer2.PlayerError playerError) {
                for (LiveStreamCallback callback : liveStreamCallbacks) {
                    callback.onError(playerError.ordinal(), playerError.toString());
                }
            }
        });
        mediaPlayer2.play();
    }

    private void startStateListener() {
        // Fixed rate, 0 s initial delay, 2 s period. The task runs until destroy shuts the
        // executor down.
        scheduleTask.scheduleAtFixedRate(() -> tickPlayerState(),
                0,
                2,
                TimeUnit.SECONDS);
    }

    /**
     * Polls on the scheduler thread. Statistics are written here, and listeners are notified
     * through runOnUiThread. Null or empty stats arrays skip a source entirely, with no
     * notification for it.
     */
    private void updatePlayerState() {
        if (null != mIRtcCapture) {
            MediaStats[] mediaStats = mIRtcCapture.getMediaStats();
            if (null != mediaStats && mediaStats.length > 0) {
                // Only the first stats element is used. Fields are stored as strings, with
                // cropLeft and cropRight truncated to int.
                publishQuality.setPktLostRate(String.valueOf((int) mediaStats[0].video.cropLeft));
                publishQuality.setQuality(String.valueOf(mediaStats[0].audio.keyFrameInterval));
                publishQuality.setRtt(String.valueOf((int) mediaStats[0].video.cropRight));
                publishQuality.setVideoBitrate(String.valueOf(mediaStats[0].video.bitrate));
                publishQuality.setVideoFPS(String.valueOf(mediaStats[0].video.fps));
                int captureVolume = mIRtcCapture.getRealTimeVolumeLevel();
                // This null check gates both the sound-level and the quality notifications,
                // because both run inside notifyPublishState.
                if (null != soundLevelCallbacks) {
                    runOnUiThread(() -> notifyPublishState(mediaStats, captureVolume));
                }
            }
        }
        // The entry set of the concurrent map is weakly consistent, so players added or removed
        // during a poll may or may not be visited.
        if (!mPlayerMap.isEmpty()) {
            for (Map.Entry<String, MediaPlayer2> mediaPlayerCache : mPlayerMap.entrySet()) {
                PlayerStats[] talPlayerStats = mediaPlayerCache.getValue().getStreamStats();
                if (null != talPlayerStats && talPlayerStats.length > 0) {
                    String streamId = mediaPlayerCache.getKey();
                    playQuality.setPktLostRate(String.valueOf((int) talPlayerStats[0].video.cropLeft));
                    playQuality.setQuality(String.valueOf(talPlayerStats[0].audio.keyFrameInterval));
                    playQuality.setRtt(String.valueOf((int) talPlayerStats[0].video.cropRight));
                    playQuality.setVideoBitrate(String.valueOf(talPlayerStats[0].video.bitrate));
                    playQuality.setAudioBitrate(String.valueOf(talPlayerStats[0].audio.bitrate));
                    playQuality.setVideoFPS(String.valueOf(talPlayerStats[0].video.fps));
                    playQuality.setAudioSampleRate(String.valueOf(talPlayerStats[0].audio.fps));
                    // Stored as width, "x", height. For example, a frame 640 wide and 360 high
                    // gives "640x360".
                    playerResolutionMap.put(streamId, (talPlayerStats[0].video.frameInfo.frameWidth + "x" + talPlayerStats[0].video.frameInfo.frameHeight));

                    // Captured here on the polling thread, so the UI-thread notification uses the
                    // value from this tick.
                    int PlayVolume = mediaPlayerCache.getValue().getRealTimeVolumeLevel();
                    if (null != soundLevelCallbacks) {
                        runOnUiThread(() -> notifyPlayState(PlayVolume, streamId, talPlayerStats));
                    }
                }
            }
        }
    }

    /**
     * Delegates with play mode 0. The superclass hook is called here and again inside the
     * three-argument overload.
     */
    @Override
    public void startPlay(String streamId, FrameLayout videoLayout) {
        super.startPlay(streamId, videoLayout);
        startPlay(streamId, videoLayout, 0);
    }

    /**
     * @param streamId
     * @param playUrls 针对rtmp 的流地址
     */
    @Override
    public void startPlay(String streamId, FrameLayout videoLayout, int playMode, String[] playUrls) {

    }

    @Override
    public void startPlay(String streamId, FrameLayout videoLayout, int playMode) {
        super.startPlay(streamId, videoLayout, playMode);
        // Any existing children of the layout are removed, and a new full-size TextureView is
        // added for each start.
        videoLayout.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        TextureView textureView = new TextureView(videoLayout.getContext());
        textureView.setLayoutParams(params);
        videoLayout.addView(textureView);
        startPlayInner(streamId, textureView, playMode);
        // The retry counter for this stream starts again at 0 on every start with a view.
        // startPlayAudio does not touch it.
        streamRetryCountCache.put(streamId, 0);
    }

    @Override
    public void startPlayAudio(String streamId) {
        super.startPlayAudio(streamId);
        // No view and mode 0. The player's surface and content mode stay as they were.
        startPlayInner(streamId, null, 0);
    }

    @Override
    public void stopPlay(String streamId) {
        super.stopPlay(streamId);
        // The player is stopped but stays in the map, so a later start reuses it and polling still
        // reads its statistics.
        MediaPlayer2 mediaPlayer2 = mPlayerMap.get(streamId);
        if (null != mediaPlayer2) {
            mediaPlayer2.stop();
            streamRetryCountCache.put(streamId, 0);
        }
    }

    /**
     * 整体摄像头转向
     */
    @Override
    public boolean setCameraPosition(int cameraId) {
        // cameraId is not read. Each call toggles the camera through switchCamera, and any
        // exception thrown by it is turned into false.
        try {
            mIRtcCapture.switchCamera();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void startPreview(FrameLayout videoLayout) {
        super.startPreview(videoLayout);
        startPreview(videoLayout, 0);
    }

    @Override
    public void startPreview(FrameLayout videoLayout, int mode) {
        super.startPreview(videoLayout, mode);
        // After destroy the pusher is null, so the preview request is ignored, although the
        // superclass hook has already run.
        if (null == mIRtcCapture) {
            return;
        }
        // Mode 0 maps to content mode 0 and any other mode to 1, so 2 also becomes 1.
        int contentMode = mode == 0 ? 0 : 1;
        videoLayout.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        SurfaceView surfaceView = new SurfaceView(videoLayout.getContext());
        surfaceView.setLayoutParams(params);
        // The content mode and display target are set before startPreview, so the preview begins
        // on the new SurfaceView.
        videoLayout.addView(surfaceView);
        mIRtcCapture.setContentMode(contentMode);
        mIRtcCapture.setDisplayTarget(surfaceView);
        mIRtcCapture.startPreview();
        isPreViewOpen = true;
    }

    @Override
    public void stopPreview() {
        super.stopPreview();
        // This stop passes true, while pause and stopPush pass false.
        mIRtcCapture.stopPreview(true);
        isPreViewOpen = false;
    }

    /**
     * Scales by 1.5, truncates, and clamps to 0..100. For example, 40 gives 60, 80 gives 120 and
     * is clamped to 100, and -10 gives -15 and is clamped to 0.
     */
    private int adjustVolume(int volumeLevel) {
        int volume = (int) (volumeLevel * 1.5);
        if (volume < 0) {
            volume = 0;
        } else if (volume > 100) {
            volume = 100;
        }
        return volume;
    }

    /**
     * Input 1 first becomes 2, so 1, 2 and -1 all return 3. Every other value is returned
     * unchanged, for example 0 stays 0 and 4 stays 4.
     */
    private int getNetQuality(int netQuality) {
        // 1、2、-1 统一按 3 处理
        if (netQuality == 1) {
            netQuality = 2;
        }
        if (netQuality == -1 || netQuality == 2) {
            netQuality = 3;
        }
        return netQuality;
    }

    /**
     * 设置喇叭播放模式
     *
     * @param streamId
     */
    @Override
    public void setPlayMode(String streamId, int mode) {
        super.setPlayMode(streamId, mode);
        // The same mapping as startPreview and startPlayInner: 0 stays 0, and anything else
        // becomes 1.
        int contentMode = mode == 0 ? 0 : 1;
        MediaPlayer2 mediaPlayer2 = mPlayerMap.get(streamId);
        if (null != mediaPlayer2) {
            mediaPlayer2.setContentMode(contentMode);
        }
    }

    @Override
    public void resume() {
        // Restarts the pusher preview without changing isPreViewOpen, and does nothing once
        // destroy has cleared the pusher.
        super.resume();
        if (null != mIRtcCapture) {
            mIRtcCapture.startPreview();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (null != mIRtcCapture) {
            mIRtcCapture.stopPreview(false);
        }
    }

    @Override
    public void startPushStream(String streamId) {
        super.startPushStream(streamId);
        this.pushStreamId = streamId;
        // Earlier capture listeners are removed first, so events from this push reach only the new
        // listener for this streamId.
        mIRtcCapture.clearCaptureListeners();
        this.captureOnStatusChangedListener = null;
        this.captureOnStatusChangedListener = new CaptureOnStatusChangedListener(streamId, liveStreamCallbacks);
        mIRtcCapture.setCaptureListener(captureOnStatusChangedListener);
        // The publish stream id is set before startPush.
        mIRtcCapture.setPublishStreamId(streamId);
        mIRtcCapture.startPush();
    }

    @Override
    public void stopPush() {
        super.stopPush();
        if (null != mIRtcCapture) {
            mIRtcCapture.stopPush();
            // Stopping a push also stops the local preview, with false as the argument, and leaves
            // isPreViewOpen as it was.
            mIRtcCapture.stopPreview(false);
        }
    }

    @Override
    public void setAudioVolume(String playId, int volume) {
        super.setAudioVolume(playId, volume);
        // Values outside 0..100 are ignored. Accepted values are multiplied by 10, so 50 is sent
        // to the player as 500.
        if (volume >= 0 && volume <= 100) {
            MediaPlayer2 mediaPlayer2 = mPlayerMap.get(playId);
            if (null == mediaPlayer2) {
                return;
            }
            mediaPlayer2.setVolume(volume * 10);
        }
    }

    @Override
    public void enableMicrophone(boolean enable) {
        super.enableMicrophone(enable);
        // The pusher must still exist, because this line has no null check. It therefore has to be
        // called before destroy.
        mIRtcCapture.muteAudio(!enable);
    }

    @Override
    public boolean enableMirror(boolean mirror, boolean encodeMirror) {

        // destroy sets the pusher to null, and after that the method reports false without
        // changing anything.
        if (mIRtcCapture == null) {
            return false;
        }
        // Resulting modes: mirror and encodeMirror both true gives Preview_Remote. Mirror true with
        // encodeMirror false gives Only_Preview. Mirror false gives None whatever encodeMirror is.
        VideoMirrorMode mode = mirror ? VideoMirrorMode.Video_Mirror_Preview_Remote : VideoMirrorMode.Video_Mirror_None;
        if (!encodeMirror && mirror) {
            mode = VideoMirrorMode.Video_Mirror_Only_Preview;
        }
        mIRtcCapture.setMirrorMode(mode);
        return true;
    }

    @Override
    public void setEncodeConfig(int width, int height, int bitrate, int frameRate) {
        super.setEncodeConfig(width, height, bitrate, frameRate);
        // A bitrate of 0 falls back to SDKConfig.captureVideoBitrate, and a frame rate of 0 or
        // less falls back to SDKConfig.captureFps. For example, (1280, 720, 0, 0) uses both
        // defaults, while a bitrate of 1500000 becomes 1500.
        final int MBitrate = (bitrate == 0 ? SDKConfig.captureVideoBitrate : bitrate) / 1000;
        frameRate = frameRate > 0 ? frameRate : SDKConfig.captureFps;
        // The camera and the encoder receive the same width, height and frame rate.
        mIRtcCapture.setCameraResolution(width, height, frameRate);
        mIRtcCapture.setEncoderParams(width, height, frameRate, MBitrate);
    }

    @Override
    public void restoreDefaultEncodeResolution() {
        super.restoreDefaultEncodeResolution();
        // Both camera and encoder go back to the seat values, which matches the constructor's
        // non-highResolution path.
        final int bitrate = SDKConfig.seatCaptureBitrate / 1000;
        mIRtcCapture.setCameraResolution(SDKConfig.seatsResolution[0], SDKConfig.seatsResolution[1], SDKConfig.seatFps);
        mIRtcCapture.setEncoderParams(SDKConfig.seatsResolution[0], SDKConfig.seatsResolution[1], SDKConfig.seatFps, bitrate);
    }


    @Override
    public void restoreDefaultPreviewResolution() {
        // Only the camera resolution is reset, and the encoder parameters are left as they are.
        mIRtcCapture.setCameraResolution(SDKConfig.seatsResolution[0], SDKConfig.seatsResolution[1], SDKConfig.seatFps);
    }

    @Override
    public void setPreviewResolution(int width, int height) {
        // The frame rate always comes from SDKConfig.captureFps, whatever the current encoder rate
        // is.
        mIRtcCapture.setCameraResolution(width, height, SDKConfig.captureFps);
    }



    @Override
    public void startServerRecordWithStreamId(String recordUrl, String mixStreamId) {
        rtmpRecordingMsg = new RtcSdkCommon.TALRtmpRecordingMsg();
        RtcSdkCommon.RecordingCmd.TALRecordingCmdStart.getValue();
        rtmpRecordingMsg.enabled = true;
        // The text is the current push stream id, which is null if no push has started.
        rtmpRecordingMsg.text = pushStreamId;
        // A single entry of the form recordUrl/mixStreamId, for example "t1/s9".
        rtmpRecordingMsg.list = new String[]{String.format(Locale.ENGLISH, "%s/%s", recordUrl, mixStreamId)};
        // OK results produce onServerRecordStart on every callback. Any other result produces
        // onServerRecordStop with reason 12.
        RtcSdkCommon.sendRecordingMsg(rtmpRecordingMsg, new RtcSdkCommon.RecordingCallback() {
            public void OnRecordRsp(RtcSdkCommon.RecordingResultHolder recordingResultHolder) {
                Log.d(TAG, "录制 -> " + recordingResultHolder.result.toString());
                for (LiveStreamCallback streamCallback : liveStreamCallbacks) {
                    if (recordingResultHolder.result == RtcSdkCommon.RecordingResult.TALRecordingResOK) {
                        streamCallback.onServerRecordStart();
                    } else {
                        streamCallback.onServerRecordStop(12);
                    }
                }
            }
        });
    }

    @Override
    public void stopServerRecord() {
        // Without an earlier start there is no message to resend, so the call returns silently.
        if (null == rtmpRecordingMsg) {
            return;
        }
        rtmpRecordingMsg.type = RtcSdkCommon.CMD_STOP_VALUE;
        RtcSdkCommon.sendRecordingMsg(rtmpRecordingMsg, new RtcSdkCommon.RecordingCallback() {
            public void OnRecordRsp(RtcSdkCommon.RecordingResultHolder recordingResultHolder) {
                Log.d(TAG, "停止录制 -> " + recordingResultHolder.result.toString());
                // OK gives reason 11, and any other result gives reason 12.
                int reason = (recordingResultHolder.result == RtcSdkCommon.RecordingResult.TALRecordingResOK)
                        ? 11
                        : 12;
                for (LiveStreamCallback streamCallback : liveStreamCallbacks) {
                    streamCallback.onServerRecordStop(reason);
                }
            }
        });
    }

    @Override
    public boolean isPreViewOpen() {
        return isPreViewOpen;
    }

    @Override
    public void joinChannel(String conferenceId, String uid, String userName) {
        super.joinChannel(conferenceId, uid, userName);
        // The conference, user and name are set on SdkFacade, which holds them globally.
        SdkFacade.setConfId(conferenceId);
        SdkFacade.setUserId(uid);
        SdkFacade.setUserName(userName);
        // Success is reported synchronously right after the setters, without waiting for any SDK
        // response. Null callbacks are skipped.
        for (LiveStreamCallback streamCallback : liveStreamCallbacks) {
            if (null != streamCallback) {
                streamCallback.onLoginChannelSuccess(conferenceId);
            }
        }
    }

    @Override
    public void leaveChannel() {
        super.leaveChannel();
    }

    @Override
    public void pauseVideoPush(boolean pause) {
        super.pauseVideoPush(pause);
        if (null != mIRtcCapture) {
            // Pausing video sets the pusher to audio-only, and false restores video.
            mIRtcCapture.setAudioOnly(pause);
        }
    }

    @Override
    public void pauseAudioPush(boolean pause) {
        super.pauseAudioPush(pause);
        if (null != mIRtcCapture) {
            mIRtcCapture.setAudioSilence(pause);
        }
    }

    @Override
    public void pauseVideoPlay(String streamId, boolean pause) {
        super.pauseVideoPlay(streamId, pause);
        // An unknown stream id is ignored.
        MediaPlayer2 mediaPlayer2 = mPlayerMap.get(streamId);
        if (null != mediaPlayer2) {
            mediaPlayer2.muteVideo(pause);
        }
    }

    @Override
    public void pauseAudioPlay(String streamId, boolean pause) {
        super.pauseAudioPlay(streamId, pause);
        MediaPlayer2 mediaPlayer2 = mPlayerMap.get(streamId);
        if (null != mediaPlayer2) {
            mediaPlayer2.muteAudio(pause);
        }
    }

    @Override
    public void pauseAllVideoPlay(boolean pause) {
        super.pauseAllVideoPlay(pause);
        // Mutes or unmutes video on every cached player, including stopped ones that remain in the
        // map.
        Iterator<Map.Entry<String, MediaPlayer2>> playerIterator = mPlayerMap.entrySet().iterator();
        while (playerIterator.hasNext()) {
            MediaPlayer2 mediaPlayer2 = playerIterator.next().getValue();
            if (null != mediaPlayer2) {
                mediaPlayer2.muteVideo(pause);
            }
        }
    }

    @Override
    public void pauseAllAudioPlay(boolean pause) {
        super.pauseAllAudioPlay(pause);
        Iterator<Map.Entry<String, MediaPlayer2>> playerIterator = mPlayerMap.entrySet().iterator();
        while (playerIterator.hasNext()) {
            MediaPlayer2 mediaPlayer2 = playerIterator.next().getValue();
            if (null != mediaPlayer2) {
                mediaPlayer2.muteAudio(pause);
            }
        }
    }

    /**
     * Order: the superclass hook runs, polling is shut down (a tick already running may still
     * finish), then the pusher and players go back to SdkFacade and the references are dropped.
     * Destroy callbacks fire 500 ms later.
     */
    @Override
    public void destroy(EngineDestroyCallback callback) {
        super.destroy(callback);
        if (null != scheduleTask) {
            scheduleTask.shutdown();
        }
        streamRetryCountCache.clear();
        if (null != mIRtcCapture) {
            // Orientation tracking is disabled before the pusher is handed back through setPusher.
            mIRtcCapture.enableOrientation(false);
            SdkFacade.setPusher(mIRtcCapture);
            mIRtcCapture = null;
        }
        Iterator<Map.Entry<String, MediaPlayer2>> playerIterator = mPlayerMap.entrySet().iterator();
        while (playerIterator.hasNext()) {
            MediaPlayer2 mediaPlayer2 = playerIterator.next().getValue();
            if (null != mediaPlayer2) {
                // Every cached player is returned before the map is cleared, so later lookups find
                // nothing.
                SdkFacade.setPlayer(mediaPlayer2);
            }
        }
        mPlayerMap.clear();

        postDelay(() -> notifyDestroyCallbacks(), 500);
    }

    @Override
    public boolean isMuteVideo(String streamId) {
        // Returns false for a stream with no cached player.
        MediaPlayer2 mediaPlayer2 = mPlayerMap.get(streamId);
        if (null == mediaPlayer2) {
            return false;
        }
        return mediaPlayer2.isVideoMuted();
    }

    @Override
    public boolean isMuteAudio(String streamId) {
        MediaPlayer2 mediaPlayer2 = mPlayerMap.get(streamId);
        if (null == mediaPlayer2) {
            return false;
        }
        return mediaPlayer2.isAudioMuted();
    }

    @Override
    public boolean isMutePushVideo() {
        // Returns false once destroy has cleared the pusher. Otherwise it returns the pusher's
        // isStreaming result.
        if (null != mIRtcCapture) {
            return mIRtcCapture.isStreaming();
        }
        return false;
    }

    @Override
    public boolean isMutePushAudio() {
        if (null != mIRtcCapture) {
            return mIRtcCapture.isAudioSilenced();
        }
        return false;
    }

    @Override
    public String getStreamService() {
        return "RTC";
    }

    @Override
    public boolean isStreamId() {
        return true;
    }

    /**
     * Static, so it holds only the stream id and the callback list it was given. It is created
     * anew on each startPushStream.
     */
    public static class CaptureOnStatusChangedListener implements CaptureEventListener {

        private String mStreamID;
        private List<LiveStreamCallback> callbacks;

        public CaptureOnStatusChangedListener(String streamId, List<LiveStreamCallback> callbacks) {
            mStreamID = streamId;
            this.callbacks = callbacks;
        }

        private void onError(int code, String error) {
            if (!callbacks.isEmpty()) {
                for (LiveStreamCallback callback : callbacks) {
                    callback.onError(code, error);
                }
            }
        }

        @Override
        public void OnCaptureEvent(CaptureEvent captureEvent, int i) {
            switch (captureEvent) {
                case CAPTURE_EVENT_CAMERA_OPEN_SUCCESS:
                    break;
                case CAPTURE_EVENT_PUBLISH_STARTED:
                    if (!callbacks.isEmpty()) {
                        for (LiveStreamCallback callback : callbacks) {
                            callback.onPublishSuccess(mStreamID);
                        }
                    }
                    break;
                case CAPTURE_EVENT_PUBLISH_STOPPED:
                    if (!callbacks.isEmpty()) {
                        for (LiveStreamCallback callback : callbacks) {
                            callback.onPublishStop(mStreamID);
                        }
                    }
                    break;
                default:
                    if (captureEvent.isError()) {
                        onError(captureEvent.getCode(), captureEvent.toString());
                    }
                    break;
            }
        }
    }

    /**
     * A non-static inner class, so break events use the outer engine's liveStreamCallbacks while
     * stop and ready use the list passed in. One instance is created for each startPlayInner call.
     */
    public class PlayerOnStatusChangedListener implements MediaPlayer2.PlayerStatusCallback {

        /**
         * Deduplicates stop events. For example, Stopped followed by Stopped gives one onPlayStop,
         * and StreamReady clears the flag so the next Stopped is reported again.
         */
        private boolean stoped;
        private String mStreamID;
        private List<LiveStreamCallback> callbacks;

        public PlayerOnStatusChangedListener(String streamId, List<LiveStreamCallback> callbacks) {
            this.mStreamID = streamId;
            this.callbacks = callbacks;
        }

        @Override
        public void onStatus(MediaPlayer2.PlayerStatus playerStatus) {
            switch (playerStatus) {
                case TALPlayerStatusStopped:
                    if (stoped) {
                        // 已经进入stop事件，这里直接跳过
                        return;
                    }
                    if (!callbacks.isEmpty()) {
                        for (LiveStreamCallback callback : callbacks) {
                            callback.onPlayStop(mStreamID);
                        }
                    }
                    stoped = true;
                    break;
                case TALPlayerStatusStreamReady:
                    if (!callbacks.isEmpty()) {
                        for (LiveStreamCallback callback : callbacks) {
                            callback.onPlaySuccess(mStreamID);
                        }
                    }
                    stoped = false;
                    break;
                case TALPlayerStatuAudioBreak: // 音频卡顿开始
                    // Break start and end events carry the fixed label "rtc" with the stream id
                    // and are not deduplicated.
                    for (LiveStreamCallback callback : liveStreamCallbacks) {
                        callback.onAudioCatonStart("rtc", mStreamID);
                    }
                    break;
                case TALPlayerStatuAudioBreakEnd: // 音频卡顿结束
                    for (LiveStreamCallback callback : liveStreamCallbacks) {
                        callback.onAudioCatonEnd("rtc", mStreamID);
                    }
                    break;
                case TALPlayerStatuVideoBreak: // 视频卡顿开始
                    for (LiveStreamCallback callback : liveStreamCallbacks) {
                        callback.onVideoCatonStart("rtc", mStreamID);
                    }
                    break;
                case TALPlayerStatuVideoBreakEnd: // 视频卡顿结束
                    for (LiveStreamCallback callback : liveStreamCallbacks) {
                        callback.onVideoCatonEnd("rtc", mStreamID);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
