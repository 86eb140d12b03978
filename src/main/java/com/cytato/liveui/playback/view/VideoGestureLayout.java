/*
 * Turns horizontal drags into forward or backward seek callbacks and short taps into clicks. The
 * layout's own touch listener, handleTouch, records the touch-down time. On up or cancel it ends
 * any gesture, and on a quick up it calls performClick. It then passes every event to a
 * GestureDetector, whose onScroll decides whether a step is horizontal and in which direction. The
 * gestured flag is set in onScroll and cleared in handleTouch, so onGestureEnd fires once per
 * touch and only when that touch scrolled horizontally. Long press is turned off in the
 * constructor, so a held finger never becomes a long-press event.
 */
package com.cytato.liveui.playback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * 横向滑动进度手势控制布局
 */
public class VideoGestureLayout extends FrameLayout {

    /**
     * Exclusive upper bound in milliseconds from down to up for a touch to count as a click.
     */
    private static final int MAX_CLICK_DURATION = 200;

    private GestureDetector gestureDetector;
    private GestureCallback callback;
    private long startClickTime;
    private boolean gestured;
    /**
     * Pixels by which the absolute horizontal step must exceed the absolute vertical step for a
     * scroll step to count as horizontal.
     */
    private int offsetX = 1;


    public VideoGestureLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Returns true for every event, so the layout keeps getting the rest of the stream after
     * ACTION_DOWN.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startClickTime = System.currentTimeMillis();
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (gestured) {
                if (callback != null) {
                    callback.onGestureEnd();
                }
                gestured = false;
            }
            //判断手指在屏幕上最长的持续时间
            long clickDuration = System.currentTimeMillis() - startClickTime;
            // A cancel ends the gesture but never clicks. Example: down at 1000 ms and up at 1150
            // ms gives 150 < 200, so the layout clicks if it is clickable.
            if (event.getAction() == MotionEvent.ACTION_UP && clickDuration < MAX_CLICK_DURATION && isClickable()) {
                performClick();
            }
        }
        // Runs after the up or cancel handling, so the detector still sees every event, including
        // the last one.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void init(@NotNull Context context) {
        // Must run before anything uses gestureDetector; the constructor calls it before
        // setIsLongpressEnabled and before installing the touch listener.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                if (callback != null) {
                    callback.onDown(e);
                }
                // Returning true from onDown lets the detector keep tracking the moves that
                // follow, which is what makes onScroll fire.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The test uses the deltas of the last step, while seek below is the total from
                // the down event e1 to the current event e2. Example: a step with dx=-5 and dy=2
                // gives 5-2=3 > 1, so it counts as horizontal.
                if (Math.abs(distanceX) - Math.abs(distanceY) > offsetX) {
                    //横向滑动
                    gestured = true;
                    float seek = e2.getX() - e1.getX();
                    // Example: a 300 px drag on a 600 px wide layout gives 0.5; drags wider than
                    // the layout are capped at 1.
                    float percent = Math.abs(seek) / getWidth();
                    if (percent > 1) {
                        percent = 1;
                    }
                    // A total of exactly zero goes to onBackward with a distance of 0.
                    if (seek > 0) {
                        if (callback != null) {
                            callback.onForward(percent, seek);
                        }
                    } else {
                        if (callback != null) {
                            callback.onBackward(percent, Math.abs(seek));
                        }
                    }
                }
                return true;
            }
        });
    }

    public void setGestureCallback(GestureCallback callback) {
        this.callback = callback;
    }

    public interface GestureCallback {
        void onDown(MotionEvent e);

        void onForward(float percent, float distanceX);

        void onBackward(float percent, float distanceX);

        void onGestureEnd();
    }

    public VideoGestureLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoGestureLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        gestureDetector.setIsLongpressEnabled(false);
        //手势的拦截处理
        setOnTouchListener((view, motionEvent) -> handleTouch(view, motionEvent));
    }


}
