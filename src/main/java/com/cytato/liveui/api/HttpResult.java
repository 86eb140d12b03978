/*
 * Gson envelope for server replies: the payload lands in data as type T, with status_code, meta
 * and traceId alongside it. Keys absent from the JSON leave fields at their Java defaults, null or
 * zero.
 */
package com.cytato.liveui.api;

import com.google.gson.annotations.SerializedName;

/**
 * Description:服务器返回统一数据类型
 */
public class HttpResult<T> {
    /**
     * Maps the JSON key status_code; traceId, data and meta match their field names directly.
     */
    @SerializedName("status_code")
    public String statusCode;
    public T data;
    public Meta meta;
    public String traceId;

    /**
     * Meta fields are private and filled by Gson through reflection; the getters and setters are
     * the only other access.
     */
    public static class Meta {
        @SerializedName("msg")
        private String msg;
        @SerializedName("code")
        private int code;
        @SerializedName("timestamp")
        private long timestamp;
        @SerializedName("response_time")
        private long responseTime;

        public String getMsg() {
            return msg;
        }

        public int getCode() {
            return code;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public long getResponseTime() {
            return responseTime;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setResponseTime(long responseTime) {
            this.responseTime = responseTime;
        }
    }
}
