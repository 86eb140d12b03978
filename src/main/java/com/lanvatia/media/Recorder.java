/*
 * Controls a single microphone capture session shared by the process. start checks permission and
 * a cloned RecordParam, then sizes and opens an AudioRecord. It resets the shared RecordControl
 * and hands the recorder, parameters, AudioRecord and Listener to a RecordThread run on a new
 * Thread. pause, resume and stop only forward signals to that control object. _recThread marks the
 * session busy until clearRecThread or reset drops it, so a second start in between fails.
 */
package com.lanvatia.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.lanvatia.aiengine.inner.AILog;

public class Recorder {

    /**
     * Runtime permissions start at Android M. On older versions RECORD_AUDIO is granted at install
     * time, so true is returned without a check.
     */
    public static boolean recordPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {return true;}
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    static final String LOG_TAG = "lanvatia_recorder";
    private static  Recorder instance = null;
    public static Recorder sharedInstance() {
        if (instance == null) {
            synchronized (Recorder.class) {
                if (instance == null) {instance = new Recorder();}
            }
        }
        return instance;
    }

    private Recorder(){}
    /**
     * Non-null while a capture thread is attached; start refuses to run while it is set.
     */
    private Thread _recThread = null;
    /**
     * Package-private hook that marks the recorder idle again without waiting for the thread.
     */
    void clearRecThread() {
        synchronized (this) {_recThread = null;}
    }

    /**
     * One control object is reused across sessions and reset in start just before each new thread
     * is launched.
     */
    final RecordThread.RecordControl _control = new RecordThread.RecordControl();

    public void start(Context context, RecordParam recordParam, Recorder.Listener listener) throws RecorderException {
        synchronized (this) {
            if (!recordPermissionGranted(context)) {
                throw new RecorderException("start recorder fail: no permission android.permission.RECORD_AUDIO");
            }

            if (recordParam == null) {
                throw new RecorderException("start recorder fail: illegal argument: 'recordParam' is null");
            }
            // A failed clone is only logged, and the caller's object is then used as is.
            // filterParams rejects invalid values by throwing.
            try {recordParam = (RecordParam) recordParam.clone();}
            catch (CloneNotSupportedException e) {AILog.w(LOG_TAG, e.getMessage());}
            try {
                recordParam.filterParams();
            } catch (RecorderException e) {
                throw new RecorderException("start recorder fail: " + e.getMessage());
            }

            // The busy check comes after parameter validation, so invalid input is reported even
            // while a session is running.
            if (_recThread != null) {throw new RecorderException("start recorder fail: busy, already started");}

            // Capture is always mono. A sampleBytes of 1 selects 8-bit PCM, and any other value
            // selects 16-bit.
            int audioFormat = recordParam.sampleBytes == 1 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
            int bufferSizeInBytes = AudioRecord.getMinBufferSize(recordParam.sampleRate, AudioFormat.CHANNEL_IN_MONO, audioFormat);
            if (bufferSizeInBytes == AudioRecord.ERROR) {
                throw new RecorderException("start recorder fail: AudioRecord.getMinBufferSize() fail " + bufferSizeInBytes);
            }
            if (bufferSizeInBytes == AudioRecord.ERROR_BAD_VALUE) {
                throw new RecorderException("start recorder fail: unsupported channel(" + recordParam.channel
                        + "), sampleBytes(" + recordParam.sampleBytes + "), sampleRate(" + recordParam.sampleRate
                        + ") : AudioRecord.getMinBufferSize() fail " + bufferSizeInBytes);
            }

            // The buffer is 30 times the platform minimum, so a minimum of 3840 bytes becomes
            // 115200, which gives the reading thread slack.
            AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                    recordParam.sampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    audioFormat,
                    30 * bufferSizeInBytes);
            // A failed construction is released here because no thread will receive it.
            if (rec.getState() != AudioRecord.STATE_INITIALIZED) {
                rec.release();
                throw new RecorderException("start recorder fail: new AudioRecord fail");
            }

            _control.reset();

            // rec and the parameters are handed to the RecordThread; the recorder itself keeps
            // only the Thread.
            Runnable recRunner = new RecordThread(this, recordParam, rec, listener);
            this._recThread = new Thread(recRunner);
            _recThread.start();
        }
    }

    /**
     * pause, resume and stop signal _control and return without waiting for the recording thread.
     */
    public void pause() {
        synchronized (this) {
            long start = System.currentTimeMillis();
            this._control.pause();
            AILog.i(LOG_TAG, "Recorder.pause() cost:" + (System.currentTimeMillis() - start));
        }
    }

    public void resume() {
        synchronized (this) {
            long start = System.currentTimeMillis();
            this._control.resume();
            AILog.i(LOG_TAG, "Recorder.resume() cost:" + (System.currentTimeMillis() - start));
        }
    }

    public void stop() {
        synchronized (this) {
            long start = System.currentTimeMillis();
            this._control.stop();
            AILog.i(LOG_TAG, "Recorder.stop() cost:" + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Interrupts the capture thread and waits for it to finish while holding the lock, then marks
     * the recorder idle. With no thread attached, it only logs.
     */
    public void reset() {
        synchronized (this) {
            long start = System.currentTimeMillis();
            if (this._recThread != null) {
                _recThread.interrupt();
                try {_recThread.join();} catch (InterruptedException e) {Thread.currentThread().interrupt();}
                _recThread = null;
            }
            AILog.i(LOG_TAG, "Recorder.resume() cost:" + (System.currentTimeMillis() - start));
        }
    }

    /**
     * True from a successful start until clearRecThread or reset.
     */
    public boolean isInUse() {
        synchronized (this) {
            return (this._recThread != null);
        }
    }


    public interface Listener {
        void onRecordStart(Recorder recorder);
        void onRecordFrame(Recorder recorder, byte[] frame);
        void onRecordPause(Recorder recorder);
        void onRecordResume(Recorder recorder);
        void onRecordStop(Recorder recorder, String recFilePath, double durationMillis);
        void onRecordException(Recorder recorder, RecorderException exception);
    }
}
