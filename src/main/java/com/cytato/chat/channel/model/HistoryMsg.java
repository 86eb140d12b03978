/*
 * Carries one stored chat message with its sender, room, position and time as plain getters and
 * setters. Time comes in two string forms, dateTime and unixtime, and role is an int here rather
 * than the string codes used by ChatUserInfo.
 */
package com.cytato.chat.channel.model;

/**
 * 描述:历史消息
 */

public class HistoryMsg {
    /**
     * The underscore name is kept so a reflective JSON mapper can match an "_id" key directly.
     */
    private String _id;
    private String avatar;//头像地址
    private String dateTime;
    private int index;//消息索引
    private String message;//内容
    private String mtype;//消息类型
    private int role;//身份
    private String room;//房间
    private String unixtime;//消息时间
    private String userid;//用户id
    private String username;//用户名称

    public String getAvatar() {
        return avatar;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getIndex() {
        return index;
    }

    public String getMessage() {
        return message;
    }

    public String getMtype() {
        return mtype;
    }

    public int getRole() {
        return role;
    }

    public String getRoom() {
        return room;
    }

    public String getUnixtime() {
        return unixtime;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String get_id() {
        return _id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setUnixtime(String unixtime) {
        this.unixtime = unixtime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
