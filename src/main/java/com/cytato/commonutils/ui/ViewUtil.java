/*
 * Static helpers set a view to VISIBLE, INVISIBLE or GONE; INVISIBLE still keeps the view's layout
 * space, while GONE frees it.
 */
package com.cytato.commonutils.ui;

import android.view.View;

/**
 * Visibility shortcuts; a null view is ignored.
 */
public final class ViewUtil {

    /**
     * The private constructor keeps the class static-only.
     */
    private ViewUtil() {
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void goneView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
