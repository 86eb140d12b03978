/*
 * Gson-mapped response to a message, with mtype and unixtime renamed to type and unixTime and the
 * other fields matching their JSON keys.
 */
package com.cytato.msgchannel.model;

import com.google.gson.annotations.SerializedName;

public class MessageResp {
    /**
     * Integer flag read by isCache; only the value 1 counts as cached, so 0, 2 or any other number
     * reads as not cached.
     */
    private int cache;
    private int index;
    private String message;
    @SerializedName("mtype")
    private String type;
    /**
     * Kept as the received string, not parsed into a time.
     */
    @SerializedName("unixtime")
    private String unixTime;
    private String uuid;

    /**
     * Type names declared beside the mtype field; nothing in this class compares against them.
     */
    public final static String TYPE_CLASS = "class";
    public final static String TYPE_STREAM = "stream";
    public int getCache() {
        return cache;
    }

    public int getIndex() {
        return index;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getUnixTime() {
        return unixTime;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isCache() {
        return cache == 1;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
