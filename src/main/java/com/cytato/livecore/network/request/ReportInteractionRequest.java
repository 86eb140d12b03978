/*
 * Holds the data for reporting a student's interaction result as a plain getter and setter object
 * with no logic of its own. The outer object carries the course, student and interaction
 * identifiers plus a nested AnswerBean, which in turn wraps an ArgsBean with the answer's details.
 * Callers fill it through the setters in any order. Unset ints stay 0 and unset references stay
 * null, including answer and args.
 */
package com.cytato.livecore.network.request;

public class ReportInteractionRequest {

    /**
     * Course type is a String here, while ReportRecordRequest keeps its course_type as an int.
     */
    private String course_type;
    /**
     * The student id is an int at this level but a String in ArgsBean.studentId. Nothing here
     * copies one into the other, so both must be set separately.
     */
    private int student_id;
    /**
     * The interaction id also appears as ArgsBean.interactionId, and the two are independent
     * fields that callers must keep consistent themselves.
     */
    private int interaction_id;
    private int type;
    private String student_name;
    private AnswerBean answer;

    public String getCourse_type() {
        return course_type;
    }

    public int getStudent_id() {
        return student_id;
    }

    public int getInteraction_id() {
        return interaction_id;
    }

    public int getType() {
        return type;
    }

    public String getStudent_name() {
        return student_name;
    }

    public AnswerBean getAnswer() {
        return answer;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public void setInteraction_id(int interaction_id) {
        this.interaction_id = interaction_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public void setAnswer(AnswerBean answer) {
        this.answer = answer;
    }

    /**
     * Groups a target id and a command with their arguments. Each is a plain string or a nested
     * holder set by the caller, and stays null until set.
     */
    public static class AnswerBean {

        private String targetid;
        private String cmd;
        private ArgsBean args;

        public String getTargetid() {
            return targetid;
        }

        public String getCmd() {
            return cmd;
        }

        public ArgsBean getArgs() {
            return args;
        }

        public void setTargetid(String targetid) {
            this.targetid = targetid;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setArgs(ArgsBean args) {
            this.args = args;
        }

        public static class ArgsBean {

            private String type;
            private String userImg;
            private int score;//得分
            private String userName;//用户名
            private String studentId;//用户ID
            /**
             * The answer duration is kept as an int, and this class does not fix its unit.
             */
            private int userTime;//用户回答时长
            private int interactionId;//互动ID

            public String getType() {
                return type;
            }

            public String getUserImg() {
                return userImg;
            }

            public int getScore() {
                return score;
            }

            public String getUserName() {
                return userName;
            }

            public String getStudentId() {
                return studentId;
            }

            public int getUserTime() {
                return userTime;
            }

            public int getInteractionId() {
                return interactionId;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public void setUserTime(int userTime) {
                this.userTime = userTime;
            }

            public void setInteractionId(int interactionId) {
                this.interactionId = interactionId;
            }
        }
    }
}
