/*
 * Holds the chat settings and the user as a write-only bean: each setter stores one value as given
 * and nothing here reads it back, so the values leave only when the whole object is turned into
 * JSON, with user nested under its own key.
 */
package com.cytato.chat.entity;

/**
 * Configuration pushed to the chat page (window.ENTRY.setConfigInfo) as JSON; the field names are
 * the JSON keys.
 */
public class ChatConfigInfo {

    private String address;
    /**
     * Int fields left unset stay 0 and unset strings stay null.
     */
    private int channeltype;
    private int logmode;
    private int language;
    private int groupId;
    private String groupName;
    /**
     * Renaming a field, such as the lower-case channeltype or logmode, changes the key that the
     * page receives.
     */
    private UserInfo user;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setChanneltype(int channeltype) {
        this.channeltype = channeltype;
    }

    public void setLogmode(int logmode) {
        this.logmode = logmode;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * The chat user: id, name, role, avatar, code and the (possibly "Bearer "-prefixed) token.
     */
    public static class UserInfo {
        private String userid;
        private String username;
        private String role;
        private String avatar;
        private String code;
        private String token;

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * The token is stored exactly as passed, so any "Bearer " prefix has to be added by the
         * caller.
         */
        public void setToken(String token) {
            this.token = token;
        }
    }
}
