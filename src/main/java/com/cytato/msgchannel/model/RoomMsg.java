/*
 * Gson-mapped room status holding an online count and a time string, read from the onlinecounts
 * and unixtime JSON keys.
 */
package com.cytato.msgchannel.model;

import com.google.gson.annotations.SerializedName;

public class RoomMsg {
    @SerializedName("onlinecounts")
    private int onlineCounts;

    @SerializedName("unixtime")
    private String unixTime;

    public int getOnlineCounts() {
        return onlineCounts;
    }

    public String getUnixTime() {
        return unixTime;
    }

    public void setOnlineCounts(int onlineCounts) {
        this.onlineCounts = onlineCounts;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }
}
