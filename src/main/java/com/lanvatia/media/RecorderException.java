package com.lanvatia.media;

/**
 * A failure of the Recorder: no permission, bad parameters, busy, or a failed read or save.
 */
public class RecorderException extends Exception {

    public RecorderException(String message) {
        super(message);
    }
}
