package com.cytato.scribble.entity;

import com.koushikdutta.async.ByteBufferList;

/**
 * One frame of the whiteboard TCP protocol. Every frame starts with four big-endian int32:
 * the whole frame length (header included), the command id, the request id and the body length,
 * followed by the body.
 */
public abstract class Message {

    /** Size of the header in bytes. */
    public static final int HEADER_LENGTH = 16;

    protected int m_packageLen;
    protected int m_cmdId;
    protected int m_reqId;
    protected int m_cmdBufferLen;

    /**
     * Parses a whole frame, header first.
     */
    public abstract void read(ByteBufferList byteBufferList);

    /**
     * The whole frame to send, header included.
     */
    public abstract byte[] write();

    public int getCmdId() {
        return m_cmdId;
    }
}
