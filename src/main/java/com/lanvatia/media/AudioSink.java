package com.lanvatia.media;

/**
 * Where the recording thread writes the recorded PCM: begin(), append() for each read, end().
 */
abstract class AudioSink {

    /** Why the record file could not be saved. */
    static class RecordFileError {
        final String message;

        RecordFileError(String message) {
            this.message = message;
        }
    }

    abstract void begin();

    abstract void append(byte[] pcm, int pcmBytes);

    /**
     * @return null when the file is saved, else the error.
     */
    abstract RecordFileError end();
}
