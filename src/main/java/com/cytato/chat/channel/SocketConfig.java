package com.cytato.chat.channel;

/**
 * Options for the chat socket: each value replaces the built-in default only when positive.
 */
public class SocketConfig {
    /**
     * socket.io reconnection attempts.
     */
    public int reconnectionAttempts;
    /**
     * socket.io connect timeout in ms.
     */
    public long timeout;
    /**
     * Interval in ms at which the send queue is checked.
     */
    public long loopInterval;
}
