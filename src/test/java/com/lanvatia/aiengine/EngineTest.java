/*
 * Each test builds its engine with create(), which blocks on the Callbacks queue, then drives
 * start, feed, stop, cancel or destroy. It checks each outcome twice: the RetValue the call
 * returns (errId 0 on success), and the EvalResult or RetValue the callbacks queue later. JUnit
 * makes a new instance for each test, so the queue starts empty every time.
 */
package com.lanvatia.aiengine;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.lanvatia.media.RecordParam;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The engine as a caller uses it: created from a configuration, evaluating fed or recorded audio,
 * and its licence part (the AIEngine stand-in refuses it).
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Callbacks callbacks = new Callbacks();

    /**
     * A failed creation queues a RetValue instead, and the cast to Engine in next() turns that
     * into a ClassCastException.
     */
    private Engine create() throws Exception {
        Engine.create(context, new JSONObject().put("en.word.score", new JSONObject()), callbacks);
        return callbacks.next();
    }

    @Test
    public void anEvaluationOfFedAudioGetsItsResult() throws Exception {
        Engine engine = create();
        StringBuilder tokenId = new StringBuilder();
        JSONObject request = new JSONObject().put("coreType", "en.word.score").put("refText", "cat");
        // A null audio source means the caller feeds the audio itself, and start writes the
        // evaluation's token id into the builder.
        assertEquals(0, engine.start(context, null, tokenId, request, callbacks).errId);
        assertEquals(0, engine.feed(new byte[640], 640).errId);
        assertEquals(0, engine.feed(new byte[100], 100).errId);
        assertEquals(0, engine.stop().errId);

        EvalResult result = callbacks.next();
        assertEquals(EvalResult.Type.RESULT, result.type());
        assertTrue(result.isLast());
        assertEquals(tokenId.toString(), result.tokenId());
        JSONObject text = new JSONObject(result.text());
        // 640 + 100 = 740, so the result counts every fed byte, the short last chunk too, and it
        // echoes the request.
        assertEquals(740, text.getInt("audioBytes"));
        assertEquals("cat", text.getJSONObject("request").getString("refText"));
        // the engine takes the next evaluation
        assertEquals(0, engine.start(context, null, new StringBuilder(), request, callbacks).errId);
    }

    @Test
    public void oneEvaluationAtATimeUntilItStopsOrIsCancelledAndNoneAfterDestroy() throws Exception {
        Engine engine = create();
        JSONObject request = new JSONObject().put("coreType", "en.word.score");
        // The error 900005 answers feed or stop when no evaluation is running, and a second start
        // while one runs.
        assertEquals(900005, engine.feed(new byte[10], 10).errId);
        assertEquals(900005, engine.stop().errId);
        assertEquals(0, engine.start(context, null, new StringBuilder(), request, callbacks).errId);
        assertEquals(900005, engine.start(context, null, new StringBuilder(), request, callbacks).errId);

        // Cancelling ends the running evaluation without a callback, so the next queued result
        // must carry the following evaluation's token id.
        engine.cancel();
        StringBuilder tokenId = new StringBuilder();
        assertEquals(0, engine.start(context, null, tokenId, request, callbacks).errId);
        assertEquals(0, engine.stop().errId);
        // the cancelled evaluation gave nothing
        assertEquals(tokenId.toString(), callbacks.<EvalResult>next().tokenId());
        engine.destroy();
        // After destroy, start is refused with 900006 rather than 900005.
        assertEquals(900006, engine.start(context, null, new StringBuilder(), request, callbacks).errId);
    }

    @Test
    public void aRecordedEvaluationGetsTheRecordingsResult() throws Exception {
        Engine engine = create();
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordParam recordParam = new RecordParam();
        recordParam.duration = 500;
        recordParam.saveAudioPath = new File(context.getFilesDir(), "eval.wav").getPath();
        JSONObject request = new JSONObject().put("coreType", "en.word.score");
        // With the InnerRecorder as audio source, no feed or stop is called: the recording ends
        // after its 500 ms duration and its audio is evaluated.
        assertEquals(0, engine.start(context, new AudioSrc.InnerRecorder(recordParam), new StringBuilder(),
                request, callbacks).errId);

        EvalResult result = callbacks.next();
        assertEquals(EvalResult.Type.RESULT, result.type());
        // half a second of 16 kHz 16-bit mono
        assertEquals(16000, new JSONObject(result.text()).getInt("audioBytes"));
        assertEquals(recordParam.saveAudioPath, result.recFilePath());
        // The saved file holds the 16000 data bytes plus a 44-byte WAV header.
        assertEquals(16044, new File(result.recFilePath()).length());
    }

    @Test
    public void aBadConfigurationFailsTheCreateWithTheLibrarysErrorId() throws Exception {
        JSONObject cfg = new JSONObject().put("en.word.score",
                new JSONObject().put("resDirPath", "/no/such/eval.bin"));
        Engine.create(context, cfg, callbacks);

        RetValue failure = callbacks.next();
        // The library's error id and message reach onFail unchanged, and the message names the
        // missing resource path.
        assertEquals(900012, failure.errId);
        assertEquals("aiengine_new fail: resource of en.word.score not found: /no/such/eval.bin", failure.error);
    }

    @Test
    public void theSerialNumberAndTheProvisionAreRefused() throws Exception {
        JSONObject appKey = new JSONObject().put("appKey", "demo");

        JSONObject serialNumber = Engine.getSerialNumber(context, appKey);
        // A refused option gives a JSON object with an error text holding the return code, not an
        // exception.
        assertFalse(serialNumber.has("serialNumber"));
        assertEquals("aiengine_opt() rc: -1", serialNumber.getString("error"));
        assertEquals("aiengine_opt() rc: -1", Engine.getProvision(context, appKey).getString("error"));
    }
}
