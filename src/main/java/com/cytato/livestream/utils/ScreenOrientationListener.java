/*
 * Turns device orientation events into changes among four screen orientations. Each sensor
 * callback with a known angle reads the display's current rotation and maps it to one of the four
 * constants. It calls the subclass's onChanged only when that value differs from the last reported
 * one, which then becomes the new last value. The sensor angle itself is used only to drop unknown
 * readings.
 */
package com.cytato.livestream.utils;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

public abstract class ScreenOrientationListener extends OrientationEventListener {
    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ORIENTATION_PORTRAIT_REVERSE = 2;
    public static final int ORIENTATION_LANDSCAPE_REVERSE = 3;
    private Context mContext;
    /**
     * Starts as portrait, so a first event while the display is landscape reports onChanged(0, 1).
     */
    private int lastOrientation = ORIENTATION_PORTRAIT;

    public ScreenOrientationListener(Context context) {
        super(context);
        this.mContext = context;
    }

    public int getDefaultOrientation() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int orientation = ORIENTATION_PORTRAIT;
        // ROTATION_0, or any other value, leaves the portrait default.
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                orientation = ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                orientation = ORIENTATION_PORTRAIT_REVERSE;
                break;
            case Surface.ROTATION_270:
                orientation = ORIENTATION_LANDSCAPE_REVERSE;
                break;
        }
        return orientation;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if(orientation < 0) {
            return;
        }
        int currentOrientation = getDefaultOrientation();
        if(currentOrientation == lastOrientation) {
            return;
        }

        onChanged(lastOrientation, currentOrientation);
        lastOrientation = currentOrientation;
    }

    public abstract void onChanged(int from, int to);
}
