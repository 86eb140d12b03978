/*
 * Stand-in for the media SDK's native library (libCloudSDK_jni), which can't be had here: under
 * Robolectric (the host), its native methods are shadowed. Written from the Java layer's callers,
 * not from the vendor's code. This part: the messages the Java layer sends to the native side.
 */
package com.garrora.mediasdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * The native message handler. It knows the push state (what 0, MediaSdkCore.setPushEnabled: obj 0
 * disabled, 2 or 3 enabled), which the publishers follow (nothing is sent while it is disabled), and
 * answers each message with its own what and arg.
 */
@DoNotInstrument
@Implements(JniMsgManager.class)
public class ShadowJniMsgManager {

    static volatile boolean pushEnabled = true;

    @Implementation
    protected long initJni() {
        return 1;
    }

    @Implementation
    protected JniMsgManager.JniMsg msgToJni(long handle, int code, int arg, Object obj) {
        if (code == 0 && obj instanceof Integer) pushEnabled = (Integer) obj != 0;
        return new JniMsgManager.JniMsg(code, arg, null);
    }
}
