/*
 * Base class for live-stream engines that supplies callback registries, shared quality snapshots
 * and a logger set up once per process. Most LiveStreamEngine operations get a default here that
 * only logs the call together with getStreamService(). Concrete engines override those operations
 * to do real work and fire the listeners held in the callback lists. Delayed and UI-thread work is
 * posted through the MainThreadExecutor singleton. destroy clears the listener registries but
 * keeps the destroy callback for later use.
 */
package com.cytato.livestream.engine;

import android.content.Context;
import android.text.TextUtils;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.commonutils.io.StorageDirUtils;
import com.cytato.livestream.entity.LiveStreamQuality;
import com.cytato.livestream.interfaces.EngineDestroyCallback;
import com.cytato.livestream.interfaces.LiveStreamCallback;
import com.cytato.livestream.interfaces.LiveStreamEngine;
import com.cytato.livestream.interfaces.LiveStreamMessageCallback;
import com.cytato.livestream.interfaces.SoundLevelCallback;
import com.cytato.logger.log.LogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractLiveStreamEngine implements LiveStreamEngine {

    /**
     * These registries are filled by the add methods and read by subclasses. The same instance can
     * be added more than once, and each remove method drops every copy.
     */
    protected List<LiveStreamCallback> liveStreamCallbacks = new ArrayList<>();
    protected List<SoundLevelCallback> soundLevelCallbacks = new ArrayList<>();
    protected List<EngineDestroyCallback> destroyCallbacks = new ArrayList<>();
    protected List<LiveStreamMessageCallback> liveStreamMessageCallbacks = new ArrayList<>();

    //推拉流质量信息
    protected volatile LiveStreamQuality publishQuality = new LiveStreamQuality();
    /**
     * Volatile, so a replacement LiveStreamQuality assigned on one thread is seen by readers on
     * another. This covers the field reference, not the object's contents.
     */
    protected volatile LiveStreamQuality playQuality = new LiveStreamQuality();

    /**
     * Nothing in this class reads or writes this map; subclasses maintain it.
     */
    protected Map<String,String> playerResolutionMap = new HashMap<>();

    /**
     * Static, so every engine instance in the process logs through the same LogManager.
     */
    private static LogManager logManager;

    public AbstractLiveStreamEngine(Context context) {
        // Only the first engine constructed sets up the logger and its folder. Contexts passed to
        // later engines do not change the folder.
        if (logManager == null) {
            logManager = LogManager.getLogger();
            logManager.setFolder(StorageDirUtils.getAppFileDir(context) + "/futurecloud/");
        }
    }

    @Override
    public void addLiveStreamCallback(LiveStreamCallback callback) {
        liveStreamCallbacks.add(callback);
    }

    @Override
    public void addLiveStreamMessageCallback(LiveStreamMessageCallback callback) {
        liveStreamMessageCallbacks.add(callback);
    }

    @Override
    public void addSoundLevelUpdateCallback(SoundLevelCallback callback) {
        soundLevelCallbacks.add(callback);
    }

    @Override
    public boolean isMicOpen() {
        // Delegates to the interface default until a subclass overrides it.
        return LiveStreamEngine.super.isMicOpen();
    }

    // 以 "_4" 结尾的流为共享流
    protected boolean isShareStream(String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }

        // True when the last "_4" sits at the very end. For "room_4" (length 6), lastIndexOf gives
        // 4, which equals 6 - 2. For "room_41" it gives 4 against 5, so the result is false. Null
        // or empty IDs return false early.
        return streamId.lastIndexOf("_4") == streamId.length() - 2;
    }

    @Override
    public void clearLastFrame(boolean clear) {
        log("streamEngin %s clearLastFrame %s", getStreamService(), clear);
    }

    @Override
    public void destroy(EngineDestroyCallback callback) {
        // The callback is not invoked here. It is kept in destroyCallbacks, which this method does
        // not clear, where a subclass can call it. A null callback is not stored.
        log("streamEngin %s destroy", getStreamService());
        if (callback != null) {
            destroyCallbacks.add(callback);
        }
        // The three listener lists are emptied, so later events reach none of the previously
        // registered callbacks unless new ones are added.
        liveStreamCallbacks.clear();
        soundLevelCallbacks.clear();
        liveStreamMessageCallbacks.clear();
    }

    @Override
    public void enableMicrophone(boolean enable) {
        log("streamEngin %s enableMicrophone %s", getStreamService(),enable);
    }

    @Override
    public void joinChannel(String roomId, String userId, String userName) {
        log("streamEngin %s joinChannel roomId [%s], userId [%s], userName [%s]", getStreamService(), roomId,userId, userName);
    }

    @Override
    public void leaveChannel() {
        log("streamEngin %s leaveChannel",getStreamService());
    }

    /**
     * Both helpers pass the format and args to the shared LogManager, using the %s placeholders
     * seen throughout this class.
     */
    protected void log(String format, Object... args) {
        logManager.log(format, args);
    }
    protected void loge(String format, Object... args) {
        logManager.e(format, args);
    }

    @Override
    public void pause() {
        log("streamEngin %s pause",getStreamService());
    }

    @Override
    public void pauseAllAudioPlay(boolean pause) {
        log("streamEngin %s pauseAllAudioPlay [%s]", getStreamService(), pause);
    }

    @Override
    public void pauseAllVideoPlay(boolean pause) {
        log("streamEngin %s pauseAllVideoPlay [%s]", getStreamService(), pause);
    }

    @Override
    public void pauseAudioPlay(String streamId, boolean pausePlay) {
        log("streamEngin %s pauseAudioPlay streamId [%s] [%s]", getStreamService(), streamId, pausePlay);
    }

    @Override
    public void pauseAudioPush(boolean pause) {
        log("streamEngin %s pauseAudioPush %s", getStreamService(), pause);
    }

    @Override
    public void pauseVideoPlay(String streamId, boolean pausePlay) {
        log("streamEngin %s pauseVideoPlay streamId [%s] [%s]", getStreamService(), streamId, pausePlay);
    }

    @Override
    public void pauseVideoPush(boolean pausePush) {
        log("streamEngin %s pauseVideoPush %s", getStreamService(), pausePush);
    }

    protected void postDelay(Runnable runnable, long delay) {
        // Runs the task on the main thread after the delay, in whatever unit executeDelay takes.
        // Keep the same Runnable instance so removeDelayTask can cancel it.
        MainThreadExecutor.getInstance().executeDelay(runnable, delay);
    }

    @Override
    public void removeAllLiveStreamCallback() {
        // Clears only LiveStreamCallback listeners; message and sound callbacks stay registered.
        liveStreamCallbacks.clear();
    }

    @Override
    public void removeAllSoundCallback() {
        soundLevelCallbacks.clear();
    }

    protected void removeDelayTask(Runnable runnable) {
        MainThreadExecutor.getInstance().removePendingTask(runnable);
    }

    @Override
    public void removeLiveStreamCallback(LiveStreamCallback callback) {
        // Iterator removal allows deleting during the walk. Matching is by reference, not equals.
        // A null argument removes nothing, because null elements are skipped by the check.
        Iterator<LiveStreamCallback> iterator = liveStreamCallbacks.iterator();
        while (iterator.hasNext()) {
            LiveStreamCallback liveStreamCallback = iterator.next();
            if (liveStreamCallback != null && callback == liveStreamCallback) {
                iterator.remove();
            }
        }
    }

    @Override
    public void removeLiveStreamMessageCallback(LiveStreamMessageCallback callback) {
        // Same reference-based removal as removeLiveStreamCallback, applied to message callbacks.
        Iterator<LiveStreamMessageCallback> iterator = liveStreamMessageCallbacks.iterator();
        while (iterator.hasNext()) {
            LiveStreamMessageCallback liveStreamMessageCallback = iterator.next();
            if (liveStreamMessageCallback != null && callback == liveStreamMessageCallback) {
                iterator.remove();
            }
        }
    }

    @Override
    public void removeSoundCallback(SoundLevelCallback callback) {
        Iterator<SoundLevelCallback> iterator = soundLevelCallbacks.iterator();
        while (iterator.hasNext()) {
            SoundLevelCallback soundCallback = iterator.next();
            if (soundCallback != null && callback == soundCallback) {
                iterator.remove();
            }
        }
    }

    @Override
    public void restoreDefaultEncodeResolution() {
        log("streamEngin %s restoreDefaultEncodeResolution", getStreamService());
    }

    @Override
    public void restoreDefaultPreviewResolution() {
        log("streamEngin %s restoreDefaultPreviewResolution", getStreamService());
    }

    @Override
    public void resume() {
        log("streamEngin %s resume", getStreamService());
    }

    protected void runOnUiThread(Runnable runnable) {
        // Hands the task to MainThreadExecutor to run on the main thread.
        MainThreadExecutor.getInstance().execute(runnable);
    }

    @Override
    public void setEncodeConfig(int width, int height, int bitrate, int frameRate) {
        // Only logs the requested width, height, bitrate and frame rate; applying them is left to
        // subclasses.
        log("streamEngin %s setEncodeConfig(width, height, bitrate, fps) (%s, %s, %s, %s)", getStreamService(), width, height, bitrate, frameRate);
    }

    @Override
    public void setPlayMode(String streamId, int mode) {
        log("streamEngin %s setPlayMode streamId [%s] mode [%s]", getStreamService(), streamId, mode);
    }

    @Override
    public void setRoomMode(int roomMode) {
        log("streamEngin %s setRoomMode %s", getStreamService(), roomMode);
    }

    /**
     * The TextureView and FrameLayout startPlay and startPreview overloads here only log. Any mode
     * argument is logged but not interpreted.
     */
    @Override
    public void startPlay(String streamId, TextureView remoteView) {
        log("streamEngin %s startPlay %s", getStreamService(), streamId);
    }

    @Override
    public void startPlayAudio(String streamId) {
        log("streamEngin %s startPlayAudio %s", getStreamService(), streamId);
    }

    @Override
    public void startPreview(TextureView localView) {
        log("streamEngin %s startPreview", getStreamService());
    }

    @Override
    public void startPushStream(String streamId) {
        log("streamEngin %s startPushStream %s", getStreamService(), streamId);
    }

    @Override
    public void stopPlay(String streamId) {
        log("streamEngin %s stopPlay %s", getStreamService(), streamId);
    }

    @Override
    public void stopPreview() {
        log("streamEngin %s stopPreview", getStreamService());
    }

    @Override
    public void stopPush() {
        log("streamEngin %s stopPush", getStreamService());
    }

    @Override
    public void startPlay(String streamId, TextureView remoteView, int mode) {
        log("streamEngin %s startPlay streamId [%s] mode [%s] ", getStreamService(), streamId, mode);
    }

    @Override
    public void startPreview(TextureView localView,int mode) {
        log("streamEngin %s startPreview %s", getStreamService(),mode);
    }

    @Override
    public void startPlay(String streamId, FrameLayout remoteView) {
        log("streamEngin %s startPlay %s", getStreamService(), streamId);
    }

    @Override
    public void startPreview(FrameLayout localView) {
        log("streamEngin %s startPreview", getStreamService());
    }

    @Override
    public void startPlay(String streamId, FrameLayout remoteView, int mode) {
        log("streamEngin %s startPlay streamId [%s] mode [%s] ", getStreamService(), streamId, mode);
    }

    @Override
    public void startPreview(FrameLayout localView, int mode) {
        log("streamEngin %s startPreview %s", getStreamService(),mode);
    }

    @Override
    public boolean isAudioPlaying(String streamId) {
        return LiveStreamEngine.super.isAudioPlaying(streamId);
    }

    @Override
    public boolean isVideoPlaying(String streamId) {
        return LiveStreamEngine.super.isVideoPlaying(streamId);
    }

    @Override
    public boolean isStreamId() {
        // Returns false for any engine that does not override it.
        return false;
    }

    /**
     * This method and the ones after it, through the sideInfoStream startPlay overloads, are empty
     * and do not even log unless a subclass overrides them.
     */
    @Override
    public void setAudioVolume(String streamId, int volume) {
    }

    @Override
    public void startServerRecordWithStreamId(String recordUrl, String mixStreamId) {
    }

    @Override
    public void stopServerRecord() {
    }

    @Override
    public void sendMediaSideInfo(String streamId, String data) {
    }

    @Override
    public void startPlay(String streamId, TextureView view, int scaleType, String[] sideInfoStream) {
    }

    @Override
    public void startPlay(String streamId, FrameLayout view, int scaleType, String[] sideInfoStream) {
    }

    /**
     * No-op adapter for SoundLevelCallback, so callers override only the level updates they need.
     */
    public static class SimpleSoundLevelCallback implements SoundLevelCallback {
        @Override
        public void onCaptureSoundLevelUpdate(String streamId, int level) {

        }

        @Override
        public void onPlaySoundLevelUpdate(String streamId, int level) {

        }
    }

    /**
     * No-op adapter covering every LiveStreamCallback event, from play and publish results to
     * quality updates, channel login, errors and server recording.
     */
    public static class SimpleLiveStreamCallback implements LiveStreamCallback {
        @Override
        public void onNetworkQuality(int direction, int quality, String streamId) {

        }

        @Override
        public void onPlayError(int retryCount, int errorCode, String streamId) {

        }

        @Override
        public void onPlayStop(String streamId) {

        }

        @Override
        public void onPlaySuccess(String streamId) {

        }

        @Override
        public void onPublishError(int retryCount, int errorCode, String streamId) {

        }

        @Override
        public void onPublishStop(String streamId) {

        }

        @Override
        public void onPublishSuccess(String streamId) {

        }

        @Override
        public void onPlayQualityUpdate(String streamId, LiveStreamQuality quality) {

        }

        @Override
        public void onPublishQualityUpdate(String streamId, LiveStreamQuality quality) {

        }

        @Override
        public void onLoginChannelFail(String roomId) {

        }

        @Override
        public void onLoginChannelSuccess(String roomId) {

        }

        @Override
        public void onError(int error, String message) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onServerRecordStart() {

        }

        @Override
        public void onServerRecordStop(int errorCode) {

        }
    }
}
