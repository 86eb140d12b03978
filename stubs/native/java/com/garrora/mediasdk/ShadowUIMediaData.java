/*
 * Stand-in for the media SDK's native library (libCloudSDK_jni), which can't be had here: under
 * Robolectric (the host), its native methods are shadowed. Written from the Java layer's callers,
 * not from the vendor's code. This part: a media description, the properties set on it.
 */
package com.garrora.mediasdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.util.HashMap;
import java.util.Map;

/** A UIMediaData's native side: its type and properties, the video ones under their setters' names. */
@DoNotInstrument
@Implements(UIMediaData.class)
public class ShadowUIMediaData {

    private final Map<String, String> properties = new HashMap<>();

    @Implementation
    protected int create(String type) {
        properties.put("type", type);
        return 0;
    }

    @Implementation
    protected void setVideoBitrate(int videoBitrate) {
        properties.put("videoBitrate", String.valueOf(videoBitrate));
    }

    @Implementation
    protected void setVideoWidth(int videoWidth) {
        properties.put("videoWidth", String.valueOf(videoWidth));
    }

    @Implementation
    protected void setVideoHeight(int videoHeight) {
        properties.put("videoHeight", String.valueOf(videoHeight));
    }

    @Implementation
    protected void setVideoFrameRate(float frameRate) {
        properties.put("videoFrameRate", String.valueOf((int) frameRate));
    }

    @Implementation
    protected int setProperty(String key, String value) {
        properties.put(key, value);
        return 0;
    }

    @Implementation
    protected String getProperty(String key) {
        return properties.get(key);
    }

    /** A numeric property, 0 when unset. */
    int number(String key) {
        String value = properties.get(key);
        return value == null ? 0 : Integer.parseInt(value);
    }
}
