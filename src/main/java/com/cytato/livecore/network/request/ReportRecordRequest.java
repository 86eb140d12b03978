/*
 * Holds the fields for reporting a student's recorded answer, including score, answer text, round,
 * group and a voice file with its duration. It is a plain getter and setter object with no logic.
 */
package com.cytato.livecore.network.request;

public class ReportRecordRequest {

    private int type;
    private String pic;
    /**
     * The student id is a String here, unlike the int student_id in ReportInteractionRequest.
     */
    private String student_id;//用户ID
    private String student_name;//用户名
    /**
     * Round and group default to 0 when the caller leaves them unset.
     */
    private int round;
    private int group;
    private int interaction_id;//互动ID
    private int score;//得分
    private String answer;//用户提交的答案
    /**
     * Course type is an int here but a String in ReportInteractionRequest.
     */
    private int course_type;
    private int voice_time;//用户回答时长
    /**
     * The voice data is carried as a String rather than bytes, so any binary audio must already be
     * encoded as text before setVoice_file is called.
     */
    private String voice_file;//声音数据

    public int getType() {
        return type;
    }

    public String getPic() {
        return pic;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public int getRound() {
        return round;
    }

    public int getGroup() {
        return group;
    }

    public int getInteraction_id() {
        return interaction_id;
    }

    public int getScore() {
        return score;
    }

    public String getAnswer() {
        return answer;
    }

    public int getCourse_type() {
        return course_type;
    }

    public int getVoice_time() {
        return voice_time;
    }

    public String getVoice_file() {
        return voice_file;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setInteraction_id(int interaction_id) {
        this.interaction_id = interaction_id;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public void setVoice_time(int voice_time) {
        this.voice_time = voice_time;
    }

    public void setVoice_file(String voice_file) {
        this.voice_file = voice_file;
    }
}
