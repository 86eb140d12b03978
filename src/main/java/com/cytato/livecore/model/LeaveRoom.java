/*
 * Records who left a room: device, role, a Unix time and the user's id and name. Gson maps the
 * lowercase keys unixtime, userid and username onto the camel-case fields.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

public class LeaveRoom {
    private String device;
    /**
     * The role is a String here, unlike the int role of JoinRoom that is compared with its ROLE_
     * constants.
     */
    private String role;
    @SerializedName("unixtime")
    private String unixTime;
    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String userName;

    public String getDevice() {
        return device;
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

    public void setDevice(String device) {
        this.device = device;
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
