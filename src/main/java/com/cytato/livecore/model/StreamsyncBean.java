/*
 * Models the audio/video control sync message: api and version plus a CommandBean with a room id,
 * a user id, an on/off status and an actor id. It has the same layout as StreamctrlBean plus the
 * actorId field, and like that class it has nothing beyond getters and setters.
 */
package com.cytato.livecore.model;

/**
 * 音视频 控制同步
 */
public class StreamsyncBean {


    /**
     * api : query
     * version : 1
     * command : {"roomid":"ROOM_APP_ID_14_1513230593782","userid":"1288598","status":true,"actorId":"..."}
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
     * Separate from StreamctrlBean.CommandBean even though three fields match, so code that
     * handles both must map them by hand.
     */
    public static class CommandBean {
        /**
         * roomid : ROOM_APP_ID_14_1513230593782
         * userid : 1288598
         * status : true
         */


        private String roomid;
        private String userid;
        /**
         * A command without status reads as false because the field is a primitive boolean.
         */
        private boolean status;
        /**
         * actorId is missing from the field list in the comment above, though the outer sample
         * shows it; it stays null when the message omits it.
         */
        private String actorId;

        public String getActorId() {
            return actorId;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getUserid() {
            return userid;
        }

        public boolean isStatus() {
            return status;
        }

        public void setActorId(String actorId) {
            this.actorId = actorId;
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
