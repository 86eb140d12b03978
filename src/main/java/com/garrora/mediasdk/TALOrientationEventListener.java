/*
 * Tracks the display's rotation and reports it to one RotationListener as an orientation code plus
 * degrees. Configuration changes call refreshOrientation, while display changes (delivered on a
 * main-looper handler) and screen-on events call updateOrientation; refreshOrientation also ends
 * in updateOrientation. updateOrientation compares the current surface rotation with lastDegrees
 * and notifies only when it differs and the screen is not marked off. setListener switches the
 * sensor-driven onOrientationChanged on or off, and the getters return cached fields while a
 * listener is set but query the system otherwise. release undoes the registrations made in the
 * constructor.
 */
package com.garrora.mediasdk;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

public class TALOrientationEventListener extends OrientationEventListener {

    /**
     * Created on first use by getHandler.
     */
    private Handler handler = null;

    /**
     * Kept in a field so release can unregister this same instance.
     */
    DisplayManager.DisplayListener displayListener = null;

    /**
     * Stays within 0..3, because each increment that passes 3 wraps it back to 0.
     */
    private int changeCounter = 0; /* 用于防抖动 */
    /**
     * Starts at 0, so the first updateOrientation notifies only if the display is not at rotation
     * 0.
     */
    private int lastDegrees = 0; /*(0,90,180,270)*/
    private int orientationCode = Configuration.ORIENTATION_UNDEFINED;//当前屏幕属于竖直方向还是水平方向
    /**
     * Only the value 1, set by onScreenOff, blocks updateOrientation; 0 and 2 let it run.
     */
    private int screenState = 0; /* 当前屏幕状态 (0 解锁; 1 锁定； 2 熄灭) */

    private RotationListener listener = null;//方向改变监听器
    /**
     * Reads the application context rather than the context passed to the constructor, so
     * MediaSdkCore must hold an app context whenever a configuration change arrives.
     */
    private final ComponentCallbacks configCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(final Configuration conf) {
            refreshOrientation(MediaSdkCore.getAppContext());
        }

        @Override
        public void onLowMemory() {
        }
    };

    public interface RotationListener {
        /* 屏幕方向改变的监听 */
        void onRotationChanged(final int orientationCode, final int surfaceRotation);
    }

    /**
     * MediaSdkCore.getAppContext() is dereferenced here, so it must be set before construction.
     * refreshOrientation runs while listener is still null, so it fills the cached fields without
     * notifying anyone.
     */
    public TALOrientationEventListener(final Context context) {
        super(context);
        context.registerComponentCallbacks(configCallbacks);
        refreshOrientation(context);

        displayListener = new DisplayManager.DisplayListener() {

            @Override
            public void onDisplayAdded(int displayId) {
                Log.i("OrientationEvent", "Display #" + displayId + " added.");
            }

            @Override
            public void onDisplayChanged(int displayId) {
                Log.i("OrientationEvent", "Display #" + displayId + " changed.");
                // Fires for any display id, but updateOrientation reads only the default display.
                TALOrientationEventListener.this.updateOrientation();
            }

            @Override
            public void onDisplayRemoved(int displayId) {
                Log.i("OrientationEvent", "Display #" + displayId + " removed.");
            }
        };

        DisplayManager mDisplayManager =
                (DisplayManager) MediaSdkCore.getAppContext().getSystemService(Context.DISPLAY_SERVICE);
        mDisplayManager.registerDisplayListener(displayListener, getHandler());

        initScreenStateListener(context);//初始化屏幕状态监听器
    }

    /**
     * The handler is bound to the main looper, so display callbacks run on the main thread
     * whichever thread built this object.
     */
    private Handler getHandler() {
        Handler h = this.handler;
        if (h == null) {
            h = new Handler(Looper.getMainLooper());
            this.handler = h;
        }
        return h;
    }

    private ScreenStateListener screenStateListener = null;

    //初始化屏幕状态监听器
    private void initScreenStateListener(Context context) {
        // The callback is attached before startListen so no event arrives without a handler.
        screenStateListener = new ScreenStateListener(context);
        screenStateListener.setCallback(new ScreenStateListener.ScreenStateCallback() {
            @Override
            public void onScreenOn() {
                screenState = 0;
                // Re-reads the rotation after the screen comes back on, so a rotation that
                // happened while updates were blocked is reported now.
                TALOrientationEventListener.this.updateOrientation();
            }

            @Override
            public void onUserPresent() {
                screenState = 2;
            }

            @Override
            public void onScreenOff() {
                screenState = 1;
            }
        });
        screenStateListener.startListen();
    }

    private void stopScreenStateListener() {
        screenStateListener.stopListen();
    }

    //通过竖直和水平两种情况来进行获取屏幕方向
    private void updateOrientation() {
        final int degrees = getSurfaceRotation();
        TALLog.debug("OrientationEvent Direction from degrees:" + this.lastDegrees + " to degrees:" + degrees + " screenstate:" + screenState);
        // Example: lastDegrees 0, rotation 90 and screenState 0 give lastDegrees 90, code
        // LANDSCAPE, and a callback of (LANDSCAPE, 90). While screenState is 1 lastDegrees is not
        // advanced, so the change is still pending for the next call.
        if (degrees != this.lastDegrees && this.screenState != 1) {
            this.lastDegrees = degrees;// 可能是其中的某一角度 ( 0, 90, 180, 270)
            switch (degrees) {
                case 0:
                    this.orientationCode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case 90:
                    this.orientationCode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case 180:
                    this.orientationCode = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case 270:
                    this.orientationCode = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    break;
            }

            if (listener != null) {
                listener.onRotationChanged(orientationCode, degrees);
            }
        }
    }

    /**
     * Derives a two-value code. A pixel width-versus-height guess is replaced by
     * Configuration.orientation whenever they differ, then collapsed: 1 (equal to the ActivityInfo
     * portrait constant) stays PORTRAIT, and any other value, such as 2 for landscape, becomes
     * LANDSCAPE. The WindowManager size and dp values are only logged. The final updateOrientation
     * can then overwrite the code from the surface rotation.
     */
    private void refreshOrientation(final Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final Configuration conf = context.getResources().getConfiguration();
        final int widthPixel = dm.widthPixels;
        final int heightPixel = dm.heightPixels;

        TALLog.debug("screen width:" + widthPixel + " screen height:" + heightPixel);

        if (widthPixel > heightPixel) {
            this.orientationCode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            this.orientationCode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        TALLog.debug("screen config dp width:" + conf.screenWidthDp + " screen config dp height:" + conf.screenHeightDp);

        final Point screenPixelsPt = new Point();
        wm.getDefaultDisplay().getSize(screenPixelsPt);

        TALLog.debug("screen pixels width:" + screenPixelsPt.x + " screen pixels height:" + screenPixelsPt.y);

        if (this.orientationCode != conf.orientation) {
            this.orientationCode = conf.orientation;
            TALLog.debug("screen orientation is: " + this.orientationCode);
        }

        if (this.orientationCode == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || this.orientationCode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            this.orientationCode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            this.orientationCode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        updateOrientation();
    }

    public int getRotationDegrees() {
        // With a listener set, the sensor and display callbacks keep lastDegrees current, so the
        // cached value is returned. Without one, the display is queried and the result cached; an
        // unrecognised rotation leaves the old cache in place.
        if (listener != null) return this.lastDegrees;
        WindowManager wm = (WindowManager) MediaSdkCore.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getOrientation()) {
            case Surface.ROTATION_0:
                this.lastDegrees = 0;
                break;
            case Surface.ROTATION_90:
                this.lastDegrees = 90;
                break;
            case Surface.ROTATION_180:
                this.lastDegrees = 180;
                break;
            case Surface.ROTATION_270:
                this.lastDegrees = 270;
                break;

        }
        return this.lastDegrees;
    }

    public int getOrientation() {
        if (listener != null) return this.orientationCode;

        // The same collapse as in refreshOrientation, applied to Configuration.orientation: 1
        // gives PORTRAIT, and everything else, including 2 and 0, gives LANDSCAPE.
        this.orientationCode = MediaSdkCore.getAppContext().getResources().getConfiguration().orientation;

        if (this.orientationCode == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || this.orientationCode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            this.orientationCode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            this.orientationCode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        return this.orientationCode;
    }

    public int getSurfaceRotation() {
        int rotation = 0;
        WindowManager wm = (WindowManager) MediaSdkCore.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        // Maps Surface.ROTATION_* to degrees; any other value returns 0.
        switch (wm.getDefaultDisplay().getOrientation()) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;

        }
        Log.d("OrientationEvent", "getSurfaceRotation: " + rotation);
        return rotation;
    }

    public void release() {
        // Stops every event source registered in the constructor, plus the sensor, so no callback
        // reaches updateOrientation afterwards.
        stopScreenStateListener();
        DisplayManager mDisplayManager =
                (DisplayManager) MediaSdkCore.getAppContext().getSystemService(Context.DISPLAY_SERVICE);
        mDisplayManager.unregisterDisplayListener(displayListener);
        final Context appContext = MediaSdkCore.getAppContext();
        appContext.unregisterComponentCallbacks(this.configCallbacks);
        disable();
    }

    public void setListener(RotationListener listener) {
        // A non-null listener turns the sensor on. Null turns it off before clearing the field, so
        // the getters go back to querying the system.
        if (null != listener) {
            TALLog.debug("setListener enable");
            this.listener = listener;
            super.enable();
        } else {
            TALLog.debug("setListener disable");
            super.disable();
            this.listener = listener;
        }
    }

    //orientation (0-359)
    @Override
    public void onOrientationChanged(final int orientation) {
        final int oldDegrees = this.lastDegrees;
        if (orientation == ORIENTATION_UNKNOWN) return;

        if (orientation <= 330 && orientation >= 30) {
            if (orientation > 60 && orientation < 120) {
                if (oldDegrees != 270) {
                    this.changeCounter++;
                    if (this.changeCounter > 3) this.changeCounter = 0;
                } else {
                    this.changeCounter = 0;
                }
            } else if (orientation > 150 && orientation < 210) {
                if (oldDegrees != 180) {
                    this.changeCounter++;
                    if (this.changeCounter > 3) this.changeCounter = 0;
                } else {
                    this.changeCounter = 0;
                }
            } else if (orientation > 240 && orientation < 300) {
                if (oldDegrees != 90) {
                    this.changeCounter++;
                    if (this.changeCounter > 3) this.changeCounter = 0;
                } else {
                    this.changeCounter = 0;
                }
            } else {
                // Readings in the gaps between bands, such as 45 or 130, return without touching
                // the counter.
                return;
            }
        } else {
            if (oldDegrees != 0) {
                this.changeCounter++;
                if (this.changeCounter > 3) this.changeCounter = 0;
            } else {
                this.changeCounter = 0;
            }
        }
    }
}
