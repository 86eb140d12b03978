package com.solsavio.paintboard;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host's microphone. Robolectric's own AudioRecord shadow sizes the minimum buffer for one
 * channel, so a stereo recorder (the app's microphone check in PermissionHelper) refuses it and
 * the microphone always counts as unusable; a device's audio system gives whole frames. This gives
 * a quarter second of whole frames. A read into bytes (the speech engine's Recorder) gives silence
 * at the pace it is recorded; the rest of AudioRecord runs as Robolectric runs a native call (setup
 * and start succeed, other reads give nothing).
 */
@Implements(AudioRecord.class)
public class ShadowMicrophone {

    @RealObject
    private AudioRecord record;

    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        int bytesPerSample;
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_8BIT: bytesPerSample = 1; break;
            case AudioFormat.ENCODING_PCM_16BIT: bytesPerSample = 2; break;
            case AudioFormat.ENCODING_PCM_FLOAT: bytesPerSample = 4; break;
            default: return AudioRecord.ERROR_BAD_VALUE;
        }
        return sampleRateInHz / 4 * channelCount * bytesPerSample;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        int bytesPerSecond = record.getSampleRate() * record.getChannelCount()
                * (record.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2);
        try {
            Thread.sleep(sizeInBytes * 1000L / bytesPerSecond);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sizeInBytes;
    }
}
