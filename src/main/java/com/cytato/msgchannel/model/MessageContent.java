/*
 * Plain data holder for a message whose JSON form is mapped by Gson. The targetid, trace_id and
 * mtype keys are renamed to camelCase fields, and the remaining fields match their JSON keys by
 * name.
 */
package com.cytato.msgchannel.model;

import com.google.gson.annotations.SerializedName;

public class MessageContent {
    /**
     * Stored as long, unlike the int index in MessageResp.
     */
    private long index;
    private String message;
    /**
     * Kept as a string; nothing here interprets its content.
     */
    private String save;
    @SerializedName("targetid")
    private String targetId;
    @SerializedName("trace_id")
    private String traceId;
    @SerializedName("mtype")
    private String type;
    private String uuid;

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
