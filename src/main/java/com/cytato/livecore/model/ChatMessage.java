/*
 * Holds one text chat entry: the sender's username and userid, avatar, message type, role, text,
 * time and an index. Every field except index is a String, so the sample values role "0" and
 * unixtime "0" compare as text, not as numbers.
 */
package com.cytato.livecore.model;

/**
 * <p>
 * 功能: 文字聊天
 *
 */
public class ChatMessage {

    /**
     * username : S0000001
     * avatar :
     * mtype : text
     * role : 0
     * message : 403
     * userid : S0000001
     * unixtime : 0
     */

    private String username;
    private String avatar;
    private String mtype;
    private String role;
    private String message;
    private String userid;
    /**
     * The time is held as text, so parse it before ordering messages by time.
     */
    private String unixtime;
    /**
     * Not part of the documented sample. It stays 0 unless set, so an index of 0 cannot be told
     * apart from an unset one.
     */
    private int index;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUnixtime() {
        return unixtime;
    }

    public void setUnixtime(String unixtime) {
        this.unixtime = unixtime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
