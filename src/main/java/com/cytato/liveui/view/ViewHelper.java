package com.cytato.liveui.view;

import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Gives a view rounded corners and a shadow through its outline.
 */
public class ViewHelper {

    /**
     * The attributes read from XML: android:radius (corner radius) and android:elevation
     * (shadow). obtainStyledAttributes needs the ids in ascending order, which these are.
     */
    private static final int[] OUTLINE_ATTRS = {android.R.attr.radius, android.R.attr.elevation};

    private ViewHelper() {
    }

    /**
     * Reads the corner radius and shadow from the view's XML attributes and applies them. A view
     * built without attributes is left unchanged.
     */
    public static void setViewOutline(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs == null) {
            return;
        }
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, OUTLINE_ATTRS, defStyleAttr, defStyleRes);
        int radius = a.getDimensionPixelSize(0, 0);
        int shadow = a.getDimensionPixelSize(1, 0);
        a.recycle();
        setViewOutline(view, radius, shadow);
    }

    /**
     * Clips the view to a rectangle with corners of the given radius and casts a shadow of the
     * given elevation, both in pixels. A radius of 0 keeps square corners without clipping.
     */
    public static void setViewOutline(View view, final int radius, int shadow) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        view.setClipToOutline(radius > 0);
        view.setElevation(shadow);
    }
}
