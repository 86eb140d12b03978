/*
 * Holds the header fields of a channel message, mapped by Gson under the JSON keys in the
 * SerializedName annotations. MessageInterceptor reads it to drop messages that are duplicated,
 * out of order or addressed to someone else.
 */
package com.cytato.commonutils.channel;

import com.google.gson.annotations.SerializedName;

public class MessageHeader {

    @SerializedName("msg_uuid")
    private String msgUuid;
    @SerializedName("msg_sender")
    private String msgSender;
    @SerializedName("msg_receiver")
    private String msgReceiver;
    @SerializedName("msg_group_key")
    private String msgGroupKey;
    /**
     * When the JSON lacks msg_index, the initializer value -1 remains, and handleMessage rejects
     * it as a missing field because it is below zero.
     */
    @SerializedName("msg_index")
    private int msgIndex = -1;

    public String getMsgGroupKey() {
        return msgGroupKey;
    }

    public int getMsgIndex() {
        return msgIndex;
    }

    public String getMsgReceiver() {
        return msgReceiver;
    }

    public String getMsgSender() {
        return msgSender;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgGroupKey(String msgGroupKey) {
        this.msgGroupKey = msgGroupKey;
    }

    public void setMsgIndex(int msgIndex) {
        this.msgIndex = msgIndex;
    }

    public void setMsgReceiver(String msgReceiver) {
        this.msgReceiver = msgReceiver;
    }

    public void setMsgSender(String msgSender) {
        this.msgSender = msgSender;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }
}
