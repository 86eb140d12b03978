/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.ui.activity;

import android.app.Activity;

/**
 * Base of the room screens, holding the layout values that the video views read.
 */
public class TKBaseActivity extends Activity {
    /**
     * Margin around each video, in pixels.
     */
    public int allMargin;
    /**
     * Which arrangement of videos and board is shown.
     */
    public int mLayoutState;
    /**
     * Height of the top tool bar, in pixels.
     */
    public int toolBarHeight;
}
