/*
 * Stand-in for the Zego LiveRoom SDK (AVKit2 API), a streaming engine that can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zego.zegoavkit2;

import android.content.Context;
import android.view.View;

import com.zego.zegoavkit2.callback.ZegoAVEngineCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.callback.ZegoLiveEventCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

/**
 * No engine is present: init reports failure, requests are not sent (false), and no callback is
 * ever fired.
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

    /**
     * @return false, the engine is not available
     */
    public boolean init(long appID, byte[] signKey, Context context) {
        return false;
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
     * @return false, the login request is not sent, so onLoginChannel does not follow
     */
    public boolean loginChannel(ZegoUser user, String channel) {
        return false;
    }

    public boolean logoutChannel() {
        return false;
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
