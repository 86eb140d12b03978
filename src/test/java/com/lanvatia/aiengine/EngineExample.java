package com.lanvatia.aiengine;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.lanvatia.media.RecordParam;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * A caller of the speech-evaluation engine, under Robolectric: creates an engine, evaluates a WAV
 * file through start/feed/stop and a recording of the host's microphone (ShadowMicrophone) through
 * the Recorder, asks for the serial number, and prints the results and the library's log. Not a
 * test; run by the README's command, with a WAV file as its argument (the app's message sound by
 * default).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineExample {
    public static void main(String[] args) {
        // a property, not a field: the test runs in Robolectric's own copy of this class
        if (args.length > 0) System.setProperty("lanvatia.example.wav", args[0]);
        System.exit(JUnitCore.runClasses(EngineExample.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File log = new File(context.getFilesDir(), "lanvatia.log");
        Engine.setLogFile(log);
        Callbacks callbacks = new Callbacks();
        JSONObject request = new JSONObject().put("coreType", "en.sent.score").put("refText", "Good morning");

        Engine.create(context, new JSONObject().put("en.sent.score", new JSONObject()), callbacks);
        Engine engine = callbacks.next();
        System.out.println("engine created, " + Engine.sdkInfo);

        String wavFile = System.getProperty("lanvatia.example.wav", "src/main/res/raw/liveui_sound_message.wav");
        byte[] wav = Files.readAllBytes(Paths.get(wavFile));
        StringBuilder tokenId = new StringBuilder();
        System.out.println("start: " + engine.start(context, null, tokenId, request, callbacks) + ", token " + tokenId);
        for (int offset = 44; offset < wav.length; offset += 640) {
            byte[] chunk = Arrays.copyOfRange(wav, offset, Math.min(offset + 640, wav.length));
            engine.feed(chunk, chunk.length);
        }
        System.out.println("stop: " + engine.stop());
        System.out.println(wavFile + ": " + callbacks.next());

        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordParam recordParam = new RecordParam();
        recordParam.duration = 1000;
        recordParam.saveAudioPath = new File(context.getFilesDir(), "record.wav").getPath();
        System.out.println("recording: " + engine.start(context, new AudioSrc.InnerRecorder(recordParam),
                new StringBuilder(), request, callbacks));
        System.out.println("recorded: " + callbacks.next());

        System.out.println("serial number: " + Engine.getSerialNumber(context, new JSONObject().put("appKey", "demo")));
        engine.destroy();
        System.out.println("log " + log + ":\n" + new String(Files.readAllBytes(log.toPath())));
    }
}
