/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.room;

import com.velmeren.room.TKRoomManager;

import org.json.JSONObject;

/**
 * Values of the current room, read from the room object of the check-room answer
 * (TKRoomManager.getRoomProperties) with defaults when it has none.
 */
public class RoomInfo {

    private static final RoomInfo INSTANCE = new RoomInfo();

    private RoomInfo() {
    }

    public static RoomInfo getInstance() {
        return INSTANCE;
    }

    private static JSONObject room() {
        JSONObject room = TKRoomManager.getInstance().getRoomProperties();
        return room == null ? new JSONObject() : room;
    }

    /**
     * @return "maxvideo", default 6: how many users may be on stage
     */
    public int getMaxVideo() {
        return room().optInt("maxvideo", 6);
    }

    /**
     * @return the width part of the video aspect ratio, "wid_ratio", default 4
     */
    public int getWid_ratio() {
        int value = room().optInt("wid_ratio", 4);
        return value > 0 ? value : 4;
    }

    /**
     * @return the height part of the video aspect ratio, "hid_ratio", default 3
     */
    public int getHid_ratio() {
        int value = room().optInt("hid_ratio", 3);
        return value > 0 ? value : 3;
    }

    /**
     * @return the live stream address, "liveRtmp", empty when the room has none
     */
    public String getLiveRtmp() {
        return room().optString("liveRtmp", "");
    }
}
