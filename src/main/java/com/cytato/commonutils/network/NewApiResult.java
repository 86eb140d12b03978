/*
 * Response envelope with a status_code, a Meta block of code, msg, response_time and timestamp,
 * and a generic data payload. Read with Gson, fields fill by name, so the underscore names must
 * match the JSON keys when no naming policy is set.
 */
package com.cytato.commonutils.network;

/**
 * 新版 ApiResult
 */

public class NewApiResult<T> {

    public int status_code;

    public Meta meta;

    public Meta getMeta() {
        return meta;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * Gson builds data as T only when the envelope is requested with its full parameterized type;
     * with the raw type it holds Gson's generic maps and lists.
     */
    public T data;

    public static class Meta {

        private int code;
        private String msg;
        private double response_time;
        private double timestamp;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public double getResponse_time() {
            return response_time;
        }

        public double getTimestamp() {
            return timestamp;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setResponse_time(double response_time) {
            this.response_time = response_time;
        }

        public void setTimestamp(double timestamp) {
            this.timestamp = timestamp;
        }
    }
}
