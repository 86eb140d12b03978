/*
 * Stand-in for the Zego LiveRoom SDK (AVKit2 API), a streaming engine that can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zego.zegoavkit2.mixstream;

/**
 * No mixing service is present: requests are not sent and the callback is never fired.
 */
public class ZegoStreamMixer {

    private IZegoMixStreamExCallback callback;

    /**
     * @return -1, the request is not sent
     */
    public int mixStreamEx(ZegoMixStreamConfig config, String mixStreamID) {
        return -1;
    }

    public void setMixStreamExCallback(IZegoMixStreamExCallback callback) {
        this.callback = callback;
    }
}
