/*
 * Holds an authorize request with api, version and actorId strings at the top level and a nested
 * Command that carries the cmd word and a list of student ids. Gson binds the array to the
 * lower-case key studentidlist, so renaming the Java field leaves the wire format unchanged.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 功能: 授权文档
 *
 */
public class AuthorizeDocCmd {

    /**
     * api : pushstream
     * version : 1.0
     * actorId : G0000037
     * command : {"cmd":"authorize","studentidlist":["S0000240"]}
     */

    private String api;
    private String version;
    private String actorId;
    /**
     * Null until set or parsed, so check it before reading cmd or the id list.
     */
    private Command command;

    public String getActorId() {
        return actorId;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class Command {
        private String cmd;
        @SerializedName("studentidlist")
        private String[] studentIdList;

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public String[] getStudentIdList() {
            return studentIdList;
        }

        public void setStudentIdList(String[] studentIdList) {
            this.studentIdList = studentIdList;
        }
    }
}
