/*
 * Plain data holder for one command message: a command string, a target id and a nested argument
 * bean with student, score, image and timing fields. No member contains logic. Callers fill it
 * through setters and read it back through getters unchanged.
 */
package com.cytato.livecore.model;

public class UserRedPacketInfo {

    /**
     * Null until setArgs is called. The setter stores the reference it is given, so later changes
     * to that ArgsBean are visible through getArgs.
     */
    private ArgsBean args;
    private String cmd;
    private String targetid;

    public ArgsBean getArgs() {
        return args;
    }

    public String getCmd() {
        return cmd;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setArgs(ArgsBean args) {
        this.args = args;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    /**
     * Argument block of the message. Int fields read 0 and String fields read null until set. As a
     * result, a missing interactionId, score or userTime cannot be told apart from an explicit 0.
     */
    public static class ArgsBean {

        private int interactionId;
        private int score;
        private String studentId;
        private String type;
        private String userImg;
        private String userName;
        private int userTime;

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

        public String getUserImg() {
            return userImg;
        }

        public String getUserName() {
            return userName;
        }

        public int getUserTime() {
            return userTime;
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

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserTime(int userTime) {
            this.userTime = userTime;
        }
    }
}
