/*
 * Stand-in for the Tencent TRTC SDK, a real-time audio/video engine that can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * No engine is present. Entering a room always fails, reported through onEnterRoom with a
 * negative result as the API promises; leaving a room completes at once through onExitRoom. All
 * other calls do nothing, and no stream, volume or statistics callback is ever fired.
 */
public class TRTCCloud {

    private static TRTCCloud sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        sInstance = null;
    }

    public static void setLogDirPath(String path) {
    }

    /**
     * @return empty, no engine version
     */
    public static String getSDKVersion() {
        return "";
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * The room cannot be entered: onEnterRoom gets -1.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final TRTCCloudListener target = listener;
        if (target != null) {
            mainHandler.post(() -> target.onEnterRoom(-1));
        }
    }

    /**
     * Nothing is held, so leaving is done at once: onExitRoom gets reason 0.
     */
    public void exitRoom() {
        final TRTCCloudListener target = listener;
        if (target != null) {
            mainHandler.post(() -> target.onExitRoom(0));
        }
    }

    /**
     * @return empty, no experimental API is available
     */
    public String callExperimentalAPI(String jsonStr) {
        return "";
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
    }

    public void setAudioQuality(int quality) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void setGSensorMode(int mode) {
    }

    public void setLocalViewMirror(int mirrorType) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void switchCamera() {
    }

    public void startLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteRemoteVideoStream(String userId, boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
    }

    public void setRemoteAudioVolume(String userId, int volume) {
    }
}
