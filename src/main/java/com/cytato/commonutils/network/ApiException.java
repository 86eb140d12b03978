package com.cytato.commonutils.network;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * The one error type subscribers see. handleException sorts any Throwable into a code and a
 * message fit for a toast.
 */
public class ApiException extends Exception {

    /** Unknown error. */
    public static final int UNKNOWN = 1000;
    /** Response could not be parsed. */
    public static final int PARSE_ERROR = 1001;
    /** No connection or host not found. */
    public static final int NETWORK_ERROR = 1002;
    /** HTTP status other than 2xx. */
    public static final int HTTP_ERROR = 1003;
    /** Connection or read timed out. */
    public static final int TIMEOUT_ERROR = 1004;

    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public ApiException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            return new ApiException(e, HTTP_ERROR, "网络错误(" + httpException.code() + ")");
        }
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            return new ApiException(e, serverException.getCode(), serverException.getMessage());
        }
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return new ApiException(e, PARSE_ERROR, "解析错误");
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(e, TIMEOUT_ERROR, "网络连接超时");
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(e, NETWORK_ERROR, "网络连接失败，请检查");
        }
        return new ApiException(e, UNKNOWN, "未知错误");
    }
}
