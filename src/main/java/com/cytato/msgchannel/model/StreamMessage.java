/*
 * Mutable holder for one outgoing payload together with its delivery settings: a timeout, a retry
 * budget, an ack flag, a post time, a message id, and a callback that receives a MessageResult.
 */
package com.cytato.msgchannel.model;

import org.json.JSONObject;

public class StreamMessage {
    private JSONObject data;
    /**
     * Defaults to 180000 ms, that is 1000 × 60 × 3.
     */
    private long timeout = 1000 * 60 * 3;
    private boolean ack;
    /**
     * Defaults to 5; nothing in this class decrements it.
     */
    private int retryCount = 5;
    private Callback callback;
    /**
     * Zero until setPostTime is called.
     */
    private long postTime;
    /**
     * Null until setMsgId is called; no id is generated here.
     */
    private String msgId;

    public StreamMessage() {
    }

    public Callback getCallback() {
        return callback;
    }

    public JSONObject getData() {
        return data;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getPostTime() {
        return postTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isAck() {
        return ack;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public interface Callback {
        void call(MessageResult result);
    }
}
