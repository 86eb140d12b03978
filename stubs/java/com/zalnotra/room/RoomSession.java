/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.room;

import com.velmeren.room.RoomUser;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the current room session shared by the UI. RoomClient resets it at each join.
 */
public class RoomSession {

    private static final RoomSession INSTANCE = new RoomSession();

    public static boolean isClassBegin = false;
    public static boolean isOnliyAudioRoom = false;
    public static boolean isPublishMp3 = false;
    /**
     * Users whose video is on the screen.
     */
    public static List<RoomUser> playingList = new ArrayList<>();
    /**
     * Users on stage (publish state above 0), as of the last getUserPublishStateList call.
     */
    public static List<RoomUser> publishState = new ArrayList<>();

    private RoomSession() {
    }

    public static RoomSession getInstance() {
        return INSTANCE;
    }

    /**
     * Rebuilds publishState from the room's users.
     */
    public void getUserPublishStateList() {
        publishState.clear();
        for (RoomUser user : TKRoomManager.getInstance().getUsers()) {
            if (user.getPublishState() > 0) {
                publishState.add(user);
            }
        }
    }

    static void reset() {
        isClassBegin = false;
        isOnliyAudioRoom = false;
        isPublishMp3 = false;
        playingList.clear();
        publishState.clear();
    }
}
