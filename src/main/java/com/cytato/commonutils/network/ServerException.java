package com.cytato.commonutils.network;

/**
 * Thrown by HttpResultFunc when the envelope reports failure: carries its status and msg.
 */
public class ServerException extends RuntimeException {

    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
