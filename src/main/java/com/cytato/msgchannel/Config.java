package com.cytato.msgchannel;

/**
 * Options for a channel: each value replaces the built-in default only when positive.
 */
public class Config {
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
