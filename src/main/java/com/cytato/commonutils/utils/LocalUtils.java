package com.cytato.commonutils.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Locale checks.
 */
public final class LocalUtils {

    private LocalUtils() {
    }

    /**
     * True when the app's current language is Chinese (mainland, Taiwan or any other region).
     */
    public static boolean isCnOrTw(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale != null && "zh".equalsIgnoreCase(locale.getLanguage());
    }
}
