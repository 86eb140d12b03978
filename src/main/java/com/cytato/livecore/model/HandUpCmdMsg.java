/*
 * Carries a hand-raise command as an actor id, an api name, a version and a nested Status that
 * holds the cmd, needAck and result fields. The outer object reaches its Status only through
 * states, so a caller must create and attach a Status before it reads or writes any command field.
 */
package com.cytato.livecore.model;

public class HandUpCmdMsg {
    /**
     * 准备举手
     */
    public static final int ON_HANDUP = 1;
    /**
     * 取消举手
     */
    public static final int NOT_HANDUP = 0;

    private String actorId;
    private String api;
    /**
     * This is null until setStates is called, so getStates().getCmd() throws NullPointerException
     * on a message that has no Status.
     */
    private Status states;
    private String version;

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public Status getStates() {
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

    public void setStates(Status states) {
        this.states = states;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class Status {
        private String     cmd;
        /**
         * This starts as the string "0" rather than null, so a Status built without setNeedAck
         * still reports "0". It is a String here, not an int.
         */
        private String     needAck = "0";
        private int        result;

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
