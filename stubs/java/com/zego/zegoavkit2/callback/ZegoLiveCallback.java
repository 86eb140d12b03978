/*
 * Stand-in for the Zego LiveRoom SDK (AVKit2 API), a streaming engine that can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.entities.ZegoPlayStreamQuality;
import com.zego.zegoavkit2.entities.ZegoPublishStreamQuality;

import java.util.HashMap;

/**
 * Callbacks the engine reports through; the ZegoAVKit here fires only onLoginChannel,
 * onPublishSucc, the two quality updates, onRecvRemoteVideoFirstFrame and onPlayStop, none of the
 * others.
 */
public interface ZegoLiveCallback {
    void onLoginChannel(String channel, int result);

    void onPublishSucc(String streamID, HashMap<String, Object> streamInfo);

    void onPublishStop(int stopReason, String streamID);

    void onPlaySucc(String streamID, String channel);

    void onPlayStop(int stopReason, String streamID, String channel);

    void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality);

    void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality);

    void onVideoSizeChanged(String streamID, int width, int height);

    void onCaptureVideoSize(int width, int height);

    void onCaptureVideoFirstFrame();

    void onRecvRemoteVideoFirstFrame(String streamID);

    void onRecvRemoteAudioFirstFrame(String streamID);

    void onRenderRemoteVideoFirstFrame(String streamID);

    void onRemoteCameraStatusUpdate(String streamID, int status, int reason);

    void onRemoteMicStatusUpdate(String streamID, int status, int reason);

    void onTakeLocalViewSnapshot(Bitmap bitmap);

    void onTakeRemoteViewSnapshot(Bitmap bitmap, int index);

    void onMixStreamConfigUpdate(int errorCode, String mixStreamID, HashMap<String, Object> info);

    void onLogWillOverwrite();
}
