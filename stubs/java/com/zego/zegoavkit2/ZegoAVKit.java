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
 * as the engine's callbacks come; the media requests are not sent (false) and fire nothing.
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

    public boolean startPlayStream(String streamID, int index, ZegoStreamExtraPlayInfo info) {
        return false;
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
