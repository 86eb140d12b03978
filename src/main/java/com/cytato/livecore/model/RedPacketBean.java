/*
 * Carries a cmd string and a DataBean that gives a student's name and avatar url, an interaction
 * name, a special title and a diamond count. Readers reach the details through getData(), which
 * stays null until it is set, so check it before use.
 */
package com.cytato.livecore.model;

public class RedPacketBean {

    private DataBean data;
    private String cmd;

    public String getCmd() {
        return cmd;
    }

    public DataBean getData() {
        return data;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * This is a primitive int, so a missing count reads as 0 rather than null. The setter
         * stores any value, including a negative one, unchanged.
         */
        private int diamondNum;
        private String interactionName;
        private String specialTitle;
        private String studentAvatarUrl;
        private String studentName;

        public int getDiamondNum() {
            return diamondNum;
        }

        public String getInteractionName() {
            return interactionName;
        }

        public String getSpecialTitle() {
            return specialTitle;
        }

        public String getStudentAvatarUrl() {
            return studentAvatarUrl;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setDiamondNum(int diamondNum) {
            this.diamondNum = diamondNum;
        }

        public void setInteractionName(String interactionName) {
            this.interactionName = interactionName;
        }

        public void setSpecialTitle(String specialTitle) {
            this.specialTitle = specialTitle;
        }

        public void setStudentAvatarUrl(String studentAvatarUrl) {
            this.studentAvatarUrl = studentAvatarUrl;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }
    }
}
