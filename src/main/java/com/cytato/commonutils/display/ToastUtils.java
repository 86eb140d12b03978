/*
 * Static helpers that show a short toast, from text or from a string resource, and dismiss it, all
 * by way of ToastCompat.
 */
package com.cytato.commonutils.display;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts through ToastCompat.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        ToastCompat.showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int text) {
        // A null context returns early, since resolving the resource id needs it for getString.
        if (context == null) {
            return;
        }
        show(context, context.getString(text));
    }

    public static void dismiss() {
        ToastCompat.dismiss();
    }
}
