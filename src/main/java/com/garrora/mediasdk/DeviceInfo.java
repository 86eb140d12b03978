/*
 * Reads the OS release, manufacturer and model from android.os.Build.
 */
package com.garrora.mediasdk;

import android.os.Build;

public final class DeviceInfo {
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Overrides nothing; MediaSdkCore registers it with JniMsgManager under key 2.
     */
    public static final JniMsgManager.JniListener emptyListener = new JniMsgManager.JniListener() {

    };
}
