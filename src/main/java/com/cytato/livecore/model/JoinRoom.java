/*
 * Describes a participant who joins a room: user and actor ids, display name, avatar, device,
 * class and play modes, room, status and a numeric role. Gson's @SerializedName maps the lowercase
 * wire keys classmode, playmode, userid and username onto the camel-case fields. The other fields
 * match keys by their own names.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

public class JoinRoom {

    /**
     * Role codes to compare with getRole(): 1 teacher, 2 student, 3 assistant.
     */
    public static final int ROLE_TEACHER = 1;
    public static final int ROLE_STUDENT = 2;
    public static final int ROLE_ASSISTANT = 3;

    private String actorId;
    private String avatar;
    @SerializedName("classmode")
    private String classMode;
    private String device;
    private String instid;
    @SerializedName("playmode")
    private String playMode;
    /**
     * This is a primitive int, so a payload without a role leaves 0, which matches none of the
     * ROLE_ constants above.
     */
    private int    role;
    private String status;
    private String room;
    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String userName;

    public String getActorId() {
        return actorId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClassMode() {
        return classMode;
    }

    public String getDevice() {
        return device;
    }

    public String getInstid() {
        return instid;
    }

    public String getPlayMode() {
        return playMode;
    }

    public int getRole() {
        return role;
    }

    public String getRoom() {
        return room;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClassMode(String classMode) {
        this.classMode = classMode;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setInstid(String instid) {
        this.instid = instid;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
