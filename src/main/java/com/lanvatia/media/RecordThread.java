/*
 * Captures PCM audio from an AudioRecord on its own thread, cuts it into fixed-size frames for a
 * listener, and can also write it to a WAV file. run() starts recording and then loops: each pass
 * takes a snapshot of the pause, resume and stop flags from RecordControl and clears them, acts on
 * them, and then readAudio reads one buffer, trims it to the duration limit and feeds both
 * fillFrames and the sink. Listener callbacks are submitted to a shared executor, so they run off
 * this thread. Other threads steer the loop through RecordControl, whose ControlState monitor
 * guards the flags and serves wait/notify while paused. The loop ends on stop, interrupt, a read
 * error or the duration limit, and cleanup then closes the sink, deletes an unsaved file and
 * releases the AudioRecord.
 */
package com.lanvatia.media;

import android.media.AudioRecord;
import android.os.Process;
import android.util.Log;

import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.SharedExecutor;

import java.io.File;
import java.util.Arrays;

/**
 * 录音线程
 */
class RecordThread implements Runnable {
    private final Recorder recorder;
    /**
     * Shared with the Recorder, which sets flags on it from other threads while this thread
     * consumes them.
     */
    private final RecordControl control;
    private final RecordParam param;
    private final AudioRecord audioRecord;
    private final Recorder.Listener listener;

    private final byte[] readBuffer; // 录音数据缓存
    /**
     * Reused for every frame, so dispatchFrame copies it before it hands the frame to the
     * executor.
     */
    private final byte[] frameBuffer;
    /**
     * Count of valid bytes in frameBuffer, kept between reads so a frame can span two reads.
     */
    private int frameFill;
    /**
     * Zero means no limit. For example, 1000 ms of mono 16000 Hz 16-bit audio gives
     * 1000*1*16000/1000*2 = 32000 bytes.
     */
    private final long maxBytes; // pcm数据最大字节数
    private long bytesRecorded; // 已录制数据字节数

    private AudioSink sink = null; // 音频文件写入器
    private File saveFile; // 保存路径
    /**
     * Set only by closeSink when sink.end() reports no error. It decides whether a path is
     * reported and whether cleanup deletes the file.
     */
    private volatile boolean saved = false;
    private volatile RecorderException saveError = null;

    RecordThread(Recorder recorder, RecordParam param,
                 AudioRecord audioRecord, Recorder.Listener listener) {
        this.recorder = recorder;
        this.control = recorder._control;
        this.param = param;
        this.audioRecord = audioRecord;
        this.listener = listener;

        // For example, 16000 Hz mono gives 533 samples per read, which is 1066 bytes at 2 bytes
        // per sample.
        int maxShorts = param.sampleRate * param.channel / 30; // 每次回调1/30秒数据
        int bufferSize = maxShorts * param.sampleBytes;
        readBuffer = new byte[bufferSize];
        frameBuffer = new byte[param.frameSize];
        frameFill = 0;
        bytesRecorded = 0;

        if (param.duration > 0) {
            // The 1L promotes the math to long before the multiplications. It divides by 1000
            // before multiplying by sampleBytes, so the limit is a whole number of samples.
            maxBytes = param.duration * 1L * param.channel * param.sampleRate / 1000 * param.sampleBytes;
        } else {
            maxBytes = 0;
        }

        // 初始化录音文件写入器
        saveFile = param.getSaveFile();
        if (saveFile != null) {
            try {
                // A bad type does not abort recording: the error is stored, sink stays null, and
                // it is only logged when the stop is dispatched.
                if (null == param.saveAudioType) {
                    throw new RecorderException("cannot save audio as type: null");
                } else if (param.saveAudioType.equals("wav")) {
                    sink = new WavRecordWriter(
                            saveFile, param.channel, param.sampleBytes, param.sampleRate);
                } else {
                    throw new RecorderException("cannot save audio as type: " + param.saveAudioType);
                }
            } catch (RecorderException e) {
                saveError = e;
            }
        }
    }

    // 发送至帧缓冲区，超过最大长度则回调给调用者
    private void fillFrames(int readSize, boolean force) {
        int offset = 0;
        int remainSize = readSize;
        while (true) {
            // Copies as much of the read as fits in the free part of the frame. For example, with
            // 640-byte frames, 600 bytes already filled and a 1066-byte read, it sends 40 bytes to
            // finish one frame, then fills and sends a full 640-byte frame, and leaves 386 bytes
            // waiting.
            int chunkSize = Math.min(remainSize, frameBuffer.length - frameFill);
            System.arraycopy(readBuffer, offset, frameBuffer, frameFill, chunkSize);
            frameFill += chunkSize;
            offset += chunkSize;
            remainSize -= chunkSize;
            if (remainSize <= 0) {
                // force flush
                if (force) {
                    flushFrame();
                } else if (frameFill == frameBuffer.length) {
                    // call back to user
                    dispatchFrame(frameBuffer, frameFill);
                    frameFill = 0;
                }
                break;
            } else if (frameFill == frameBuffer.length) {
                // call back to user
                dispatchFrame(frameBuffer, frameFill);
                frameFill = 0;
            }
        }
    }

    // 已录制数据的录音时长(ms)
    private double durationMillis() {
        // This is the inverse of the maxBytes formula. For example, 32000 bytes at mono 16000 Hz
        // with 2 bytes per sample gives 1000 ms.
        return bytesRecorded * 1.0d / param.channel / param.sampleRate / param.sampleBytes * 1000;
    }

    private void cleanup() {
        // 关闭文件
        if (sink != null) {
            sink.end();
            sink = null;
        }

        // 如果未保存文件成功，就删除这个文件
        if (!saved && saveFile != null && saveFile.exists()) {
            boolean deleteSucceed = saveFile.delete();
            if (!deleteSucceed) {
                AILog.d(Recorder.LOG_TAG, "delete file fail: " + saveFile.getAbsolutePath());
            }
        }

        // 释放资源
        audioRecord.release();
    }

    // Read audio from audio input, callback data when buffer full, return true if recording complete
    private boolean readAudio(boolean pause) {
        // When paused it keeps looping to drain data the recorder still returns after stop(), and
        // it leaves only when a read gives zero bytes.
        do {
            // read audio
            int readSize = 0;
            // While paused or stopped, no read is attempted, so readSize stays 0 and the code
            // takes the idle branch.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                readSize = audioRecord.read(readBuffer, 0, readBuffer.length);
                Log.d(Recorder.LOG_TAG, "recorder read size: " + readSize);
            }
            // A negative value is an AudioRecord error code, so frames collected so far are
            // flushed before the error is reported and the loop ends.
            if (readSize < 0) {
                flushFrame();

                // 录音错误
                dispatchException(new RecorderException("recorder read fail " + readSize));
                return true;
            } else if (readSize == 0) {
                if (pause) {
                    flushFrame();

                    // call back to user
                    dispatchPause();

                    // 只有暂停之后，才能进行无录音数据的通知，对于手动停止，不需要这个步骤
                    try {
                        // Blocks this thread until resume() or stop() notifies. An interrupt
                        // during the wait ends the recording.
                        control.awaitSignal();
                    } catch (InterruptedException e) {
                        return true;
                    }
                }
                return false;
            }

            // check if read enough duration
            boolean durationReached = false;
            if (param.duration > 0) {
                if (bytesRecorded + readSize >= maxBytes) {
                    // Trims the last read so the total is exactly maxBytes. Any samples past the
                    // limit are dropped from both the frames and the file.
                    readSize = (int) (maxBytes - bytesRecorded);
                    durationReached = true;
                }
            }
            bytesRecorded += readSize;

            // feed data to framer, and feed data to sink
            fillFrames(readSize, durationReached);
            // The sink gets the same trimmed bytes as the frames, so the file and the frame stream
            // match.
            feedSink(readBuffer, readSize);

            // check complete, stop record immediately
            if (durationReached) {
                // save to file
                closeSink();

                // stop record
                audioRecord.stop();
                // Done before the stop callback is queued, so the Recorder already has no thread
                // when onRecordStop runs.
                recorder.clearRecThread();

                // call back to user
                dispatchStop(getSavedPath(), durationMillis());
                return true;
            }
        } while (pause);
        return false;
    }

    private void dispatchException(final RecorderException exception) {
        final Recorder.Listener target = this.listener;
        SharedExecutor.callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onRecordException(recorder, exception);
                }
            }
        });
    }

    private void dispatchFrame(byte[] audioBytes, int len) {
        // The copy is needed because frameBuffer is overwritten by the next read before the
        // executor runs the callback.
        final byte[] data = Arrays.copyOf(audioBytes, len);
        SharedExecutor.callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onRecordFrame(recorder, data);
            }
        });
    }

    private void flushFrame() {
        if (frameFill > 0) {
            // call back to user
            dispatchFrame(frameBuffer, frameFill);
            frameFill = 0;
        }
    }

    private void dispatchPause() {
        SharedExecutor.callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordPause(recorder);
                }
            }
        });
    }

    private void dispatchResume() {
        SharedExecutor.callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordResume(recorder);
                }
            }
        });
    }

    private void dispatchStart() {
        SharedExecutor.callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordStart(recorder);
                }
            }
        });
    }

    private void dispatchStop(final String path, final double durationMillis) {
        // A save error is only logged; onRecordStop still fires, with a null path.
        if (saveError != null) {
            AILog.e(Recorder.LOG_TAG, saveError.getMessage());
        }
        SharedExecutor.callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordStop(recorder, path, durationMillis);
                }
            }
        });
    }

    private String getSavedPath() {
        // Null when saving was not requested, failed, or never reached closeSink.
        return saved ? saveFile.getAbsolutePath() : null;
    }

    // feed data to sink file
    private void feedSink(byte[] data, int len) {
        if (sink != null) {
            sink.append(data, len);
        }
    }

    private void openSink() {
        if (null != sink) {
            sink.begin();
        }
    }

    private void closeSink() {
        if (sink != null) {
            AudioSink.RecordFileError error = sink.end();
            if (error != null) {
                AILog.e(Recorder.LOG_TAG, error.message);
                // Records the failure so dispatchStop logs it, and saved stays false so cleanup
                // deletes the partial file.
                saveError = new RecorderException(error.message);
                saved = false;
            } else {
                saved = true;
            }
            sink = null;
        }
    }

    @Override
    public void run() {
        // Gives the thread audio priority so reads keep up with the recorder's internal buffer.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        audioRecord.startRecording();
        dispatchStart();

        openSink();

        while (true) {
            // Takes the snapshot and clears it in one step, so each request is handled once. On
            // the next pass the paused flag is already false.
            RecordControl.ControlState controlState = control.consumeState();
            if (Thread.currentThread().isInterrupted()) {
                break;
            } else if (controlState.stopRequested) {
                // The sink is closed before the stop callback so that getSavedPath reflects
                // whether the file was written.
                closeSink();

                if (AudioRecord.RECORDSTATE_RECORDING == audioRecord.getRecordingState())
                    audioRecord.stop();

                recorder.clearRecThread();

                // Delivers the trailing partial frame before onRecordStop is queued, so frames
                // reach the listener before the stop event.
                flushFrame();

                dispatchStop(getSavedPath(), durationMillis());
                break;
            } else if (controlState.paused) {
                if (AudioRecord.RECORDSTATE_RECORDING == audioRecord.getRecordingState())
                    audioRecord.stop();
            } else if (controlState.resumed) {
                if (AudioRecord.RECORDSTATE_RECORDING != audioRecord.getRecordingState()) {
                    audioRecord.startRecording();
                    dispatchResume();
                }
            }

            // Passes the pause request so readAudio can drain leftover data and then block until
            // resumed or stopped.
            if (readAudio(controlState.paused)) {
                break;
            }
        }

        cleanup();
    }

    static class RecordControl {

        /**
         * Holds the pending requests and also serves as the monitor for both locking and
         * wait/notify.
         */
        private final ControlState state = new ControlState();

        void reset() {
            synchronized (state) {
                this.state.reset();
            }
        }

        void pause() {
            synchronized (state) {
                this.state.paused = true;
                this.state.resumed = false;
            }
        }

        void resume() {
            synchronized (state) {
                this.state.resumed = true;
                this.state.paused = false;
                // Wakes the recording thread if it is blocked in awaitSignal.
                this.state.notify();
            }
        }

        void stop() {
            synchronized (state) {
                this.state.stopRequested = true;
                this.state.notify();
            }
        }

        ControlState consumeState() {
            // Copies the flags into a fresh object so the caller can read them after the lock is
            // released.
            ControlState result = new ControlState();
            synchronized (this.state) {
                result.stopRequested = this.state.stopRequested;
                result.paused = this.state.paused;
                result.resumed = this.state.resumed;
                this.state.reset();
            }
            return result;
        }

        void awaitSignal() throws InterruptedException {
            synchronized (this.state) {
                // Does not wait if a stop or resume arrived before the wait began, so that request
                // is not missed.
                if (!this.state.stopRequested && !this.state.resumed) {
                    this.state.wait();
                }
            }
        }

        /**
         * All three flags are read and written only while holding the monitor of
         * RecordControl.state.
         */
        static class ControlState {
            boolean stopRequested;
            boolean paused;
            boolean resumed;

            ControlState() {
                this.stopRequested = false;
                this.paused = false;
                this.resumed = false;
            }

            void reset() {
                this.resumed = false;
                this.paused = false;
                this.stopRequested = false;
            }

        }
    }
}
