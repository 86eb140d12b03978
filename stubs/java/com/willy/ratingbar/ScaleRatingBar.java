/*
 * Small replacement for the SimpleRatingBar library (com.willy.ratingbar), which can't be had
 * from a registry here. Written from the project's callers, not from the library's code.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rating bar the layouts use; it behaves as {@link BaseRatingBar}.
 */
public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
