/*
 * Holds a replay video state response: an int status_code, an empty DataBean, and a MetaBean with
 * a code, a message and two double time values. The outer toString nests MetaBean's own toString,
 * so logging shows the meta fields.
 */
package com.cytato.livecore.model;

public class ReplayVideoState {
    /**
     * The two success constants hold different values, 0 and 200, and the class does not tie
     * either one to a field. Check which field a comparison reads before swapping one constant for
     * the other.
     */
    public static final int STATUS_CODE_SUCCESS = 0;

    public static final int STATUSCODE_SUCCESS = 200;
    private DataBean data;
    private int status_code;
    private MetaBean meta;

    public DataBean getData() {
        return data;
    }

    public int getStatus_code() {
        return status_code;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        return "ReplayVideoState{" +
                "data=" + data +
                ", status_code=" + status_code +
                ", meta=" + meta +
                '}';
    }

    /**
     * DataBean declares no fields, so it holds no values, and the outer toString prints it in
     * Object's default class-name-and-hash form.
     */
    public static class DataBean {
    }

    public static class MetaBean {
        private int code;
        private String msg;
        private double timestamp;
        private double response_time;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public double getTimestamp() {
            return timestamp;
        }

        public double getResponse_time() {
            return response_time;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setTimestamp(double timestamp) {
            this.timestamp = timestamp;
        }

        public void setResponse_time(double response_time) {
            this.response_time = response_time;
        }

        @Override
        public String toString() {
            return "MetaBean{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    ", timestamp=" + timestamp +
                    ", response_time=" + response_time +
                    '}';
        }
    }
}
