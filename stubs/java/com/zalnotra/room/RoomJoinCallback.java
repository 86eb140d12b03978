/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.room;

/**
 * Receives the result of RoomClient.joinRoom / joinPlayBackRoom, on the main thread: 0 when the
 * room check passed, else the room's error code (11: the server could not be reached; 101: the
 * join arguments were unusable; 4007: no room id was given).
 */
public interface RoomJoinCallback {
    void callBack(int code);
}
