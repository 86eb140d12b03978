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

}
