/*
 * Holds a join-room response: a status and a message string, plus a DataBean with the course
 * settings. Every member is a plain getter or setter with no validation, so a String field reads
 * null and an int field reads 0 until it is set. The outer toString embeds DataBean.toString,
 * which gives one line with the nested values for logging.
 */
package com.cytato.liveui.bean;

/**
 * 课程配置信息
 */
public class JoinRoomResult {

    /**
     * This status is a String, while DataBean.status is an int. They are separate values, and
     * nothing here converts between them.
     */
    private String status;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A null data prints as "null" through string concatenation instead of throwing.
     */
    @Override
    public String toString() {
        return "JoinRoomResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Field names keep their snake_case, such as app_id and teacher_id. A mapper that matches keys
     * by field name would stop filling a field if that field were renamed.
     */
    public static class DataBean {

        private String time;
        private String id;
        private String app_id;
        private String category;
        private String type;
        /**
         * status and institution_id are ints, so they read 0 when never set, while the String
         * fields stay null.
         */
        private int status;
        /**
         * All time values are kept as Strings: time, start_time, end_time and the two actual_
         * ones. Nothing here parses or compares them, so their format is whatever the setters
         * receive.
         */
        private String start_time;
        private String end_time;
        private String actual_start_time;
        private String teacher_name;
        private String teacher_id;
        private String sdktype;
        private String actual_end_time;
        private String record_mode;
        /**
         * institution_id is an int while id, app_id and teacher_id are Strings, so the identifiers
         * are not all of one type.
         */
        private int institution_id;

        public String getTime() {
            return time;
        }

        public String getId() {
            return id;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getCategory() {
            return category;
        }

        public String getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getActual_start_time() {
            return actual_start_time;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getSdktype() {
            return sdktype;
        }

        public String getRecord_mode() {
            return record_mode;
        }

        public int getInstitution_id() {
            return this.institution_id;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setActual_start_time(String actual_start_time) {
            this.actual_start_time = actual_start_time;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public void setSdktype(String sdktype) {
            this.sdktype = sdktype;
        }

        public void setRecord_mode(String record_mode) {
            this.record_mode = record_mode;
        }

        public void setInstitution_id(int institution_id) {
            this.institution_id = institution_id;
        }

        /**
         * actual_end_time has its own getter and setter here, apart from the other accessors.
         */
        public String getActual_end_time() {
            return actual_end_time;
        }

        public void setActual_end_time(String actual_end_time) {
            this.actual_end_time = actual_end_time;
        }

        /**
         * Prints the fields in declaration order and quotes the Strings. actual_end_time is not
         * among them, so it never appears in this output.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "time='" + time + '\'' +
                    ", id='" + id + '\'' +
                    ", app_id='" + app_id + '\'' +
                    ", category='" + category + '\'' +
                    ", type='" + type + '\'' +
                    ", status=" + status +
                    ", start_time='" + start_time + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", actual_start_time='" + actual_start_time + '\'' +
                    ", teacher_name='" + teacher_name + '\'' +
                    ", teacher_id='" + teacher_id + '\'' +
                    ", sdktype='" + sdktype + '\'' +
                    ", record_mode='" + record_mode + '\'' +
                    ", institution_id=" + institution_id +
                    '}';
        }
    }
}
