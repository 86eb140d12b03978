/*
 * Keeps one outgoing message with its id, JSON payload, acknowledgement flag, send time and result
 * callback, as plain getters and setters. The retry count and timeout carry defaults and are only
 * stored here, not enforced.
 */
package com.cytato.chat.channel.model;

import org.json.JSONObject;

/**
 * 描述:消息缓存
 */

public class StreamMessage {

    public interface Callback {
        void call(MessageResult result);
    }

    private String msgId;
    private JSONObject data;
    /**
     * In milliseconds: 180 * 1000 gives 180000, three minutes.
     */
    private long timeout = 180 * 1000L;//默认超时3分钟
    /**
     * Starts at 5 on each new instance.
     */
    private int retryCount = 5;
    /**
     * False until setAck(true) is called.
     */
    private boolean ack;
    /**
     * Stays 0 until setPostTime is called.
     */
    private long postTime;//消息发送的时间
    private Callback callback;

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
}
