/*
 * ConstraintLayout that claims every touch event for itself once setInterceptTouch(true) is
 * called, so its children stop receiving touches. Until then it behaves like a plain
 * ConstraintLayout.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CustomTouchConstraintLayout extends ConstraintLayout {
    private boolean interceptTouch;


    public CustomTouchConstraintLayout(Context context) {
        super(context);
    }

    public CustomTouchConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTouchConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the gesture to this layout's own onTouchEvent, and a child already
        // handling it gets a cancel.
        if (interceptTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
