/*
 * Carries an online test result: a Command with a cmd, a long id, and Question args that hold qid
 * and qoption strings. Its nested Command and Question share names with the ones in OnlineTestMsg
 * but are different types, so references must name the outer class.
 */
package com.cytato.livecore.model;

public class OnlineTestResultMsg {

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
        /**
         * This is a long here, while OnlineTestMsg.Command.id is an int, so copying an id from
         * this class into that one needs an explicit narrowing cast.
         */
        private long id;

        public Question getArgs() {
            return args;
        }

        public String getCmd() {
            return cmd;
        }

        public long getId() {
            return id;
        }

        public void setArgs(Question args) {
            this.args = args;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setId(long id) {
            this.id = id;
        }

        public static class Question {
            private String qid;
            private String qoption;

            public String getQid() {
                return qid;
            }

            public String getQoption() {
                return qoption;
            }

            public void setQid(String qid) {
                this.qid = qid;
            }

            public void setQoption(String qoption) {
                this.qoption = qoption;
            }
        }
    }
}
