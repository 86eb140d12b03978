package com.lanvatia.media;

import java.io.File;

/**
 * The parameters of one recording: 16 kHz, mono, 16-bit PCM in frames of 100 ms by default, until
 * stopped, not saved.
 */
public class RecordParam implements Cloneable {
    /** Samples per second. */
    public int sampleRate = 16000;
    /** Channels; the Recorder records mono only. */
    public int channel = 1;
    /** Bytes per sample: 1 (8-bit) or 2 (16-bit). */
    public int sampleBytes = 2;
    /** Bytes of each frame handed to the listener. */
    public int frameSize = 3200;
    /** The longest recording in milliseconds; 0 records until stopped. */
    public int duration = 0;
    /** Where to save the recording; null saves nothing. */
    public String saveAudioPath = null;
    /** The type of the saved file; only "wav". */
    public String saveAudioType = "wav";

    public RecordParam() {}

    public RecordParam(RecordParam other) {
        sampleRate = other.sampleRate;
        channel = other.channel;
        sampleBytes = other.sampleBytes;
        frameSize = other.frameSize;
        duration = other.duration;
        saveAudioPath = other.saveAudioPath;
        saveAudioType = other.saveAudioType;
    }

    File getSaveFile() {
        return saveAudioPath != null ? new File(saveAudioPath) : null;
    }

    /**
     * Refuses what the Recorder can't record: it captures mono PCM of 8 or 16 bits, and hands it
     * on in frames of at least one byte.
     */
    void filterParams() throws RecorderException {
        if (channel != 1) {throw new RecorderException("unsupported channel: " + channel);}
        if (sampleBytes != 1 && sampleBytes != 2) {throw new RecorderException("unsupported sampleBytes: " + sampleBytes);}
        if (frameSize <= 0) {throw new RecorderException("illegal frameSize: " + frameSize);}
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
