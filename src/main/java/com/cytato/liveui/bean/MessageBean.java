/*
 * Plain holder for one chat message record: the sender (userid, username, role), the room, the
 * message type and text, an index, an _id and two forms of time. It has no logic. Each getter
 * returns the field as it was set, which is null for an unset String and 0 for an unset int.
 */
package com.cytato.liveui.bean;

public class MessageBean {

    /**
     * index is stored apart from _id; nothing here assigns it, orders by it or checks it.
     */
    private int index;
    private String _id;
    private String room;
    private String userid;
    private String username;
    /**
     * role is a bare int, and no values for it are defined here.
     */
    private int role;
    private String mtype;
    private String message;
    /**
     * unixtime and dateTime are both Strings. Nothing here keeps them consistent or converts one
     * into the other.
     */
    private String unixtime;
    private String dateTime;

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

    /**
     * The accessor names keep the underscore of _id as it stands, so the getter is get_id and the
     * setter is set_id.
     */
    public String get_id() {
        return _id;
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
