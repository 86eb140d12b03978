/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, and sizes scaled from a layout drawn for a screen BASE_WIDTH pixels wide.
 */
public class ScreenScale {

    private static final int BASE_WIDTH = 1024;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static DisplayMetrics metrics() {
        Resources resources = appContext != null ? appContext.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * @return value scaled by screen width / BASE_WIDTH, at least 1 for a positive value
     */
    public static int getScaleValueByWidth(int value) {
        int scaled = (int) ((long) value * getScreenWidth() / BASE_WIDTH);
        return value > 0 ? Math.max(1, scaled) : scaled;
    }
}
