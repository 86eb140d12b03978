/*
 * Stand-in for the Tencent TRTC SDK, a real-time audio/video engine that can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * No engine is present, only a device's part. Entering a room needs the app's credentials (an
 * sdkAppId and a userSig; without them onEnterRoom gets -1, as the API reports a failure), then
 * succeeds with the time it took. In the room it reports every 2 s the local statistics of what it
 * sends (the video encode parameters of setVideoEncodeParamEx while the camera is unmuted, the
 * audio once started and unmuted) and the remote users it shows (nothing received: no remote
 * media reaches this host), and the local network as excellent. Starting the local audio sends its
 * first frame (onSendFirstLocalAudioFrame); a remote view gets its first video frame. Leaving a room
 * completes at once through onExitRoom. Volume callbacks are never fired.
 */
public class TRTCCloud {

    private static TRTCCloud sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;

    private String userId;
    private JSONObject encodeParams = new JSONObject();
    private boolean videoMuted;
    private boolean audioStarted;
    private boolean audioMuted;
    private int audioQuality = 2;
    private final Set<String> remoteViews = new LinkedHashSet<>();

    private final Runnable statistics = new Runnable() {
        @Override
        public void run() {
            TRTCStatistics st = new TRTCStatistics();
            TRTCStatistics.TRTCLocalStatistics local = new TRTCStatistics.TRTCLocalStatistics();
            if (!videoMuted) {
                local.width = encodeParams.optInt("videoWidth");
                local.height = encodeParams.optInt("videoHeight");
                local.frameRate = encodeParams.optInt("videoFps");
                local.videoBitrate = encodeParams.optInt("videoBitrate");
            }
            if (audioStarted && !audioMuted) {
                // setAudioQuality: 1 speech (16 kHz, 16 kbps), 2 default (48 kHz, 50 kbps), 3 music (48 kHz, 128 kbps)
                local.audioSampleRate = audioQuality == 1 ? 16000 : 48000;
                local.audioBitrate = audioQuality == 1 ? 16 : audioQuality == 3 ? 128 : 50;
            }
            st.localArray.add(local);
            for (String id : remoteViews) {
                TRTCStatistics.TRTCRemoteStatistics remote = new TRTCStatistics.TRTCRemoteStatistics();
                remote.userId = id;
                st.remoteArray.add(remote);
            }
            TRTCCloudDef.TRTCQuality quality = new TRTCCloudDef.TRTCQuality();
            quality.userId = userId;
            quality.quality = 1;
            if (listener != null) {
                listener.onNetworkQuality(quality, new ArrayList<>());
                listener.onStatistics(st);
            }
            mainHandler.postDelayed(this, 2000);
        }
    };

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
     * Without the app's credentials the room cannot be entered (onEnterRoom gets -1); else
     * onEnterRoom gets the milliseconds it took, and the statistics start.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final TRTCCloudListener target = listener;
        boolean credentials = params.sdkAppId > 0 && params.userSig != null && !params.userSig.isEmpty();
        long begin = SystemClock.uptimeMillis();
        if (credentials) {
            userId = params.userId;
            mainHandler.removeCallbacks(statistics);
            mainHandler.postDelayed(statistics, 2000);
        }
        if (target != null) {
            mainHandler.post(() -> target.onEnterRoom(credentials ? Math.max(1, SystemClock.uptimeMillis() - begin) : -1));
        }
    }

    /**
     * Nothing is held, so leaving is done at once: onExitRoom gets reason 0.
     */
    public void exitRoom() {
        mainHandler.removeCallbacks(statistics);
        remoteViews.clear();
        audioStarted = false;
        final TRTCCloudListener target = listener;
        if (target != null) {
            mainHandler.post(() -> target.onExitRoom(0));
        }
    }

    /**
     * Only setVideoEncodeParamEx is known: its params are the video that is sent.
     */
    public String callExperimentalAPI(String jsonStr) {
        try {
            JSONObject call = new JSONObject(jsonStr);
            if ("setVideoEncodeParamEx".equals(call.optString("api"))) encodeParams = call.getJSONObject("params");
        } catch (org.json.JSONException e) {
            // not a call this engine knows
        }
        return "";
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
    }

    public void setAudioQuality(int quality) {
        audioQuality = quality;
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
        audioStarted = true;
        final TRTCCloudListener target = listener;
        if (target != null) {
            mainHandler.post(target::onSendFirstLocalAudioFrame);
        }
    }

    public void muteLocalAudio(boolean mute) {
        audioMuted = mute;
    }

    public void muteLocalVideo(boolean mute) {
        videoMuted = mute;
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        firstFrame(userId, 0);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    /** A remote view of that stream type (0 main, 2 sub stream) gets its first video frame. */
    private void firstFrame(String userId, int streamType) {
        remoteViews.add(userId);
        final TRTCCloudListener target = listener;
        if (target != null) {
            mainHandler.post(() -> target.onFirstVideoFrame(userId, streamType, 0, 0));
        }
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        firstFrame(userId, 2);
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
