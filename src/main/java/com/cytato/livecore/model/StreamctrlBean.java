/*
 * Models the sound and volume control signal: an outer bean with api and version wraps a
 * CommandBean that names the room, the user and an on/off status. Its accessors only read and
 * write fields, so a caller sets the command before reading it; until then getCommand returns
 * null.
 */
package com.cytato.livecore.model;

/**
 * 声音、音量控制信令
 */
public class StreamctrlBean {


    /**
     * api : query
     * version : 1
     * command : {"roomid":"ROOM_APP_ID_54_1513168273009","userid":"4_student5","status":true}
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

    /**
     * Has the same three fields as StreamsyncBean.CommandBean minus actorId, but the two are
     * separate types and one cannot be passed where the other is expected.
     */
    public static class CommandBean {
        /**
         * roomid : ROOM_APP_ID_54_1513168273009
         * userid : 4_student5
         * status : true
         */

        private String roomid;
        private String userid;
        /**
         * status is a primitive boolean, so a command without it reads as false; the sample
         * carries true.
         */
        private boolean status;

        public String getRoomid() {
            return roomid;
        }

        public String getUserid() {
            return userid;
        }

        public boolean isStatus() {
            return status;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
