package com.cytato.chat.channel.model;

import com.cytato.commonutils.json.ParameterizedTypeImpl;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Ack of a chat socket.io request: {code, data}. code 0 is success; data is parsed into the class
 * given to toMessageACK.
 */
public class MessageAck<T> {
    private int code = -1;
    private T data;

    /**
     * Parses the ack JSON with data as dataClass. Unparsable or empty text gives an ack with code
     * -1 and no data.
     */
    public static <T> MessageAck<T> toMessageACK(String json, Class<T> dataClass) {
        try {
            Type type = new ParameterizedTypeImpl(MessageAck.class, new Class[]{dataClass});
            MessageAck<T> ack = new Gson().fromJson(json, type);
            if (ack != null) {
                return ack;
            }
        } catch (Exception ignored) {
        }
        return new MessageAck<>();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MessageAck{code=" + code + ", data=" + data + '}';
    }
}
