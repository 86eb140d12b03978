/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra;

import android.util.Log;

/**
 * Usage statistics. The stand-in sends none; events are logged.
 */
public class TkStatisticsManager {

    private static final TkStatisticsManager INSTANCE = new TkStatisticsManager();

    private TkStatisticsManager() {
    }

    public static TkStatisticsManager getInstance() {
        return INSTANCE;
    }

    public void onEventUserListClick(String event, String label) {
        Log.d("TkStatisticsManager", "user list click " + event + ": " + label);
    }
}
