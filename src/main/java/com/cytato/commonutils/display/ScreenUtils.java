/*
 * Returns the screen width or height in pixels, each read from one Point filled by getScreenSize.
 * When a WindowManager is available the size comes from its default display; otherwise the
 * resource display metrics are used.
 */
package com.cytato.commonutils.display;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen size in pixels, read from the default display (the current orientation).
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).y;
    }

    private static Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window service, the resource metrics still give a size instead of a zero
        // Point.
        if (wm != null) {
            wm.getDefaultDisplay().getSize(point);
        } else {
            point.x = context.getResources().getDisplayMetrics().widthPixels;
            point.y = context.getResources().getDisplayMetrics().heightPixels;
        }
        return point;
    }
}
