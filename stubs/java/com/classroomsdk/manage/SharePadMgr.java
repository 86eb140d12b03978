/*
 * Stand-in for the vendor classroom/whiteboard SDK (com.classroomsdk), which can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.classroomsdk.manage;

public class SharePadMgr {

    private static final SharePadMgr INSTANCE = new SharePadMgr();

    private SharePadMgr() {
    }

    public static SharePadMgr getInstance() {
        return INSTANCE;
    }

    /**
     * @return empty, no document server is known
     */
    public String getDocServerAddr() {
        return "";
    }
}
