/*
 * Declares a single static native method with no Java body; all of its work is done by the native
 * library.
 */
package com.garrora.mediasdk;

public class TALProcessInfo {
    public static native void initJni();
}
