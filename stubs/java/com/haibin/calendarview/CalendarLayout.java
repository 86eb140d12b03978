// Small replacement for haibin CalendarView (com.haibin:calendarview), which no registry here
// serves. Written from this project's callers, not from the library's code.
package com.haibin.calendarview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout holding a CalendarView and, after it, a content view. Shrinking moves the
 * content up over the month until one week row is left (the calendar then pages by week);
 * expanding moves it back. Dragging the content up or down does the same.
 */
public class CalendarLayout extends LinearLayout {
    private CalendarView mCalendarView;
    private View mContentView;
    /** How far the content moves up when shrunk. */
    private int mContentViewTranslateY;
    private final int mTouchSlop;
    private float mDownX, mDownY, mStartTranslateY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    /**
     * The layout always starts expanded, and attributes that the library reads here, such as
     * calendar_show_mode and default_status, are not read by this stub.
     */
    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isExpand() {
        return mContentView == null || mContentView.getTranslationY() >= -mContentViewTranslateY / 2f;
    }

    public boolean expand() {
        return animateTo(0);
    }

    public boolean shrink() {
        return animateTo(-mContentViewTranslateY);
    }

    /** Whether the content is scrolled to its top, so that dragging down may expand. */
    protected boolean isScrollTop() {
        return mContentView == null || !isScrolledDown(mContentView);
    }

    private static boolean isScrolledDown(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view instanceof CalendarScrollView) {
            return !((CalendarScrollView) view).isScrollToTop();
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (isScrolledDown(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content view is taken as the first child after the CalendarView, whereas the library
        // finds it by the id given in app:calendar_content_view_id, which this stub does not read.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mCalendarView == null && child instanceof CalendarView) {
                mCalendarView = (CalendarView) child;
            } else if (mCalendarView != null && mContentView == null) {
                mContentView = child;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** The content is measured as tall as the space left under the week row when shrunk. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mCalendarView == null || mContentView == null) {
            return;
        }
        boolean shrunk = mContentViewTranslateY > 0 && mContentView.getTranslationY() <= -mContentViewTranslateY;
        int rowHeight = mCalendarView.mWeekBarHeight + mCalendarView.mItemHeight;
        mContentViewTranslateY = mCalendarView.getMeasuredHeight() - rowHeight;
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - rowHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > 0) {
            mContentView.measure(MeasureSpec.makeMeasureSpec(mContentView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (shrunk) {
            translateContent(-mContentViewTranslateY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContentView == null || mContentViewTranslateY <= 0) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mStartTranslateY = mContentView.getTranslationY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            float dy = ev.getY() - mDownY;
            if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)
                    && (dy < 0 ? mStartTranslateY > -mContentViewTranslateY : mStartTranslateY < 0 && isScrollTop())) {
                mDragging = true;
                mDownY = ev.getY();
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContentView == null || mContentViewTranslateY <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mStartTranslateY = mContentView.getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                translateContent(mStartTranslateY + event.getY() - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                animateTo(event.getY() < mDownY ? -mContentViewTranslateY : 0);
                return true;
            default:
                return true;
        }
    }

    private boolean animateTo(float translateY) {
        if (mContentView == null) {
            return false;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mContentView.getTranslationY(), translateY).setDuration(240);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                translateContent((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
        return true;
    }

    private void translateContent(float translateY) {
        translateY = Math.max(-mContentViewTranslateY, Math.min(0, translateY));
        mContentView.setTranslationY(translateY);
        if (mCalendarView != null && mContentViewTranslateY > 0) {
            mCalendarView.setShrinkRatio(-translateY / mContentViewTranslateY);
        }
    }

    /** A content view that tells the layout whether it is scrolled to its top. */
    public interface CalendarScrollView {
        boolean isScrollToTop();
    }
}
