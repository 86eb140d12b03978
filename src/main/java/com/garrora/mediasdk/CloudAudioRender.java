package com.garrora.mediasdk;

/**
 * Cloud audio render
 */
public class CloudAudioRender implements Runnable {

    /**
     * Called from TALMediaFactory's static block after CloudSDK_jni loads.
     */
    public static native void InitJni();

}
