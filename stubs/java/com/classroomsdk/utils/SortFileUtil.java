/*
 * Stand-in for the vendor classroom/whiteboard SDK (com.classroomsdk), which can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.classroomsdk.utils;

import com.classroomsdk.bean.ShareDoc;

import java.util.List;

public class SortFileUtil {

    private static final SortFileUtil INSTANCE = new SortFileUtil();

    private SortFileUtil() {
    }

    public static SortFileUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Leaves the list in its order; the sort rules belong to the vendor SDK.
     */
    public void toSort(int type, boolean isUp, List<ShareDoc> list, boolean isShowWhiteBoard) {
    }
}
