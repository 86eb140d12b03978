package com.cytato.liveui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * FrameLayout that the user can drag with one finger. It never leaves its parent: while dragging,
 * and whenever the parent is laid out again, x and y are kept between 0 and the parent's size
 * minus this view's size. A touch that moves less than the touch slop stays a click, for this view
 * and for its children.
 */
public class NewDragViewLimit extends FrameLayout {

    private final int mTouchSlop;
    private float mDownRawX;
    private float mDownRawY;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private View mLimitParent;

    private final OnLayoutChangeListener mParentLayoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            moveTo(getX(), getY());
        }
    };

    public NewDragViewLimit(@NonNull Context context) {
        this(context, null);
    }

    public NewDragViewLimit(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewDragViewLimit(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof View) {
            mLimitParent = (View) getParent();
            mLimitParent.addOnLayoutChangeListener(mParentLayoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeParentListener();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger has moved past the slop the children lose the touch, so a drag
                // that starts on a button does not click it.
                if (passedSlop(ev)) {
                    mDragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && passedSlop(event)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    moveTo(mDownX + event.getRawX() - mDownRawX, mDownY + event.getRawY() - mDownRawY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    performClick();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Stops following the parent's layout and ends a drag in progress. Call when the screen is
     * destroyed.
     */
    public void destroy() {
        mDragging = false;
        removeParentListener();
    }

    private void startTouch(MotionEvent event) {
        mDownRawX = event.getRawX();
        mDownRawY = event.getRawY();
        mDownX = getX();
        mDownY = getY();
        mDragging = false;
    }

    private boolean passedSlop(MotionEvent event) {
        float dx = event.getRawX() - mDownRawX;
        float dy = event.getRawY() - mDownRawY;
        return dx * dx + dy * dy > mTouchSlop * mTouchSlop;
    }

    /**
     * Moves to (x, y) in the parent's coordinates, clamped so the whole view stays inside it.
     */
    private void moveTo(float x, float y) {
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        float maxX = Math.max(0, parent.getWidth() - getWidth());
        float maxY = Math.max(0, parent.getHeight() - getHeight());
        setX(Math.min(Math.max(x, 0), maxX));
        setY(Math.min(Math.max(y, 0), maxY));
    }

    private void removeParentListener() {
        if (mLimitParent != null) {
            mLimitParent.removeOnLayoutChangeListener(mParentLayoutListener);
            mLimitParent = null;
        }
    }
}
