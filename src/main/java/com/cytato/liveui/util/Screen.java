/*
 * Reads screen and window sizes in pixels. An instance captures width, height and density from the
 * context's resource display metrics when it is built. The static helpers measure the default
 * display, the status bar through an internal dimension found by reflection, the gap above the
 * content view, and the height the system reserves below the app area.
 */
package com.cytato.liveui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class Screen {
    public int mWidth;
    public int mHeight;
    public float mDensity;

    /**
     * The fields keep the values from construction time and change only if getDefaultScreenInfos
     * is called again.
     */
    public Screen(Context context)
    {
        mWidth = 0;
        mHeight = 0;
        mDensity = 0;
        getDefaultScreenInfos(context);
    }

    /**
     * Subtracts the top of the visible window frame from the top of the content view, which gives
     * the height of any bar above the content. The result is only meaningful after the window has
     * been laid out.
     */
    public static int getAndroidBarHeigh(Activity aty)
    {
        Rect localRect = new Rect();
        aty.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        int visibleTop = localRect.top;
        int contentTop = aty.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        return contentTop - visibleTop;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Reads the status_bar_height field to get a resource id and then resolves that id to pixels.
     * Any failure along the way leaves the result at -1.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Subtracts the app-area height of the default display from the full height given by
     * getRealMetrics, e.g. 2340 - 2200 = 140 pixels. A reflection failure returns 0.
     */
    public static int getVirtualBarHeigh(Context context) {
        int y = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            y = dm.heightPixels;
            y = y - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return y;
    }

    public void getDefaultScreenInfos(Context context)
    {
        DisplayMetrics localDisplayMetrics = context.getResources().getDisplayMetrics();
        mWidth = localDisplayMetrics.widthPixels;
        mHeight = localDisplayMetrics.heightPixels;
        mDensity = localDisplayMetrics.density;
    }
}
