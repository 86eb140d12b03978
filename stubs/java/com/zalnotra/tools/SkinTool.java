/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Skin of the room UI. The stand-in has one skin: the layout's own images.
 */
public class SkinTool {

    private static final SkinTool INSTANCE = new SkinTool();

    private SkinTool() {
    }

    public static SkinTool getmInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the loading image the layout gave, and starts it when it is an animation.
     */
    public void setLoadingSkin(Context context, ImageView loadingView) {
        if (loadingView == null) {
            return;
        }
        Drawable drawable = loadingView.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
