/*
 * Stand-in for the outside classroom SDK (its room layer, com.velmeren), which no registry
 * serves. Written from the project's callers, not from the vendor's code.
 */
package com.velmeren.room;

import android.util.Log;

/**
 * In-process notifications by number. The stand-in has no whiteboard to receive them, so a
 * posted notification is only logged.
 */
public class TKNotificationCenter {

    private static final TKNotificationCenter INSTANCE = new TKNotificationCenter();

    private TKNotificationCenter() {
    }

    public static TKNotificationCenter getInstance() {
        return INSTANCE;
    }

    public void postNotificationName(int id, Object... args) {
        Log.d("TKNotificationCenter", "notification " + id + " (" + args.length + " args)");
    }
}
