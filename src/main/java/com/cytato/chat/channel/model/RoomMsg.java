/*
 * Holds room status received from the server: the online user count from "onlinecounts" and a time
 * string from "unixtime", both mapped by Gson.
 */
package com.cytato.chat.channel.model;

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
