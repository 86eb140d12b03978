package com.garrora.mediasdk;

import android.hardware.Camera;

public class CloudVideoCapture implements Camera.PreviewCallback, Camera.ErrorCallback {

    public static native void InitJni();

    /**
     * Forwards to Camera.getNumberOfCameras; zero on a device without cameras.
     */
    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Preview frames are consumed by the native engine that owns this object; nothing is kept
     * on the Java side.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }

    @Override
    public void onError(int error, Camera camera) {
        TALLog.error("CloudVideoCapture camera error:" + error);
    }

}
