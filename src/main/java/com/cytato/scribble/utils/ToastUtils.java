/*
 * Static helpers that show short toasts through ToastCompat and dismiss the current one.
 */
package com.cytato.scribble.utils;

import android.content.Context;
import android.widget.Toast;

import com.cytato.commonutils.display.ToastCompat;

/**
 * 弹窗工具类
 */
public class ToastUtils {

    public static void cancelToast() {
        ToastCompat.dismiss();
    }

    public static void show(Context context, CharSequence text) {
        ToastCompat.showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Resolves the string resource id through the context before showing it.
     */
    public static void show(Context context, int text) {
        show(context, context.getString(text));
    }

}
