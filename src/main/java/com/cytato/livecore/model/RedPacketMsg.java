/*
 * Holds a red-packet message with the same outer api, command and version shape as RedPacketCmd.
 * Its CommandBean carries cmd, targetid and an ArgsBean that describes one student: id, name,
 * image, score, a time value, and the interaction and type it belongs to. All three levels are
 * plain holders with no shared state and no required call order. Unset strings read as null and
 * unset ints as 0.
 */
package com.cytato.livecore.model;

/**
 * 红包消息
 */

public class RedPacketMsg {

    private String api;
    private CommandBean command;
    private String version;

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
     * This CommandBean and its ArgsBean are separate types from the like-named nested classes in
     * RedPacketCmd. An instance of one cannot be passed where the other is expected, so each must
     * be imported or qualified by its outer class.
     */
    public static class CommandBean {
        private String cmd;
        private ArgsBean args;
        private String targetid;

        public String getCmd() {
            return cmd;
        }

        public ArgsBean getArgs() {
            return args;
        }

        public String getTargetid() {
            return targetid;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setArgs(ArgsBean args) {
            this.args = args;
        }

        public void setTargetid(String targetid) {
            this.targetid = targetid;
        }

        /**
         * RedPacketCmd's ArgsBean keeps a list of student and diamond pairs, while this ArgsBean
         * holds one student's score, name, image and time directly.
         */
        public static class ArgsBean {
            private int interactionId;
            private int score;
            private String studentId;
            private String type;
            private String userName;
            private int userTime;
            private String userImg;

            public int getInteractionId() {
                return interactionId;
            }

            public int getScore() {
                return score;
            }

            public String getStudentId() {
                return studentId;
            }

            public String getType() {
                return type;
            }

            public String getUserName() {
                return userName;
            }

            public int getUserTime() {
                return userTime;
            }

            public String getUserImg() {
                return userImg;
            }

            public void setInteractionId(int interactionId) {
                this.interactionId = interactionId;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setUserTime(int userTime) {
                this.userTime = userTime;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }
        }
    }
}
