/*
 * Holds a cached chat participant made of a user id, name, role and time, all kept as text.
 */
package com.cytato.livecore.model;

/**
 * <p>
 * 功能: 历史消息缓存
 *
 */
public class ChatUser {
    /**
     * userid : S0000038
     * role : 0
     * unixtime : 1570605440540
     */

    private String userid;
    private String username;
    private String role;
    /**
     * The sample 1570605440540 has thirteen digits, which is a count of milliseconds, unlike the
     * ten-digit seconds value in ChatNoticeCmd.
     */
    private String unixtime;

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
}
