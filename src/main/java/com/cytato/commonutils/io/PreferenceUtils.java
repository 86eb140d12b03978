/*
 * Lazily creates one shared wrapper around a private SharedPreferences file and reads string
 * values from it. The context of the first getInstance call opens the file; contexts passed to
 * later calls are ignored.
 */
package com.cytato.commonutils.io;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the SDK's SharedPreferences file (the same file SPUtils uses).
 */
public class PreferenceUtils {

    private static final String FILE_NAME = "cytato_sp";
    private static volatile PreferenceUtils instance;
    private final SharedPreferences sp;

    private PreferenceUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance(Context context) {
        // Double-checked locking: the volatile field lets callers skip the lock once the instance
        // exists, and the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (PreferenceUtils.class) {
                if (instance == null) {
                    instance = new PreferenceUtils(context);
                }
            }
        }
        return instance;
    }

    public String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
