/*
 * Stand-in for the media SDK's native library (libCloudSDK_jni), which can't be had here: under
 * Robolectric (the host), its native methods are shadowed. Written from the Java layer's callers,
 * not from the vendor's code. This part: the publisher, a device's capture, encode and push.
 */
package com.garrora.mediasdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadow.api.Shadow;

/**
 * A native publisher. Publishing starts and stops with the capture events PUBLISH_STARTED and
 * PUBLISH_STOPPED, reported through the owner's callback; while it publishes (and pushing is
 * enabled, see ShadowJniMsgManager) its statistics are the video it encodes, as the last encoder
 * parameters give it, unless it pushes audio only. Its microphone level is the host's silence.
 */
@DoNotInstrument
@Implements(UIPublisher.class)
public class ShadowUIPublisher {

    private UIPublisher.IPublisherCallback callback;
    private UIMediaData encoder;
    private boolean audioOnly;
    private boolean publishing;

    @Implementation
    protected int Create(int method, UIPublisher.IPublisherCallback callback) {
        this.callback = callback;
        return 0;
    }

    @Implementation
    protected int UpdateEncoderParam(UIMediaData param) {
        encoder = param;
        return 0;
    }

    @Implementation
    protected int ControlPushAudioOnly(boolean isAudioOnly) {
        audioOnly = isAudioOnly;
        return 0;
    }

    /** The mirror mode (VideoMirrorMode's value) that a publisher was set to last. */
    public static volatile int mirrorMode;

    @Implementation
    protected int SetMirrorMode(int mode) {
        mirrorMode = mode;
        return 0;
    }

    @Implementation
    protected int StartPublish() {
        publishing = true;
        callback.onMessage(1, 0, CaptureEvent.CAPTURE_EVENT_PUBLISH_STARTED);
        return 0;
    }

    @Implementation
    protected int StopPublish() {
        if (publishing) {
            publishing = false;
            callback.onMessage(1, 0, CaptureEvent.CAPTURE_EVENT_PUBLISH_STOPPED);
        }
        return 0;
    }

    @Implementation
    protected int destory() {
        publishing = false;
        return 0;
    }

    @Implementation
    protected void GetStatistics(UIPublisher.TsStatistics audio, UIPublisher.TsStatistics video) {
        if (!publishing || !ShadowJniMsgManager.pushEnabled || audioOnly || encoder == null) return;
        ShadowUIMediaData sent = Shadow.extract(encoder);
        video.sendBitrate = sent.number("videoBitrate");
        video.sendFrameRate = sent.number("videoFrameRate");
        video.sendWidth = sent.number("videoWidth");
        video.sendHeight = sent.number("videoHeight");
    }
}
