/*
 * Captures 8 kHz mono 16-bit PCM and turns each buffer it reads into a decibel value for
 * volumeListener. start opens the recorder and spawns a reading thread; stop clears the shared
 * recording flag and stops the recorder, and the thread then releases it. Both listener callbacks
 * run on that background thread.
 */
package com.solsavio.paintboard.utils

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import kotlin.math.log10
import kotlin.math.sqrt

/**
 * Records from the microphone on a background thread and reports the volume of each buffer,
 * so a caller can tell whether the microphone works.
 */
class AudioRecorder {

    interface VolumeListener {
        /** The buffer's volume in decibels (0 for silence). */
        fun onVolumeChanged(ratio: Int)

        fun onError()
    }

    var volumeListener: VolumeListener? = null

    @Volatile
    private var recording = false
    private var record: AudioRecord? = null

    /**
     * Starts recording; returns false when the microphone can't be opened.
     */
    fun start(): Boolean {
        // A zero or negative size is an error code from the platform, so start gives up.
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        if (bufferSize <= 0) return false
        val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        // An uninitialized recorder, for example when the microphone is unavailable, is released
        // here because the thread that would release it never starts.
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release()
            return false
        }
        audioRecord.startRecording()
        record = audioRecord
        recording = true
        Thread {
            val buffer = ShortArray(bufferSize)
            while (recording) {
                val read = audioRecord.read(buffer, 0, buffer.size)
                if (read < 0) {
                    // A failed read after stop() is expected and not reported; only a failure
                    // while still recording calls onError.
                    if (recording) volumeListener?.onError()
                    break
                }
                var sum = 0.0
                for (i in 0 until read) sum += buffer[i].toDouble() * buffer[i]
                val rms = if (read > 0) sqrt(sum / read) else 0.0
                // Root mean square of the samples in decibels: rms 1000 gives 20 × 3 = 60, and rms
                // at or below 1 gives 0.
                volumeListener?.onVolumeChanged(if (rms > 1) (20 * log10(rms)).toInt() else 0)
            }
            // Same lock as stop(), so release never overlaps the stop call; a released recorder is
            // no longer STATE_INITIALIZED, so a later stop() skips it.
            synchronized(audioRecord) { audioRecord.release() }
        }.start()
        return true
    }

    fun stop() {
        recording = false
        record?.let {
            synchronized(it) {
                if (it.state == AudioRecord.STATE_INITIALIZED) it.stop()
            }
        }
        record = null
    }

    companion object {
        private const val SAMPLE_RATE = 8000
    }
}
