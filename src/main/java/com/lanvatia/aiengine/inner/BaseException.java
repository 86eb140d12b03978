package com.lanvatia.aiengine.inner;

/**
 * A failure of the SDK's own work (files, assets, the engine).
 */
public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
