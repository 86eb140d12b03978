/*
 * Holds a red-packet command in three nested levels. The outer object carries api, version and a
 * CommandBean. CommandBean carries teacher ids, a timestamp, cmd, mode and an ArgsBean. ArgsBean
 * carries actor and interaction data plus a list of StudentDiamondListBean entries, each pairing a
 * studentId with a diamond count. The types share no state and need no call order. Each getter
 * returns its field as stored, so unset references read as null and unset ints as 0, except mode.
 */
package com.cytato.livecore.model;

import java.util.List;

/**
 * 红包消息
 */
public class RedPacketCmd {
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

    public static class CommandBean {
        private int ms_teacher_id;
        /**
         * timestamp is a 32-bit int, so no value above 2147483647 can be stored in it.
         */
        private int timestamp;
        private int we_teacher_id;
        private String cmd;
        private ArgsBean args;
        /**
         * mode is the only field with a starting value, so a new CommandBean reports 1 until
         * setMode runs, and a reader cannot tell an explicit 1 from a mode that was never set.
         */
        private int mode = 1;

        public int getMs_teacher_id() {
            return ms_teacher_id;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public int getWe_teacher_id() {
            return we_teacher_id;
        }

        public String getCmd() {
            return cmd;
        }

        public ArgsBean getArgs() {
            return args;
        }

        public int getMode() {
            return mode;
        }

        public void setMs_teacher_id(int ms_teacher_id) {
            this.ms_teacher_id = ms_teacher_id;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setWe_teacher_id(int we_teacher_id) {
            this.we_teacher_id = we_teacher_id;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setArgs(ArgsBean args) {
            this.args = args;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public static class ArgsBean {
            private String actorId;
            private int interactionId;
            private String toast;
            private String type;
            /**
             * studentDiamondList stays null until set, so code that iterates it must handle null.
             * getStudentDiamondList hands back this same list object, so a caller that changes it
             * also changes this ArgsBean.
             */
            private List<StudentDiamondListBean> studentDiamondList;

            public String getActorId() {
                return actorId;
            }

            public int getInteractionId() {
                return interactionId;
            }

            public String getToast() {
                return toast;
            }

            public String getType() {
                return type;
            }

            public List<StudentDiamondListBean> getStudentDiamondList() {
                return studentDiamondList;
            }

            public void setActorId(String actorId) {
                this.actorId = actorId;
            }

            public void setInteractionId(int interactionId) {
                this.interactionId = interactionId;
            }

            public void setToast(String toast) {
                this.toast = toast;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setStudentDiamondList(List<StudentDiamondListBean> studentDiamondList) {
                this.studentDiamondList = studentDiamondList;
            }

            /**
             * Each entry ties one studentId to an int diamond count, and nothing here stops two
             * entries from sharing a studentId.
             */
            public static class StudentDiamondListBean {
                private int diamond;
                private String studentId;

                public int getDiamond() {
                    return diamond;
                }

                public String getStudentId() {
                    return studentId;
                }

                public void setDiamond(int diamond) {
                    this.diamond = diamond;
                }

                public void setStudentId(String studentId) {
                    this.studentId = studentId;
                }
            }
        }
    }
}
