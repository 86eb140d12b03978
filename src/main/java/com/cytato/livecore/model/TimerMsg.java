/*
 * Models the timer message: an outer bean with api and version wraps a CommandBean carrying the
 * timer state, an optional cause, an index, the seconds and the room and user ids. The TIMER_CMD
 * constants are the state words; the sample's state pause matches TIMER_CMD_PAUSE. The TIMER_CAUSE
 * constants are values for cause. Gson's SerializedName maps the JSON keys roomid and userid to
 * roomId and userId.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

/**
 * 计时消息
 */
public class TimerMsg {

    /**
     * The sample carries these words in state while cmd is absent, so compare them with whichever
     * of the two fields the message fills.
     */
    public static final String TIMER_CMD_START = "start";
    public static final String TIMER_CMD_PAUSE = "pause";
    public static final String TIMER_CMD_CONTINUE = "continue";
    public static final String TIMER_CMD_SYNC = "sync";
    public static final String TIMER_CMD_CLOSE = "close";

    /**
     * The sample pairs cause reset with state pause; cause stays null when the message gives no
     * reason.
     */
    public static final String TIMER_CAUSE_RESTART = "restart";
    public static final String TIMER_CAUSE_RESET = "reset";

    /**
     * api : timer
     * version : 1
     * command : {"state":"pause","cause":"reset","index":2,"seconds":600,"roomid":"1888888888888888888","userid":"4"}
     */

    private String api;
    private String version;
    private CommandBean command;

    public String getApi() {
        return api;
    }

    public CommandBean getCommand() {
        return command;
    }

    public String getVersion() {
        return version;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setCommand(CommandBean command) {
        this.command = command;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class CommandBean {
        /**
         * state : pause
         * cause : reset
         * index : 2
         * seconds : 600
         * roomid : 1888888888888888888
         * userid : 4
         */

        @SerializedName("roomid")
        private String roomId;
        private String state;
        private String cause;

        /**
         * A String even though the sample sends the number 2; Gson reads a JSON number into a
         * String field as its text.
         */
        private String index;

        @SerializedName("userid")
        private String userId;
        /**
         * The sample sends 600 here; a message without seconds reads as 0.
         */
        private int seconds;
        /**
         * cmd does not appear in the sample above, so it stays null when the message omits it.
         */
        private String cmd;

        public String getCause() {
            return cause;
        }

        public String getCmd() {
            return cmd;
        }

        public String getIndex() {
            return index;
        }

        public String getRoomId() {
            return roomId;
        }

        public int getSeconds() {
            return seconds;
        }

        public String getState() {
            return state;
        }

        public String getUserId() {
            return userId;
        }

        public void setCause(String cause) {
            this.cause = cause;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
