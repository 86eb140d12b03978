/*
 * Carries the outcome of an API call. ok() gives error id 0 with no message or cause, and err()
 * carries the given id, message and, optionally, the throwable behind it.
 */
package com.lanvatia.aiengine;

import androidx.annotation.NonNull;

/**
 * The result of a api.
 */
public class RetValue {
    /** error code. */
    public final int errId;
    /** error message. */
    public final String error;
    /** throwable. */
    public final Throwable cause;

    private RetValue(int errId, String error) {
        this.errId = errId;
        this.error = error;
        this.cause = null;
    }

    private RetValue(int errId, String error, Throwable cause) {
        this.errId = errId;
        this.error = error;
        this.cause = cause;
    }

    /**
     * Each call builds a new instance, so callers must check errId rather than compare instances.
     */
    static RetValue ok() {return new RetValue(0, null);}
    static RetValue err(int errId, String error) {
        return new RetValue(errId, error);
    }
    static RetValue err(int errId, String error, Throwable cause) {
        return new RetValue(errId, error, cause);
    }

    @NonNull
    @Override
    public String toString() {
        return "RetValue{" +
                "errId=" + errId +
                ", error='" + error + '\'' +
                ", cause=" + cause +
                '}';
    }
}
