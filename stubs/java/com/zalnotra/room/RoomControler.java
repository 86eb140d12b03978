/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.room;

/**
 * Room feature switches. The stand-in room has fixed ones.
 */
public class RoomControler {

    /**
     * @return false: a shared video closes when it ends
     */
    public static boolean isNotCloseVideoPlayer() {
        return false;
    }

    /**
     * @return false: the assistant's video is not shown
     */
    public static boolean isShowAssistantAV() {
        return false;
    }

    /**
     * @return true: the chat list is shown
     */
    public static boolean isShowImList() {
        return true;
    }
}
