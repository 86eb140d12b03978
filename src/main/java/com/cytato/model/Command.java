/*
 * Base Gson-mapped command body holding the command name, a request id read from and written to
 * the JSON key requestID, and an acknowledgement flag; the doc command classes extend it and add
 * their own fields.
 */
package com.cytato.model;

import com.google.gson.annotations.SerializedName;

public class Command {
    private String cmd;

    @SerializedName("requestID")
    private int requestId;  // 请求ID

    private int needAck; // 是否需要回应，1为是，0为否

    public String getCmd() {
        return cmd;
    }

    public int getNeedAck() {
        return needAck;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setNeedAck(int needAck) {
        this.needAck = needAck;
    }

    public void setRequestId(int requestId) { this.requestId = requestId; }
}
