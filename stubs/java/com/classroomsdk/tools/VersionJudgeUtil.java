/*
 * Stand-in for the vendor classroom/whiteboard SDK (com.classroomsdk), which can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.classroomsdk.tools;

import com.velmeren.room.RoomUser;

public class VersionJudgeUtil {

    /**
     * @return true: the client version of a user can't be judged here, so no old-version tip is
     *     raised
     */
    public static boolean versionTip(RoomUser user, String version) {
        return true;
    }
}
