/*
 * Holds one message received over the socket, with Gson reading type from "mtype" and unixTime
 * from "unixtime". The TYPE_ constants name the string values that type is compared against.
 */
package com.cytato.chat.channel.model;

import com.google.gson.annotations.SerializedName;

/**
 * 描述:通过Socket返回的消息结构
 */

public class MessageResp {

    public static final String TYPE_CLASS = "class";
    public static final String TYPE_STREAM = "stream";

    private int cache;//是否是历史消息
    @SerializedName("mtype")
    private String type;//房间类型
    private int index;//消息顺序
    private String message;//消息内容
    @SerializedName("unixtime")
    private String unixTime;
    private String uuid;//房间号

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

    /**
     * True only when cache is 1; the default 0 and any other value give false.
     */
    public boolean isCache() {
        return cache==1;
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
