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
import com.zego.zegoavkit2.entity.ZegoUser;

/**
 * No media engine is present: init succeeds and a channel login is answered on the main thread,
 * as the engine's callbacks come; a stream played from its URLs reaches its line's server; the
 * other media requests are not sent (false) and fire nothing.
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

    public static void setPlayQualityMonitorCycle(long cycleMs) {
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    public boolean init(long appID, byte[] signKey, Context context) {
        return true;
    }

    public boolean unInit() {
        return false;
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
        return false;
    }

    public boolean enableAECWhenHeadsetDetected(boolean enable) {
        return false;
    }

    public boolean setAudioBitrate(int bitrate) {
        return false;
    }

    public boolean setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode mode) {
        return false;
    }

    public void setCapturePipelineScaleMode(int mode) {
    }

    public boolean setAppOrientation(int orientation) {
        return false;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        this.avConfig = config;
        return false;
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
        return true;
    }

    public boolean setLocalView(View view) {
        return false;
    }

    public boolean startPreview() {
        return false;
    }

    public boolean stopPreview() {
        return false;
    }

    public boolean enableCaptureMirror(boolean enable) {
        return false;
    }

    public boolean enablePreviewMirror(boolean enable) {
        return false;
    }

    public boolean enableMic(boolean enable) {
        return false;
    }

    public boolean enableMicDevice(boolean enable) {
        return false;
    }

    public boolean enableCamera(boolean enable) {
        return false;
    }

    /**
     * @return false, publishing is not started, so neither onPublishSucc nor onPublishStop follows
     */
    public boolean startPublish(String streamID, String title) {
        return false;
    }

    public boolean stopPublish() {
        return false;
    }

    public boolean setRemoteView(int index, View view) {
        return false;
    }

    public boolean setRemoteViewMode(int index, ZegoAVKitCommon.ZegoVideoViewMode mode) {
        return false;
    }

    /**
     * @return false, playing is not started, so no play callback follows
     */
    public boolean startPlayStream(String streamID, int index) {
        return false;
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
        return false;
    }

    public boolean activateAudioPlayStream(int index, boolean active) {
        return false;
    }

    public boolean activateVideoPlayStream(int index, boolean active) {
        return false;
    }

    public boolean setPlayVolume(int volume, int index) {
        return false;
    }
}
