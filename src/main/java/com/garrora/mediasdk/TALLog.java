package com.garrora.mediasdk;

import android.util.Log;

/**
 * Log output of the media SDK's Java layer (tag "TALMediaSDK").
 */
public final class TALLog {

    private static final String TAG = "TALMediaSDK";

    private TALLog() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg == null ? "null" : msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg == null ? "null" : msg);
    }
}
