/*
 * Stand-in for the vendor classroom/whiteboard SDK (com.classroomsdk), which can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.classroomsdk.common;

public class RoomControler {

    /**
     * @return false, no room configuration is available
     */
    public static boolean isShowAssistantAV() {
        return false;
    }
}
