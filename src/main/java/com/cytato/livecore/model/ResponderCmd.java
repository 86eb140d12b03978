/*
 * Holds a responder message made of api and version strings plus a Command. The class defines
 * three RESPONDER_CMD constants for Command's cmd string. The rest of Command gives ids, names, a
 * room, a timeout and a time used. The outer object and Command share no state and need no call
 * order.
 */
package com.cytato.livecore.model;

/**
 * 抢答器消息
 */
public class ResponderCmd {

    /**
     * 抢答器命令: start, result, close
     */
    public static final String RESPONDER_CMD_START = "start";
    public static final String RESPONDER_CMD_RESULT = "result";
    public static final String RESPONDER_CMD_CLOSE = "close";

    /**
     * api and version have no preset values here, unlike in RejectTalkMsg, so both read null until
     * set.
     */
    private String api;
    private Command command;
    private String version;

    public String getApi() {
        return api;
    }

    public Command getCommand() {
        return command;
    }

    public String getVersion() {
        return version;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Command keeps userid/username and winuserid/winusername as separate pairs, so setting one
     * pair leaves the other unchanged, and every field reads null until set.
     */
    public static class Command {

        private String cmd;
        private String id;
        /**
         * timeout and usetime are strings, so any numeric use needs a conversion such as
         * Integer.parseInt. That call throws NumberFormatException on null, empty or non-numeric
         * text, so guard the value before converting.
         */
        private String timeout;
        private String userid;
        private String username;
        private String roomid;
        private String usetime;
        private String winuserid;
        private String winusername;

        public String getCmd() {
            return cmd;
        }

        public String getId() {
            return id;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getTimeout() {
            return timeout;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getUsetime() {
            return usetime;
        }

        public String getWinuserid() {
            return winuserid;
        }

        public String getWinusername() {
            return winusername;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setTimeout(String timeout) {
            this.timeout = timeout;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUsetime(String usetime) {
            this.usetime = usetime;
        }

        public void setWinuserid(String winuserid) {
            this.winuserid = winuserid;
        }

        public void setWinusername(String winusername) {
            this.winusername = winusername;
        }
    }
}
