/*
 * Records 0.7 s from the host's microphone through the shared Recorder. It checks that the bytes
 * handed to onRecordFrame and the saved WAV agree in length, and that each header field matches
 * the 8 kHz, 8-bit mono parameters. The listener reports the end through a queue, so the test
 * thread waits without polling the recorder.
 */
package com.lanvatia.media;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Recorder on the host's microphone (ShadowMicrophone).
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    @Test
    public void theRecordingIsSavedAsAWavWhoseHeaderMatchesItsData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordParam param = new RecordParam();
        param.sampleRate = 8000;
        param.sampleBytes = 1;
        param.frameSize = 1000;
        param.duration = 700;
        param.saveAudioPath = new File(context.getFilesDir(), "rec.wav").getPath();
        // Gets either the saved path or the exception, so a failed recording ends the wait at once
        // and shows in the assertion.
        BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        // A one-element array, since the anonymous listener can't assign a captured local.
        final int[] frameBytes = {0};
        Recorder.sharedInstance().start(context, param, new Recorder.Listener() {
            @Override public void onRecordStart(Recorder recorder) {}
            @Override public void onRecordFrame(Recorder recorder, byte[] frame) {frameBytes[0] += frame.length;}
            @Override public void onRecordPause(Recorder recorder) {}
            @Override public void onRecordResume(Recorder recorder) {}
            @Override public void onRecordStop(Recorder recorder, String path, double millis) {events.add(path);}
            @Override public void onRecordException(Recorder recorder, RecorderException e) {events.add(e);}
        });

        assertEquals(param.saveAudioPath, events.poll(10, TimeUnit.SECONDS));
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File(param.saveAudioPath).toPath()))
                .order(ByteOrder.LITTLE_ENDIAN);
        // 0.7 s of 8 kHz 8-bit mono, all of it handed on in frames too
        assertEquals(44 + 5600, wav.capacity());
        assertEquals(5600, frameBytes[0]);
        assertEquals("RIFF", new String(wav.array(), 0, 4));
        // The RIFF size excludes the 8 bytes of the tag and of the size field itself.
        assertEquals(wav.capacity() - 8, wav.getInt(4));
        assertEquals("WAVEfmt ", new String(wav.array(), 8, 8));
        // Format 1 is PCM, and the next field is the channel count.
        assertEquals(1, wav.getShort(20));
        assertEquals(1, wav.getShort(22));
        assertEquals(8000, wav.getInt(24));
        // Byte rate = 8000 × 1 channel × 1 byte.
        assertEquals(8000, wav.getInt(28));
        assertEquals(1, wav.getShort(32));
        assertEquals(8, wav.getShort(34));
        assertEquals("data", new String(wav.array(), 36, 4));
        assertEquals(5600, wav.getInt(40));
    }
}
