/*
 * Holds a response with a string data payload, a status code and a MetaBean of timing values, as a
 * plain getter and setter object.
 */
package com.cytato.livecore.network.request;

public class ReportRecordBean {

    private String data;
    private MetaBean meta;
    private int status_code;

    public String getData() {
        return data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public static class MetaBean {

        /**
         * Both timing values are doubles and default to 0.0 when never set, so a zero cannot be
         * told apart from an absent value.
         */
        private double response_time;
        private double timestamp;

        public double getResponse_time() {
            return response_time;
        }

        public double getTimestamp() {
            return timestamp;
        }

        public void setResponse_time(double response_time) {
            this.response_time = response_time;
        }

        public void setTimestamp(double timestamp) {
            this.timestamp = timestamp;
        }
    }
}
