/*
 * Detects the soft keyboard opening and closing on every global layout pass of a root view. It
 * compares the root view's height with the height of the window's visible frame. The constructor
 * registers the helper as a layout listener at once, so detection starts on construction. The open
 * flag flips only when the difference crosses 200 pixels, and each flip goes to the registered
 * listeners in the order they were added.
 */
package com.cytato.commonutils.softkeyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View activityRootView;
    private int lastSoftKeyboardHeightInPx;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this(activityRootView, false);
    }

    /**
     * Pass true when the keyboard is already showing so the first layout pass does not report an
     * opening.
     */
    public SoftKeyboardStateHelper(View activityRootView, boolean isSoftKeyboardOpened) {
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void notifyOnSoftKeyboardClosed() {
        // Callbacks should not add or remove listeners, since the for-each over the LinkedList
        // would then throw ConcurrentModificationException.
        for (SoftKeyboardStateListener listener : listeners) {
            if (null != listener) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    private void notifyOnSoftKeyboardOpened(int keyboardHeightInPx) {
        // Recorded only on opening, so after a close it still holds the last open height.
        this.lastSoftKeyboardHeightInPx = keyboardHeightInPx;

        for (SoftKeyboardStateListener listener : listeners) {
            if (null != listener) {
                listener.onSoftKeyboardOpened(keyboardHeightInPx);
            }

        }

    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        if (null != listener) {
            this.listeners.add(listener);
        }
    }

    public int getLastSoftKeyboardHeightInPx() {
        return this.lastSoftKeyboardHeightInPx;
    }

    public boolean isSoftKeyboardOpened() {
        return this.isSoftKeyboardOpened;
    }

    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        this.activityRootView.getWindowVisibleDisplayFrame(visibleFrame);
        // Example: root height 1920 and a visible frame from 72 to 1100 give 1920 - 1028 = 892,
        // which is above 200, so a closed keyboard is reported open with height 892. A difference
        // of exactly 200 matches neither branch and leaves the state unchanged.
        int heightDiff = this.activityRootView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
        if (!this.isSoftKeyboardOpened && heightDiff > 200) {
            this.isSoftKeyboardOpened = true;
            this.notifyOnSoftKeyboardOpened(heightDiff);
        } else if (this.isSoftKeyboardOpened && heightDiff < 200) {
            this.isSoftKeyboardOpened = false;
            this.notifyOnSoftKeyboardClosed();
        }

    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        if (null != listener) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Changes the flag without notifying listeners; the next layout pass compares against the new
     * value.
     */
    public void setIsSoftKeyboardOpened(boolean isSoftKeyboardOpened) {
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
    }

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardClosed();

        void onSoftKeyboardOpened(int keyboardHeightInPx);
    }
}
