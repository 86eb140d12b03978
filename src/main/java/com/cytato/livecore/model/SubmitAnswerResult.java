/*
 * Models the answer-submission result: an outer bean with api and version wraps a Command. In the
 * Command, cmd names the step, id tags the message, and args is a Question holding the question id
 * and the chosen option. The accessors only move values in and out.
 */
package com.cytato.livecore.model;

/**
 * 提交答案结果
 */
public class SubmitAnswerResult {

    /**
     * api : submitAnswerResult
     * version : 1
     * command : {"args":{"qid":1225071363282044928,"qoption":"A"},"cmd":"submitResult","id":1223908557344440320}
     */

    private String api;
    private String version;
    private Command command;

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
        /**
         * args : {"qid":1225071363282044928,"qoption":"A"}
         * cmd : submitResult
         * id : 1223908557344440320
         */

        private Question args;
        /**
         * The sample carries "submitResult" here.
         */
        private String cmd;
        private long id;

        public Question getArgs() {
            return args;
        }

        public String getCmd() {
            return cmd;
        }

        public int getId() {
            return (int) id;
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

        /**
         * In the sample, qoption holds an option letter such as A, and qid holds a nineteen-digit
         * id.
         */
        public static class Question {
            /**
             * qid : 1.225071363282044928E18
             * qoption : A
             */

            private long qid;
            private String qoption;

            public long getQid() {
                return qid;
            }

            public String getQoption() {
                return qoption;
            }

            public void setQid(long qid) {
                this.qid = qid;
            }

            public void setQoption(String qoption) {
                this.qoption = qoption;
            }
        }
    }
}
