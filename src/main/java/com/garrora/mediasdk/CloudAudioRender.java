package com.garrora.mediasdk;

/**
 * Cloud audio render
 */
public class CloudAudioRender implements Runnable {

    /**
     * Called from TALMediaFactory's static block after CloudSDK_jni loads.
     */
    public static native void InitJni();

    /**
     * Thread body the native engine runs this object on; the Java side keeps no loop of its own
     * (the object is created and driven only from CloudSDK_jni).
     */
    @Override
    public void run() {
    }

}
