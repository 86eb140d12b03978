/*
 * Writes PCM audio to a WAV file in three steps. begin creates or truncates the file and writes a
 * zeroed 44-byte header, and append adds raw sample bytes. end closes the stream and reopens the
 * file with RandomAccessFile to fill in the header from the final size and the format given at
 * construction. The first failure is stored in error and turns every later call into a no-op, with
 * end returning it; after a successful end, ended does the same.
 */
package com.lanvatia.media;

import com.lanvatia.aiengine.inner.AILog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

class WavRecordWriter extends AudioSink {
    private final File   file;
    private final int    channelCount;
    private final int    sampleBytes;
    private final int    sampleRate;
    /**
     * Opened by begin, then closed and cleared by end or by a write failure.
     */
    private BufferedOutputStream  output  = null;
    /**
     * begun, error and ended hold the lifecycle: begin must run before append or end, and an
     * error, once set, stays.
     */
    private boolean   begun   = false;
    private AudioSink.RecordFileError error = null;
    private boolean   ended   = false;
    WavRecordWriter(File file, int channelCount, int sampleBytes, int sampleRate) {
        this.file         = file;
        this.channelCount = channelCount;
        this.sampleBytes  = sampleBytes;
        this.sampleRate   = sampleRate;
    }
    @Override
    void append(byte[] pcm, int pcmBytes) {
        // Calls after a failure or after end are ignored. Calling append before begin is itself a
        // failure and disables the writer.
        if (this.error != null) {return;}
        if (this.ended) {return;}
        if (!this.begun) {
            this.error = new RecordFileError("save record file fail: don't call 'append' before 'begin'");
            AILog.e(Recorder.LOG_TAG, error.message + ", " + this.file.getPath());
            return;
        }
        try {
            // Only the first pcmBytes bytes of pcm are written.
            this.output.write(pcm, 0, pcmBytes);
        } catch (IOException e) {
            // On a write error the stream is closed, and end later returns the stored error
            // instead of writing a header.
            try {if (this.output != null) {this.output.close(); this.output = null; }} catch (IOException ex) {ex.printStackTrace();}
            this.error = new RecordFileError("save record file fail: " + e.getMessage());
            AILog.e(Recorder.LOG_TAG, error.message + ", " + this.file.getPath());
        }
    }
    @Override
    void begin() {
        if (this.error != null) {return;}
        if (this.ended) {return;}
        if (this.begun) {return;}
        if (this.file == null) {
            this.error = new RecordFileError("save record file fail: file is null");
            AILog.e(Recorder.LOG_TAG, error.message);
            return;
        }

        // An existing path must be a writable regular file. For a missing path, parent directories
        // and an empty file are created first.
        if (file.exists()) {
            if (!file.isFile()) {
                this.error = new RecordFileError("save record file fail: file is a directory");
                AILog.e(Recorder.LOG_TAG, error.message + ", " + this.file.getPath());
                return;
            }
            if (!file.canWrite()) {
                this.error = new RecordFileError("save record file fail: file cannot write");
                AILog.e(Recorder.LOG_TAG, error.message + ", " + this.file.getPath());
                return;
            }
        } else {
            File parentDir = file.getParentFile();
            if (parentDir != null) {
                if (!parentDir.exists() && !parentDir.mkdirs()) {
                    this.error = new RecordFileError("save record file fail: file cannot create");
                    AILog.e(Recorder.LOG_TAG, error.message + ", " + this.file.getPath());
                    return;
                }
            }
            try {
                if (!file.createNewFile()) {
                    AILog.i(Recorder.LOG_TAG, "already exists: " + file.getPath() + ", will cover it");
                }
            } catch (IOException e) {
                this.error = new RecordFileError("save record file fail: file cannot create");
                AILog.e(Recorder.LOG_TAG, error.message + ", " + this.file.getPath());
                return;
            }
        }


        FileOutputStream fos = null;
        try {
            // Opening with append=false truncates any previous recording at this path.
            fos =new FileOutputStream(file, false);
            this.output = new BufferedOutputStream(fos);

            // reserve space for the 44-byte WAV header, filled in by end()
            byte[] wavHeadPadding = new byte[44];
            Arrays.fill(wavHeadPadding, (byte) 0);
            this.output.write(wavHeadPadding);

            this.begun = true;
        } catch (IOException e) {
            try {if (this.output != null) {this.output.close(); this.output = null; }} catch (IOException ex) {ex.printStackTrace();}
            this.error = new RecordFileError("save record file fail: " + e.getMessage());
            AILog.e(Recorder.LOG_TAG, error.message + ", " + this.file.getPath());
        }
    }
    @Override
    RecordFileError end() {
        if (this.error != null) {return this.error;}
        if (this.ended) {return null;}
        if (!this.begun) {
            this.error = new RecordFileError("save record file fail: don't call 'end' before 'begin'");
            AILog.e(Recorder.LOG_TAG, error.message + ", " + this.file.getPath());
            return error;
        }
        // Closing flushes the buffered samples, so rf.length() below sees the full file size.
        try {if (this.output != null) {this.output.close(); this.output = null; }} catch (IOException e) {
            this.error = new RecordFileError("save record file fail: " + e.getMessage());
            AILog.e(Recorder.LOG_TAG, error.message + ", " + this.file.getPath());
            return error;
        }

        RandomAccessFile rf = null;
        try {
            // RandomAccessFile writes big-endian, so each numeric field is byte-reversed into the
            // little-endian order WAV uses.
            rf = new RandomAccessFile(this.file, "rw");
            rf.seek(0L);
            long fileSize = rf.length();

            rf.writeBytes("RIFF");
            // The RIFF size excludes the 8-byte "RIFF" tag and size field, and the data size
            // excludes the 44-byte header. One second of 16 kHz mono 16-bit audio gives 32000 data
            // bytes, a 32044-byte file and a RIFF size of 32036.
            rf.writeInt(Integer.reverseBytes((int)(fileSize - 8L)));
            rf.writeBytes("WAVE");

            rf.writeBytes("fmt ");
            // The fmt chunk is 16 bytes long with format tag 1. Byte rate and block align come
            // from the constructor values: mono, 16000 Hz and 2 bytes per sample give 32000 bytes
            // per second, block align 2 and 16 bits per sample.
            rf.writeInt(Integer.reverseBytes(16));
            rf.writeShort(Short.reverseBytes((short)1));
            rf.writeShort(Short.reverseBytes((short)channelCount));
            rf.writeInt(Integer.reverseBytes(sampleRate));
            rf.writeInt(Integer.reverseBytes(channelCount * sampleRate * sampleBytes));
            rf.writeShort(Short.reverseBytes((short)(channelCount * sampleBytes)));
            rf.writeShort(Short.reverseBytes((short)(sampleBytes * 8)));

            rf.writeBytes("data");
            rf.writeInt(Integer.reverseBytes((int)(fileSize-44)));

            rf.close();
        } catch (IOException e) {
            try {if (rf != null) {rf.close();}} catch (IOException ex) {ex.printStackTrace();}
            this.error = new RecordFileError("save record file fail: " + e.getMessage());
            String errorMsg = "save record file fail: " + e.getMessage();
            return error;
        }
        // Once ended, later end calls return null without touching the file.
        this.ended = true;
        return null;
    }
}
