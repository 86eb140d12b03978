/*
 * Static getters and putters for boolean and int values in a private SharedPreferences file,
 * looked up again through the given context on each call. Writes use apply, so they return before
 * the change reaches disk, while later reads in the same process already see the new value.
 */
package com.cytato.commonutils.io;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the SDK's own SharedPreferences file.
 */
public final class SPUtils {

    private static final String FILE_NAME = "cytato_sp";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
