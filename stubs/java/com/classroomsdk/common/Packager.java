/*
 * Stand-in for the vendor classroom/whiteboard SDK (com.classroomsdk), which can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.classroomsdk.common;

import com.classroomsdk.bean.ShareDoc;

import org.json.JSONObject;

public class Packager {

    /**
     * @return an empty object, the page message format belongs to the vendor SDK
     */
    public static JSONObject pageSendData(ShareDoc doc) {
        return new JSONObject();
    }
}
