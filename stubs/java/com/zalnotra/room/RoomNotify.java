/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.room;

/**
 * Room events for the app, on the main thread.
 */
public interface RoomNotify {
    void joinRoomComplete();

    void onLeftRoomComplete();

    /**
     * @param code 1: no camera permission, 2: no microphone permission
     */
    void onWarning(int code);

    void onClassBegin();

    void onClassDismiss();

    /**
     * The room check passed but the room could not be entered.
     */
    void onEnterRoomFailed(int result, String desc);

    /**
     * @param reason one of RoomVariable.Kickout_*
     */
    void onKickOut(int reason, String fromID);
}
