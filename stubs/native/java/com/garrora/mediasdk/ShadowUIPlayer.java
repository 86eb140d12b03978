/*
 * Stand-in for the media SDK's native library (libCloudSDK_jni), which can't be had here: under
 * Robolectric (the host), its native methods are shadowed. Written from the Java layer's callers,
 * not from the vendor's code. This part: the player, a device's pull and play.
 */
package com.garrora.mediasdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * A native player. Playing reports, through the owner's callback, started (1) and, with a stream id
 * to pull, stream ready (4); stopping a playing stream reports stopped (2). No remote media reaches
 * this host: its statistics and volume are nothing received.
 */
@DoNotInstrument
@Implements(UIPlayer.class)
public class ShadowUIPlayer {

    private UIPlayer.IPlayerCallback callback;
    private String streamId;
    private boolean playing;

    @Implementation
    protected int Create(int method, UIPlayer.IPlayerCallback callback) {
        this.callback = callback;
        return 0;
    }

    @Implementation
    protected int setPullStreamId(String streamId) {
        this.streamId = streamId;
        return 0;
    }

    @Implementation
    protected int play() {
        playing = true;
        callback.onMessage(1, 0, null);
        if (streamId != null) callback.onMessage(4, 0, null);
        return 0;
    }

    @Implementation
    protected int stop() {
        if (playing) {
            playing = false;
            callback.onMessage(2, 0, null);
        }
        return 0;
    }
}
