package com.cytato.commonutils.network;

/**
 * Response envelope {status, msg, data}. HttpResultFunc treats a non-zero status with non-null
 * data as success.
 */
public class ApiResult<T> {

    public int status;

    public String msg;

    public T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ApiResult{status=" + status + ", msg='" + msg + "', data=" + data + '}';
    }
}
