package com.lanvatia.aiengine.inner;

/**
 * A failure that carries the SDK's error id, handed on to callers as a RetValue.
 */
public class ErrIdException extends BaseException {
    /** The error id, e.g. 900012. */
    public final int errId;
    /** The error text. */
    public final String error;

    private ErrIdException(int errId, String error) {
        super(error + " (" + errId + ")");
        this.errId = errId;
        this.error = error;
    }

    public static ErrIdException e(int errId, String error) {
        return new ErrIdException(errId, error);
    }
}
