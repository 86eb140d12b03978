/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.room;

/**
 * Constants of the room.
 */
public class RoomVariable {
    /**
     * Kick-out reason: the teacher removed the user.
     */
    public static final int Kickout_ChairmanKickout = 0;
    /**
     * Kick-out reason: the same user entered again elsewhere.
     */
    public static final int Kickout_Repeat = 1;
}
