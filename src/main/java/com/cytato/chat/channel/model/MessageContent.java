/*
 * Describes one outgoing chat message as plain getters and setters. Gson reads and writes type
 * under "mtype", targetId under "targetid" and traceId under "trace_id".
 */
package com.cytato.chat.channel.model;

import com.google.gson.annotations.SerializedName;

public class MessageContent {
    @SerializedName("mtype")
    private String type;//消息类型
    /**
     * A long, while MessageResp and HistoryMsg hold their index as an int.
     */
    private long index;//消息顺序
    @SerializedName("targetid")
    private String targetId;//发送目标
    @SerializedName("trace_id")
    private String traceId;
    private String uuid;
    private String message;//消息内容
    private String save;//消息保存



    public long getIndex() {
        return index;
    }

    public String getMessage() {
        return message;
    }

    public String getSave() {
        return save;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
