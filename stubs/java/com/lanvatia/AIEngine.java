/*
 * Stand-in for the speech-evaluation engine's native library (JNI), which can't be had here.
 * Written from its callers (CommonSdk, Engine, SdkInfo), not from the vendor's code. It evaluates
 * nothing: an engine is made from a JSON configuration whose objects are its cores (a core's
 * "resDirPath", when given, must exist), a start names one of them ("coreType"), and the stop
 * answers through the callback with a result built from the request and the length of the audio
 * fed. It has no error numbers of its own (code 0), only texts. Its licence part (the serial
 * number and the provision, the device id) always refuses.
 */
package com.lanvatia;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AIEngine {
    public static final int AIENGINE_MESSAGE_TYPE_JSON = 1;
    public static final int AIENGINE_MESSAGE_TYPE_BIN = 2;

    public static final int AIENGINE_OPT_GET_VERSION = 1;
    public static final int AIENGINE_OPT_GET_MODULES = 2;
    public static final int AIENGINE_OPT_GET_SERIAL_NUMBER = 3;
    public static final int AIENGINE_OPT_SET_WIFI_STATUS = 4;

    public interface aiengine_callback {
        int run(byte[] tokenId, int type, byte[] data, int len);
    }

    private static class Instance {
        final Set<String> cores = new HashSet<>();
        JSONObject request;
        byte[] tokenId;
        aiengine_callback callback;
        long audioBytes;
    }

    private static final Map<Long, Instance> engines = new HashMap<>();
    private static long lastHandle = 0;
    private static long lastToken = 0;
    private static volatile String lastError = "";

    private static int fail(String error) {
        lastError = error;
        return -1;
    }

    public static synchronized long aiengine_new(String cfg, Context context) {
        Instance engine = new Instance();
        try {
            JSONObject config = new JSONObject(cfg);
            for (Iterator<String> it = config.keys(); it.hasNext(); ) {
                String core = it.next();
                JSONObject res = config.optJSONObject(core);
                if (res == null) continue;
                String resPath = res.optString("resDirPath", null);
                if (resPath != null && !new File(resPath).exists()) {
                    fail("resource of " + core + " not found: " + resPath);
                    return 0;
                }
                engine.cores.add(core);
            }
        } catch (JSONException e) {
            fail("invalid config: " + e.getMessage());
            return 0;
        }
        engines.put(++lastHandle, engine);
        return lastHandle;
    }

    public static synchronized int aiengine_delete(long handle) {
        return engines.remove(handle) != null ? 0 : fail("no such engine");
    }

    public static synchronized int aiengine_start(long handle, String params, byte[] tokenId,
                                                  aiengine_callback callback, Object userContext) {
        Instance engine = engines.get(handle);
        if (engine == null) return fail("no such engine");
        JSONObject request;
        try {
            request = new JSONObject(params);
        } catch (JSONException e) {
            return fail("invalid params: " + e.getMessage());
        }
        String core = request.optString("coreType");
        if (!engine.cores.contains(core)) return fail("core not configured: " + core);

        byte[] token = Long.toHexString(++lastToken).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(token, 0, tokenId, 0, token.length);
        engine.request = request;
        engine.tokenId = token;
        engine.callback = callback;
        engine.audioBytes = 0;
        return 0;
    }

    public static synchronized int aiengine_feed(long handle, byte[] data, int size) {
        Instance engine = engines.get(handle);
        if (engine == null || engine.callback == null) return fail("not started");
        engine.audioBytes += size;
        return 0;
    }

    /** Answers the started evaluation through its callback, on the stopping thread. */
    public static int aiengine_stop(long handle) {
        Instance engine;
        byte[] result;
        aiengine_callback callback;
        synchronized (AIEngine.class) {
            engine = engines.get(handle);
            if (engine == null || engine.callback == null) return fail("not started");
            try {
                result = new JSONObject()
                        .put("tokenId", new String(engine.tokenId, StandardCharsets.UTF_8))
                        .put("request", engine.request)
                        .put("audioBytes", engine.audioBytes)
                        .put("eof", 1)
                        .toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                return fail(e.getMessage());
            }
            callback = engine.callback;
            engine.callback = null;
        }
        callback.run(engine.tokenId, AIENGINE_MESSAGE_TYPE_JSON, result, result.length);
        return 0;
    }

    public static synchronized int aiengine_cancel(long handle) {
        Instance engine = engines.get(handle);
        if (engine == null) return fail("no such engine");
        engine.callback = null;
        return 0;
    }

    /** The version as JSON; no modules; the wifi status taken; the serial number refused. */
    public static int aiengine_opt(long handle, int opt, byte[] data, int size) {
        if (opt == AIENGINE_OPT_GET_VERSION) {
            byte[] version = "{\"version\":\"stand-in\"}".getBytes(StandardCharsets.UTF_8);
            System.arraycopy(version, 0, data, 0, Math.min(version.length, size));
            return Math.min(version.length, size);
        }
        if (opt == AIENGINE_OPT_GET_MODULES || opt == AIENGINE_OPT_SET_WIFI_STATUS) return 0;
        if (opt == AIENGINE_OPT_GET_SERIAL_NUMBER) return fail("no licence: the serial number is refused");
        return fail("unknown option " + opt);
    }

    /** The device id belongs to the licence part: refused. */
    public static int aiengine_get_device_id(byte[] deviceId, Context context) {
        return fail("no licence: the device id is refused");
    }

    public static int aiengine_get_last_error_code() {
        return 0;
    }

    public static String aiengine_get_last_error_text() {
        return lastError;
    }
}
