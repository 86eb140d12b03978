/*
 * Hides the soft keyboard through InputMethodManager, using the window token of the given view. A
 * null activity or view does nothing.
 */
package com.cytato.commonutils.softkeyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public final class InputUtil {

    private InputUtil() {
    }

    /**
     * Hides the soft keyboard that belongs to view's window.
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // The activity only supplies the system service; the window the keyboard is hidden from is
        // the view's window.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
