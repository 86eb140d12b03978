/*
 * Builds a request for the current sync state. api defaults to "reqsyncstate" and version to
 * "1.0". The caller fills a CommandBean with room id, user id, user role and cmd. command is null
 * until setCommand runs, so it must be set before the object is used.
 */
package com.cytato.livecore.model;

/**
 * 申请同步状态
 */
public class SyncRequest {
    private String api = "reqsyncstate";
    private String version = "1.0";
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
     * The sample's cmd repeats the outer api value reqsyncstate, but nothing here fills cmd
     * automatically, so callers set it.
     */
    public static class CommandBean {


        /**
         * roomid : ROOM_APP_ID_14_1513230593782
         * userid : 1288598
         * userrole : student
         * cmd : reqsyncstate
         */

        private String roomid;
        private String userid;
        /**
         * userrole is a free-form String; the sample uses student.
         */
        private String userrole;
        private String cmd;

        public String getCmd() {
            return cmd;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getUserid() {
            return userid;
        }

        public String getUserrole() {
            return userrole;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUserrole(String userrole) {
            this.userrole = userrole;
        }
    }
}
