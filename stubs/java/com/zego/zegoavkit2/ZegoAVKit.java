/*
 * Stand-in for the Zego LiveRoom SDK (AVKit2 API), a streaming engine that can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zego.zegoavkit2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoavkit2.callback.ZegoAVEngineCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.callback.ZegoLiveEventCallback;
import com.zego.zegoavkit2.entities.ZegoPlayStreamQuality;
import com.zego.zegoavkit2.entities.ZegoPublishStreamQuality;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * No media engine is present, only a device's part: init succeeds and a channel login is answered
 * on the main thread, as the engine's callbacks come. A publish succeeds (onPublishSucc) and then
 * reports, every 3 s, what it sends: the video config's frame rate and bitrate while the camera is
 * on, the audio bitrate while the microphone is on. A played stream gives its first video frame
 * (onRecvRemoteVideoFirstFrame), then each play cycle a quality with nothing received (no remote
 * media reaches this host). Logging out stops both. A stream played from its lines' URLs (with
 * ZegoStreamExtraPlayInfo) reaches its line's server. The other media requests are accepted (true)
 * and fire nothing.
 */
public class ZegoAVKit {

    private ZegoLiveCallback liveCallback;
    private ZegoLiveEventCallback liveEventCallback;
    private ZegoAVEngineCallback engineCallback;
    private ZegoAvConfig avConfig;

    public static void setConfig(String config) {
    }

    public static void setAudioDeviceMode(int mode) {
    }

    private static long playQualityCycle = 3000;

    public static void setPlayQualityMonitorCycle(long cycleMs) {
        playQualityCycle = cycleMs;
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    private String publishing;
    private final Set<String> playing = new LinkedHashSet<>();
    private boolean camera = true;
    private boolean mic = true;
    private int audioBitrate;

    private final Runnable publishQuality = new Runnable() {
        @Override
        public void run() {
            if (publishing == null) return;
            ZegoPublishStreamQuality q = new ZegoPublishStreamQuality();
            q.vencFps = camera && avConfig != null ? avConfig.getVideoFPS() : 0;
            q.vkbps = camera && avConfig != null ? avConfig.getVideoBitrate() / 1000.0 : 0;
            q.akbps = mic ? audioBitrate / 1000.0 : 0;
            if (liveCallback != null) liveCallback.onPublishQualityUpdate(publishing, q);
            main.postDelayed(this, 3000);
        }
    };

    private final Runnable playQuality = new Runnable() {
        @Override
        public void run() {
            if (playing.isEmpty()) return;
            for (String streamID : playing.toArray(new String[0])) {
                if (liveCallback != null) liveCallback.onPlayQualityUpdate(streamID, new ZegoPlayStreamQuality());
            }
            main.postDelayed(this, playQualityCycle);
        }
    };

    public boolean init(long appID, byte[] signKey, Context context) {
        return true;
    }

    public boolean unInit() {
        logoutChannel();
        return true;
    }

    /**
     * @return empty, no engine version
     */
    public String version() {
        return "";
    }

    public void setZegoLiveCallback(ZegoLiveCallback callback) {
        this.liveCallback = callback;
    }

    public void setZegoLiveEventCallback(ZegoLiveEventCallback callback) {
        this.liveEventCallback = callback;
    }

    public void setZegoAVEngineCallback(ZegoAVEngineCallback callback) {
        this.engineCallback = callback;
    }

    public void setBusinessType(int businessType) {
    }

    public boolean setFrontCam(boolean front) {
        return true;
    }

    public boolean enableAECWhenHeadsetDetected(boolean enable) {
        return true;
    }

    public boolean setAudioBitrate(int bitrate) {
        audioBitrate = bitrate;
        return true;
    }

    public boolean setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode mode) {
        return true;
    }

    public void setCapturePipelineScaleMode(int mode) {
    }

    public boolean setAppOrientation(int orientation) {
        return true;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        this.avConfig = config;
        return true;
    }

    /**
     * The login succeeds: onLoginChannel(channel, 0) follows.
     */
    public boolean loginChannel(ZegoUser user, String channel) {
        main.post(() -> {
            if (liveCallback != null) liveCallback.onLoginChannel(channel, 0);
        });
        return true;
    }

    public boolean logoutChannel() {
        stopPublish();
        playing.clear();
        return true;
    }

    public boolean setLocalView(View view) {
        return true;
    }

    public boolean startPreview() {
        return true;
    }

    public boolean stopPreview() {
        return true;
    }

    public boolean enableCaptureMirror(boolean enable) {
        return true;
    }

    public boolean enablePreviewMirror(boolean enable) {
        return true;
    }

    public boolean enableMic(boolean enable) {
        mic = enable;
        return true;
    }

    public boolean enableMicDevice(boolean enable) {
        return true;
    }

    public boolean enableCamera(boolean enable) {
        camera = enable;
        return true;
    }

    /**
     * The publish succeeds: onPublishSucc(streamID) follows, then the quality of what is sent.
     */
    public boolean startPublish(String streamID, String title) {
        publishing = streamID;
        main.removeCallbacks(publishQuality);
        main.post(() -> {
            if (liveCallback != null) liveCallback.onPublishSucc(streamID, new HashMap<>());
        });
        main.postDelayed(publishQuality, 3000);
        return true;
    }

    public boolean stopPublish() {
        publishing = null;
        main.removeCallbacks(publishQuality);
        return true;
    }

    public boolean setRemoteView(int index, View view) {
        return true;
    }

    public boolean setRemoteViewMode(int index, ZegoAVKitCommon.ZegoVideoViewMode mode) {
        return true;
    }

    /**
     * The stream plays: its first video frame follows (onRecvRemoteVideoFirstFrame), then a
     * quality each play cycle.
     */
    public boolean startPlayStream(String streamID, int index) {
        playing.add(streamID);
        main.post(() -> {
            if (liveCallback != null && playing.contains(streamID)) liveCallback.onRecvRemoteVideoFirstFrame(streamID);
        });
        main.removeCallbacks(playQuality);
        main.postDelayed(playQuality, playQualityCycle);
        return true;
    }

    /**
     * Plays a stream from its lines' URLs (the CDN's RTMP or FLV play): no media is decoded; the
     * first line's server is reached in the background (an HTTP GET that answers 200 for an
     * http(s) line, a connection to its host and port for an rtmp line), then
     * onRecvRemoteVideoFirstFrame follows, or onPlayStop with reason 2 (a failure) when it can't be.
     */
    public boolean startPlayStream(String streamID, int index, ZegoStreamExtraPlayInfo info) {
        String[] urls = info.rtmpUrls != null && info.rtmpUrls.length > 0 ? info.rtmpUrls : info.flvUrls;
        if (urls == null || urls.length == 0) return false;
        new Thread(() -> {
            boolean reached = reach(urls[0]);
            main.post(() -> {
                if (liveCallback == null) return;
                if (reached) liveCallback.onRecvRemoteVideoFirstFrame(streamID);
                else liveCallback.onPlayStop(2, streamID, "");
            });
        }, "zego-play").start();
        return true;
    }

    private static boolean reach(String url) {
        try {
            java.net.URI uri = java.net.URI.create(url);
            if ("rtmp".equals(uri.getScheme())) {
                try (java.net.Socket socket = new java.net.Socket()) {
                    socket.connect(new java.net.InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 1935 : uri.getPort()), 3000);
                    return true;
                }
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) uri.toURL().openConnection();
            c.setConnectTimeout(3000);
            try {
                return c.getResponseCode() == 200;
            } finally {
                c.disconnect();
            }
        } catch (java.io.IOException | IllegalArgumentException e) {
            return false;
        }
    }

    public boolean stopPlayStream(String streamID) {
        playing.remove(streamID);
        return true;
    }

    public boolean activateAudioPlayStream(int index, boolean active) {
        return true;
    }

    public boolean activateVideoPlayStream(int index, boolean active) {
        return true;
    }

    public boolean setPlayVolume(int volume, int index) {
        return true;
    }
}
