package com.cytato.scribble.utils;

/**
 * Connection events of a whiteboard room service, delivered on the main thread.
 */
public interface ScribbleInteractiveListener {

    /**
     * The TCP connection opened (true) or failed / closed (false, with the cause if any).
     */
    void onConnectStatus(boolean connectStatus, Exception exception);

    /**
     * Entering the whiteboard room succeeded (true) or the room was lost (false).
     */
    void onEnterRoomStatus(boolean connectStatus);

    /**
     * Leaving the room finished.
     */
    void onExitRoomStatus(boolean connectStatus);
}
