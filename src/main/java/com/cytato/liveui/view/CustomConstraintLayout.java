/*
 * ConstraintLayout that lets a touch listener watch every event headed for its children without
 * taking them. setOnTouchListener only stores the listener, and onInterceptTouchEvent calls it
 * while interceptTouch is true.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CustomConstraintLayout extends ConstraintLayout {
    /**
     * ClassTitleBar.setParentInterceptTouch toggles this; false stops the listener from being
     * called.
     */
    private boolean interceptTouch = true;//默认消费
    private View.OnTouchListener listener;

    public CustomConstraintLayout(Context context) {
        super(context);
    }

    public CustomConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener's return value is ignored and interception falls through to the superclass,
        // so children still get the events.
        if (interceptTouch) {
            if (listener != null) {
                listener.onTouch(this, ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    /**
     * The listener is stored rather than registered with View, so this layout's own onTouchEvent
     * never calls it.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        listener = l;
    }

}
