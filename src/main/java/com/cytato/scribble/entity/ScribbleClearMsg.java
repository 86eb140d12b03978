/*
 * Builds the bytes of an outgoing clear command as five big-endian ints: a leading 20, the command
 * id, 0, 8 and the target id.
 */
package com.cytato.scribble.entity;

import com.koushikdutta.async.ByteBufferList;
import com.cytato.scribble.utils.Utils;

import java.nio.ByteOrder;

public class ScribbleClearMsg extends Message {
    public static final int ID = 10;
    private int cmdID = 912918;
    private int targetSentID = 0;

    @Override // com.cytato.scribble.entity.Message
    public void read(ByteBufferList byteBufferList) {
    }

    @Override // com.cytato.scribble.entity.Message
    public byte[] write() {
        // If each int becomes four bytes, five of them make 20 bytes, matching the first value
        // written.
        return Utils.concatAll(Utils.intToBytes(20, ByteOrder.BIG_ENDIAN), Utils.intToBytes(this.cmdID, ByteOrder.BIG_ENDIAN), Utils.intToBytes(0, ByteOrder.BIG_ENDIAN), Utils.intToBytes(8, ByteOrder.BIG_ENDIAN), Utils.intToBytes(this.targetSentID, ByteOrder.BIG_ENDIAN));
    }
}
