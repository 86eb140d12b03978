/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.tools;

import android.view.View;
import android.view.ViewGroup;

public class TkVideoViewCatchUtils {

    private static final TkVideoViewCatchUtils INSTANCE = new TkVideoViewCatchUtils();

    private TkVideoViewCatchUtils() {
    }

    public static TkVideoViewCatchUtils getmInstance() {
        return INSTANCE;
    }

    /**
     * Takes view out of its parent, if it has one, so it can be added elsewhere.
     */
    public void removeSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
