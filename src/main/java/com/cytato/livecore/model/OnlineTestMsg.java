/*
 * Carries an online test control message. Its Command holds a cmd to compare with CMD_START or
 * CMD_STOP, an int id, a url, and Question args that give a long tid and a type string. Callers
 * read the command through getCommand().getCmd(), so the Command must be present.
 */
package com.cytato.livecore.model;

public class OnlineTestMsg {

    /**
     * Compare these with Command.cmd by equals, not ==, because cmd is a String set at runtime.
     */
    public static final String CMD_START  = "start";
    public static final String CMD_STOP   = "stop";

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

    public static class Command {
        private Question args;
        private String cmd;
        private int id;
        private String url;

        public Question getArgs() {
            return args;
        }

        public String getCmd() {
            return cmd;
        }

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public void setArgs(Question args) {
            this.args = args;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public static class Question {
            /**
             * This is a long, so identifiers beyond the int range fit, unlike Command.id in this
             * class, which is an int.
             */
            private long   tid;
            private String type;

            public long getTid() {
                return tid;
            }

            public String getType() {
                return type;
            }

            public void setTid(long tid) {
                this.tid = tid;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
