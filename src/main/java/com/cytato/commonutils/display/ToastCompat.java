package com.cytato.commonutils.display;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Keeps at most one toast on screen: a new one cancels the previous. Calls from any thread are
 * moved to the main thread, and the application context is used so no activity is held.
 */
public final class ToastCompat {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private ToastCompat() {
    }

    public static void showToast(final Context context, final CharSequence text, final int duration) {
        if (context == null || text == null) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(appContext, text, duration);
                try {
                    sToast.show();
                } catch (Exception ignored) {
                    // Android 7.1 can throw BadTokenException when the window is already gone.
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    /**
     * Cancels the toast currently shown, if any.
     */
    public static void dismiss() {
        Runnable cancel = new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                    sToast = null;
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cancel.run();
        } else {
            MAIN.post(cancel);
        }
    }
}
