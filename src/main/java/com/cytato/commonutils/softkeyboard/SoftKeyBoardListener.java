/*
 * Keeps one static instance attached to an activity's decor view, and on each global layout
 * compares the window's visible height with the last recorded height. A drop of more than
 * MIN_KEYBOARD_HEIGHT pixels is reported as keyBoardShow, and a rise of that size as keyBoardHide,
 * each with the difference.
 */
package com.cytato.commonutils.softkeyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard showing and hiding for one activity, from changes of the visible
 * height of its decor view. Only one listener is active at a time: setListener replaces the
 * previous one and removeListener detaches it.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /** A change of the visible height smaller than this is not a keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    /**
     * Holds the decor view of the last activity passed to setListener until removeListener runs.
     */
    private static SoftKeyBoardListener current;

    private final View rootView;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;
    /**
     * Baseline visible height; 0 means no layout has been seen yet.
     */
    private int rootViewVisibleHeight;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the baseline, so a keyboard already open at that
                // moment is not reported as shown.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: with a baseline of 1800 and a visible height of 1000, keyBoardShow(800)
                // is called and the baseline becomes 1000.
                if (rootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Changes of 200 pixels or less leave the baseline unchanged, so the next layout
                // is still measured against the older height.
                if (visibleHeight - rootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        if (activity == null) {
            return;
        }
        // Detaching first removes the previous instance's layout listener from its decor view.
        removeListener();
        current = new SoftKeyBoardListener(activity);
        current.onSoftKeyBoardChangeListener = listener;
    }

    public static void removeListener() {
        if (current != null) {
            current.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(current.layoutListener);
            current.onSoftKeyBoardChangeListener = null;
            current = null;
        }
    }
}
