/*
 * Stand-in for the Zego LiveRoom SDK (AVKit2 API), a streaming engine that can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zego.zegoavkit2.mediaside;

/**
 * Keeps the callback it is given; with no engine, no side info ever arrives.
 */
public class ZegoMediaSideInfo {

    private IZegoMediaSideCallback callback;

    public void setMediaSideFlags(boolean start, boolean onlyAudioPublish, int mediaInfoType,
                                  int seiSendType, int channelIndex) {
    }

    public void setZegoMediaSideCallback(IZegoMediaSideCallback callback) {
        this.callback = callback;
    }
}
