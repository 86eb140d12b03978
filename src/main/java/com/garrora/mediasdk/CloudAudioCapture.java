package com.garrora.mediasdk;

/**
 * Cloud audio Capture
 */
public class CloudAudioCapture implements Runnable {

    /**
     * Called from TALMediaFactory's static block after CloudSDK_jni loads.
     */
    public static native void InitJni();

}
