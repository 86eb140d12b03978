/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per MIN_CLICK_INTERVAL_MS, dropping quick repeats.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL_MS = 500;
    private long lastClickTime = -MIN_CLICK_INTERVAL_MS;

    public abstract void onMultiClick(View view);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL_MS) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
