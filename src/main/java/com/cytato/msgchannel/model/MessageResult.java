package com.cytato.msgchannel.model;

/**
 * Outcome of a channel operation (join, leave, connect, message delivery): code 0 is success,
 * msg describes a failure and data carries any payload.
 */
public class MessageResult {
    private int code = -1;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MessageResult{code=" + code + ", msg='" + msg + "', data='" + data + "'}";
    }
}
