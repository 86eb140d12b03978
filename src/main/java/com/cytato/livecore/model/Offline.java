/*
 * Reports that a user went offline, giving the device code, role, Unix time, user id and name, and
 * an online count. Gson maps the lowercase keys onlinecounts, unixtime, userid and username onto
 * the camel-case fields.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

public class Offline {
    /**
     * The device is an int here, while LeaveRoom keeps device as a String, so the two classes
     * cannot share parsing code for this field. A missing device reads as 0.
     */
    private int    device;
    @SerializedName("onlinecounts")
    private int    onlineCounts;
    private String role;
    @SerializedName("unixtime")
    private String unixTime;
    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String userName;

    public int getDevice() {
        return device;
    }

    public int getOnlineCounts() {
        return onlineCounts;
    }

    public String getRole() {
        return role;
    }

    public String getUnixTime() {
        return unixTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public void setOnlineCounts(int onlineCounts) {
        this.onlineCounts = onlineCounts;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
