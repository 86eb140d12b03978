/*
 * Stand-in for the vendor classroom/whiteboard SDK (com.classroomsdk), which can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.classroomsdk.manage;

import com.classroomsdk.bean.ShareDoc;

/**
 * Reads the current documents kept by WhiteBoradConfig.
 */
public class WhiteBoradManager {

    private static final WhiteBoradManager INSTANCE = new WhiteBoradManager();

    private WhiteBoradManager() {
    }

    public static WhiteBoradManager getInstance() {
        return INSTANCE;
    }

    public ShareDoc getCurrentFileDoc() {
        return WhiteBoradConfig.getsInstance().getCurrentFileDoc();
    }

    public ShareDoc getCurrentMediaDoc() {
        return WhiteBoradConfig.getsInstance().getCurrentMediaDoc();
    }
}
