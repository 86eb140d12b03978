/*
 * Wraps a dice command: api and version at the top level with a nested CommandBean that names the
 * user, room, cmd and a number. The three DICE_CMD_ constants give the cmd values open, start and
 * close. Gson binds userId and roomId to the lower-case keys userid and roomid, while cmd and
 * number use their field names.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

public class DiceMsg {

    public static final String DICE_CMD_OPEN = "open";
    public static final String DICE_CMD_START = "start";
    public static final String DICE_CMD_CLOSE = "close";

    /**
     * api : Dice
     * version : 1.0
     * command : {"userid":"S0000446","roomid":"045","cmd":"start","number":2}
     */

    private String api;
    private String version;
    /**
     * Null until set or parsed, so check it before reading the nested fields.
     */
    private CommandBean command;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public CommandBean getCommand() {
        return command;
    }

    public void setCommand(CommandBean command) {
        this.command = command;
    }

    public static class CommandBean {
        /**
         * userid : S0000446
         * roomid : 045
         * cmd : start
         * number : 2
         */

        @SerializedName("userid")
        private String userId;
        @SerializedName("roomid")
        private String roomId;
        private String cmd;
        /**
         * Defaults to 0 when the key is absent; the sample carries 2.
         */
        private int number;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
