package com.cytato.scribble.entity;

import com.cytato.scribble.utils.Utils;
import com.koushikdutta.async.ByteBufferList;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Frame whose body is a UTF-8 JSON object: used for the room commands (login, page data,
 * strokes, undo/redo, pointer, heartbeat).
 */
public class ScribbleJsonMsg extends Message {

    /** Keep-alive, both ways; empty body. */
    public static final int CMD_HEARTBEAT = 1000;
    /** Client → server: {roomId, userId, userName, role, roomType}. */
    public static final int CMD_LOGIN = 1001;
    /** Server → client: {code}; 0 means the user is in the room. */
    public static final int CMD_LOGIN_ACK = 1002;
    /** Client → server: {docId, pageId}; asks for the strokes of a page. */
    public static final int CMD_OPEN_PAGE = 1003;
    /** Server → client: {docId, pageId, actions: [brush...]}; every stroke of a page. */
    public static final int CMD_PAGE_DATA = 1004;
    /** Both ways: {docId, pageId, brush}; a finished stroke. */
    public static final int CMD_ADD_ACTION = 1005;
    /** Both ways: {docId, pageId, userId, actionId}; a stroke taken back. */
    public static final int CMD_UNDO = 1006;
    /** Both ways: {docId, pageId, brush}; a stroke put back. */
    public static final int CMD_REDO = 1007;
    /** Both ways: {docId, pageId, x, y, width}; the laser pointer position. */
    public static final int CMD_MOUSE_MOVE = 1008;

    private JSONObject body;

    public ScribbleJsonMsg() {
    }

    public ScribbleJsonMsg(int cmdId, int reqId, JSONObject body) {
        this.m_cmdId = cmdId;
        this.m_reqId = reqId;
        this.body = body;
    }

    public JSONObject getBody() {
        return body;
    }

    @Override
    public void read(ByteBufferList byteBufferList) {
        m_packageLen = byteBufferList.getInt();
        m_cmdId = byteBufferList.getInt();
        m_reqId = byteBufferList.getInt();
        m_cmdBufferLen = byteBufferList.getInt();
        int length = Math.min(Math.max(m_cmdBufferLen, 0), byteBufferList.remaining());
        String text = length > 0 ? Utils.getUTFStrFormBytes(byteBufferList.getBytes(length)) : "";
        try {
            body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            body = new JSONObject();
        }
    }

    @Override
    public byte[] write() {
        byte[] data = (body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        m_cmdBufferLen = data.length;
        m_packageLen = HEADER_LENGTH + data.length;
        return Utils.concatAll(Utils.intToBytes(m_packageLen, ByteOrder.BIG_ENDIAN),
                Utils.intToBytes(m_cmdId, ByteOrder.BIG_ENDIAN),
                Utils.intToBytes(m_reqId, ByteOrder.BIG_ENDIAN),
                Utils.intToBytes(m_cmdBufferLen, ByteOrder.BIG_ENDIAN),
                data);
    }
}
