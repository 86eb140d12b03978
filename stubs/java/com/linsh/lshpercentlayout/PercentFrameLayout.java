/*
 * Small replacement for the lshpercentlayout library (com.linsh.lshpercentlayout), which can't be
 * had from a registry here. Written from the project's callers, not from the library's code.
 */
package com.linsh.lshpercentlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain frame layout; percentage sizes of the original are not applied.
 */
public class PercentFrameLayout extends FrameLayout {

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
