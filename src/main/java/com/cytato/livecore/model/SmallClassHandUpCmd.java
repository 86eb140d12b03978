/*
 * Holds the small-class stage up/down command as a plain bean. The outer object names the api, the
 * version and the target actor, and the nested States carries the command word, the ack flag and a
 * result code. The getters and setters only read and write fields, so they need no call order.
 */
package com.cytato.livecore.model;

/**
 * 小班课 上下台命令
 */
public class SmallClassHandUpCmd {
    /**
     * api : displayUser
     * version : 1
     * states : {"needAck":"1","result":0,"cmd":"up"}
     */

    private String api;
    private String version;
    /**
     * actorId does not appear in the sample above, so it stays null when the message does not
     * carry it.
     */
    private String actorId;
    private States states;

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public States getStates() {
        return states;
    }

    public String getVersion() {
        return version;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setStates(States states) {
        this.states = states;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class States {
        /**
         * needAck : 1
         * result : 0
         * cmd : up
         */

        private String needAck;
        /**
         * result is a primitive int, so a message without it reads back as 0, which is also the
         * sample's value.
         */
        private int result;
        private String cmd;

        public String getCmd() {
            return cmd;
        }

        public String getNeedAck() {
            return needAck;
        }

        public int getResult() {
            return result;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setNeedAck(String needAck) {
            this.needAck = needAck;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }
}
