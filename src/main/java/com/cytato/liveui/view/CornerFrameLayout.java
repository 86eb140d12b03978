/*
 * FrameLayout that hands its XML attributes, style attribute and style resource to
 * ViewHelper.setViewOutline while it is built. setViewOutline later lets code pass a radius and
 * shadow through the same helper.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CornerFrameLayout extends FrameLayout {

    public CornerFrameLayout(@NonNull Context context) {
        // Each shorter constructor passes null attributes and zero styles into the four-argument
        // one, so the helper runs once per instance. That FrameLayout constructor needs API 21.
        this(context, null);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ViewHelper.setViewOutline(this, attrs, defStyleAttr, defStyleRes);
    }

    public void setViewOutline(int radius, int shadow){
        ViewHelper.setViewOutline(this, radius, shadow);
    }

}
