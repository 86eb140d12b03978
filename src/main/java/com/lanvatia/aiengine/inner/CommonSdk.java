/*
 * Wraps a native engine handle behind synchronized methods that must run in order: aiengine_new
 * creates the handle, aiengine_start registers a result callback, aiengine_feed passes audio, and
 * aiengine_stop, aiengine_cancel or aiengine_delete end the session. Each start wraps the caller's
 * CommonSdkCallback in a NativeCallback, which native code calls with raw messages. NativeCallback
 * sorts each message into an ExposedResult by its type and its JSON keys, then passes it on unless
 * the callback's canceled flag is set. Cancel, delete and a repeated new set that flag. A watchdog
 * thread per NativeCallback later drops its callback reference. All instances share the static
 * callbackGuard lock between start and the native callback.
 */
package com.lanvatia.aiengine.inner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanvatia.AIEngine;
import com.lanvatia.aiengine.EvalResult;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wrapper to common sdk.
 */
public class CommonSdk {
    /**
     * The mutex of callback.
     */
    private static final Object callbackGuard = new Object();

    // the c engine
    private long _cEngine = 0;
    // is started
    private boolean _started = false;
    // the callback
    private CommonSdkCallback _callback = null;

    /*
     * The callback from native code.
     * It invokes the java callback.
     */
    private static class NativeCallback implements AIEngine.aiengine_callback {
        /**
         * Volatile because the watchdog thread clears it while native threads read it in run().
         */
        private volatile CommonSdkCallback callback;
        /**
         * Set to true by the build methods when a message has a nonzero eof, has a nonzero errId,
         * or is binary. The watchdog polls it to start its one-minute grace period.
         */
        private volatile boolean done = false;

        /*
         * Drops the java callback of its NativeCallback one minute after the
         * evaluation is done or the waiting has timed out.
         */
        private static class WatchdogThread extends Thread {
            /**
             * Held weakly so the thread does not keep its NativeCallback alive. If the owner is
             * collected, run() returns without waiting further.
             */
            private final WeakReference<NativeCallback> ownerRef;

            WatchdogThread(@NonNull NativeCallback owner) {
                ownerRef = new WeakReference<>(owner);
            }

            @Override
            public void run() {
                // The loop sleeps one second per pass and decrements before checking. After the
                // 500th sleep times reaches 0 and the loop breaks whether or not done is set.
                // Polling therefore ends after about 500 seconds at most, or earlier once done is
                // seen.
                int times = 500;

                while (true) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts one sleep short; the loop carries on counting.
                        e.printStackTrace();
                    }
                    if (--times <= 0) {
                        break;
                    }
                    NativeCallback owner = ownerRef.get();
                    if (null == owner) {
                        // The owner has been collected, so there is no reference to clear; this
                        // skips the grace wait as well.
                        return;
                    }
                    if (owner.done) {
                        break;
                    }
                }

                try {
                    // Results that arrive up to one minute after done, or after the polling limit,
                    // still reach the callback.
                    sleep(60000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                NativeCallback owner = ownerRef.get();
                if (null != owner) {
                    // After this, run() still builds results for incoming messages but drops them.
                    owner.callback = null;
                }
            }
        }

        NativeCallback(CommonSdkCallback callback) {
            this.callback = callback;
            // The watchdog starts at construction, so each call to aiengine_start starts one more
            // thread, even when the native start fails.
            new WatchdogThread(this).start();
        }

        @Override
        public int run(byte[] cTokenId, int type, final byte[] data, int len) {
            final String tokenId;
            synchronized (callbackGuard) {
                tokenId = null != cTokenId
                        ? FUN.bytesToUTF8String(cTokenId) : null;
                AILog.n(
                        "lanvatia",
                        "common-sdk callback: tokenId=" + tokenId +
                        " type=" + type + " size=" + len);
            }

            ExposedResult result;
            // JSON messages go to buildJsonResult and BIN messages to buildBinResult. Any other
            // type goes to buildRawResult.
            if (AIEngine.AIENGINE_MESSAGE_TYPE_JSON == type) {
                result = buildJsonResult(tokenId, data, len);
            } else if (AIEngine.AIENGINE_MESSAGE_TYPE_BIN == type) {
                result = buildBinResult(tokenId, data, len);
            } else {
                result = buildRawResult(tokenId, data, len);
            }

            CommonSdkCallback callback;
            // The volatile field is read once into a local, so a watchdog clear between the null
            // check and the call cannot cause a null dereference.
            callback = this.callback;
            // The canceled flag is set by cancel, cancel_all, delete and a repeated new. Results
            // for a canceled session are built but never delivered.
            if (null != callback && !callback.canceled) {
                callback.onResult(result);
            }

            return 0;
        }

        // build result for json type message
        private ExposedResult buildJsonResult(
                final String tokenId,
                final byte[] data,
                int len) {
            // Defaults are not-last, UNKNOWN, and null text and data; the checks below overwrite
            // these.
            ExposedResult result = new ExposedResult();

            result.setTokenId(tokenId);
            result.setIsLast(false);
            result.setType(EvalResult.Type.UNKNOWN);
            result.setText(null);
            result.setData(null);
            result.setRecFilePath(null);

            // The do-while(false) lets each check exit with the first type that applies. Empty
            // gives RESULT with "", non-JSON gives RESULT with the raw text, a nonzero errId gives
            // ERROR, then vad_status gives VAD, then sound_intensity gives SOUND_INTENSITY,
            // otherwise RESULT. For example, {"eof":1} becomes a last RESULT and sets done.
            do {
                if (null == data || len <= 0) {
                    AILog.e("lanvatia", "common-sdk result is null/empty");
                    result.setType(EvalResult.Type.RESULT);
                    result.setText("");
                    break;
                }

                // Only the first len bytes are decoded; the text is kept even when it is not valid
                // JSON.
                String text = FUN.bytesToUTF8String(data, len);
                result.setText(text);

                AILog.n("lanvatia", "common-sdk result: " + text);

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(text);
                } catch (JSONException ignored) {
                    AILog.e("lanvatia", "common-sdk result is not valid json");
                    result.setType(EvalResult.Type.RESULT);
                    break;
                }

                // check eof
                if (jsonObj.has("eof")) {
                    try {
                        // If eof is not an integer, the error is logged and isLast stays false.
                        int eof = jsonObj.getInt("eof");
                        result.setIsLast(0 != eof);
                        done = 0 != eof;
                    } catch (JSONException e) {
                        AILog.e("lanvatia", e.getMessage());
                    }
                }

                // check error
                int errId = 0;
                if (jsonObj.has("errId")) {
                    try {
                        errId = jsonObj.getInt("errId");
                    } catch (JSONException e) {
                        AILog.e("lanvatia", e.getMessage());
                    }
                }
                // A missing errId counts as 0. A nonzero errId forces isLast and done even when
                // eof is 0, e.g. {"errId":5,"eof":0} gives a last ERROR.
                if (0 != errId) {
                    result.setIsLast(true);
                    result.setType(EvalResult.Type.ERROR);
                    done = true;
                    break;
                }

                // check vad
                if (jsonObj.has("vad_status")) {
                    result.setType(EvalResult.Type.VAD);
                    break;
                }

                // check sound intensity
                if (jsonObj.has("sound_intensity")) {
                    result.setType(EvalResult.Type.SOUND_INTENSITY);
                    break;
                }

                result.setType(EvalResult.Type.RESULT);
            } while(false);

            return result;
        }

        // build result for bin type message
        private ExposedResult buildBinResult(
                final String token_id,
                final byte[] data,
                int len) {
            ExposedResult result = new ExposedResult();

            result.setTokenId(token_id);
            // Binary messages are always treated as final, so every BIN result is last and sets
            // done.
            result.setIsLast(true);
            result.setType(EvalResult.Type.BIN);
            result.setText(null);
            // The copy takes exactly len bytes, so the result does not share the native array.
            // Null data or len of 0 or less gives an empty array.
            result.setData(
                    (null != data && len > 0)
                    ? Arrays.copyOf(data, len) : new byte[0]);
            result.setRecFilePath(null);
            done = true;

            return result;
        }

        // build result for raw type message
        private ExposedResult buildRawResult(
                final String token_id,
                final byte[] data,
                int len) {
            // Follows the same rules as buildJsonResult, with three differences: the bytes are
            // also kept in data, non-JSON text stays UNKNOWN instead of RESULT, and JSON that
            // matches no key stays UNKNOWN.
            ExposedResult result = new ExposedResult();

            result.setTokenId(token_id);
            result.setIsLast(false);
            result.setType(EvalResult.Type.UNKNOWN);
            result.setText(null);
            result.setData(null);
            result.setRecFilePath(null);

            do {
                if (null == data || len <= 0) {
                    AILog.e("lanvatia", "common-sdk result is null/empty");
                    result.setText("");
                    // An empty message still gets non-null text and data, so callers can read both
                    // without null checks.
                    result.setData(new byte[0]);
                    break;
                }

                String text = FUN.bytesToUTF8String(data, len);
                AILog.n("lanvatia", "common-sdk result: " + text);
                result.setText(text);
                result.setData(Arrays.copyOf(data, len));

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(text);
                } catch (JSONException ignored) {
                    // Text that is not JSON is passed on as UNKNOWN with its text and bytes, and
                    // isLast stays false.
                    break;
                }

                // check eof
                if (jsonObj.has("eof")) {
                    try {
                        int eof = jsonObj.getInt("eof");
                        result.setIsLast(0 != eof);
                        done = 0 != eof;
                    } catch (JSONException e) {
                        AILog.e("lanvatia", e.getMessage());
                    }
                }

                // check error
                int errId = 0;
                if (jsonObj.has("errId")) {
                    try {
                        errId = jsonObj.getInt("errId");
                    } catch (JSONException e) {
                        AILog.e("lanvatia", e.getMessage());
                    }
                }
                if (0 != errId) {
                    result.setIsLast(true);
                    result.setType(EvalResult.Type.ERROR);
                    done = true;
                    break;
                }

                // check vad
                if (jsonObj.has("vad_status")) {
                    result.setType(EvalResult.Type.VAD);
                    break;
                }

                // check sound intensity
                if (jsonObj.has("sound_intensity")) {
                    result.setType(EvalResult.Type.SOUND_INTENSITY);
                    break;
                }
            } while(false);

            return result;
        }
    }

    /*
     * Exposes the protected setters of EvalResult to this class.
     */
    private static class ExposedResult extends EvalResult {
        /**
         * Each override only calls super. Declaring the setters in this nested class lets
         * NativeCallback call them, since the class is inside CommonSdk.
         */
        @Override
        protected void setIsLast(boolean isLast) {
            super.setIsLast(isLast);
        }

        @Override
        protected void setTokenId(String tokenId) {
            super.setTokenId(tokenId);
        }

        @Override
        protected void setType(Type type) {
            super.setType(type);
        }

        @Override
        protected void setText(String text) {
            super.setText(text);
        }

        @Override
        protected void setTextAsError(int errId, String errStr) {
            super.setTextAsError(errId, errStr);
        }

        @Override
        protected void setData(byte[] data) {
            super.setData(data);
        }

        @Override
        protected void setRecFilePath(String filePath) {
            super.setRecFilePath(filePath);
        }
    }

    /**
     * Constructs a NULL common-sdk engine
     */
    public CommonSdk() { }

    /**
     * Constructs and dynamically allocates an uninitialized common-sdk
     * engine instance.
     * @param config The config of common-sdk.
     * @param context The application context.
     * @throws ErrIdException For errors.
     */
    public void aiengine_new(
            @NonNull String config,
            @NonNull Context context)
            throws ErrIdException {
        // Every instance method locks this, so new, start, feed, stop, cancel and delete never
        // overlap on one instance.
        synchronized (this) {
            AILog.i("lanvatia", "aiengine_new(): " + config);

            // clear older state
            if (0 != _cEngine) {
                // Calling new again deletes the old handle first. The old callback is marked
                // canceled, so late results from the old session are dropped.
                AILog.w(
                        TAG, "repeatedly call aiengine_new(), now will call " +
                        "aiengine_delete() first.");
                if (null != _callback) {
                    _callback.canceled = true;
                }
                AIEngine.aiengine_delete(_cEngine);
                _cEngine = 0;
                _started = false;
                _callback = null;
            }

            // new
            long cEngine = AIEngine.aiengine_new(config, context);
            if (0 == cEngine) {
                try {
                    int errId = AIEngine.aiengine_get_last_error_code();
                    String errStr = AIEngine.aiengine_get_last_error_text();

                    // 900012 is used when the native layer reports no code, so the thrown
                    // exception never carries 0.
                    if (0 == errId) {
                        errId = 900012;
                    }
                    errStr = "aiengine_new fail: " + errStr;

                    AILog.e(TAG, errStr + " (" + errId + ")");
                    throw ErrIdException.e(errId, errStr);
                } catch (LinkageError le) {
                    // If the native error getters cannot be linked, the fixed code 900012 is
                    // thrown with a generic message.
                    AILog.n(TAG, le.getMessage());
                    final String errStr = "aiengine_new fail";
                    AILog.e(
                            TAG,
                            errStr + " (" + 900012 +
                            ")");
                    throw ErrIdException.e(
                            900012, errStr);
                }
            }
            _cEngine = cEngine;
        }
    }

    /**
     * This function starts evaluating, audio data could be fed by calling
     * aiengine_feed().
     * @param params The params of common-sdk.
     * @param callback The callback for the result.
     * @param userContext The user's pass-through context.
     * @throws ErrIdException For errors.
     */
    public void aiengine_start(@NonNull String params,
                               @NonNull byte[] tokenId,
                               @NonNull CommonSdkCallback callback,
                               @NonNull Object userContext)
            throws ErrIdException {
        synchronized (this) {
            AILog.i(TAG, "aiengine_start(): " + params);

            // Calls before a successful new, or after delete, fail with 900013 without reaching
            // native code.
            if (0 == _cEngine) {
                AILog.e(
                        TAG, "the common-sdk engine is not created or has " +
                        "been deleted (" + 900013 +
                        ")");
                throw ErrIdException.e(
                        900013,
                        "the common-sdk engine is not created or has been " +
                        "deleted");
            }

            int ret;
            // The shared guard is held across the native start and the state update. A callback
            // fired on another thread therefore blocks in run() until _started and _callback match
            // the new session.
            synchronized(callbackGuard) {
                ret = AIEngine.aiengine_start(_cEngine, params, tokenId,
                        new NativeCallback(callback), userContext);
                if (0 == ret) {
                    _started = true;
                    _callback = callback;
                    return;
                }
            }

            // errors
            try {
                int errId = AIEngine.aiengine_get_last_error_code();
                String errStr = AIEngine.aiengine_get_last_error_text();

                // With no native error code, the message reports the start return value instead of
                // the native error text.
                if (0 == errId) {
                    errId = 900012;
                    errStr = "aiengine_start fail: ret=" + ret;
                } else {
                    errStr = "aiengine_start fail: " + errStr;
                }

                AILog.e(TAG, errStr + " (" + errId + ")");
                throw ErrIdException.e(errId, errStr);
            } catch (LinkageError le) {
                AILog.n(TAG, le.getMessage());
                String errStr = "aiengine_start fail: ret=" + ret;
                AILog.e(
                        TAG, errStr + " (" + 900012 +
                        ")");
                throw ErrIdException.e(900012, errStr);
            }
        }
    }

    /**
     * This function feeds the audio data.
     * @param buffer The audio data.
     * @param size The size of the audio data.
     * @throws ErrIdException For errors.
     */
    public void aiengine_feed(@NonNull byte[] buffer, int size)
            throws ErrIdException {
        synchronized (this) {
            AILog.i("lanvatia", "aiengine_feed(): " + size);

            if (0 == _cEngine) {
                AILog.e("lanvatia", "the common-sdk engine is not created " +
                                      "or has been deleted (" + 900013 + ")");
                throw ErrIdException.e(
                        900013,
                        "the common-sdk engine is not created or has been deleted");
            }

            // _started is not checked here, so feeding outside a session is left to the native
            // layer to accept or reject.
            int ret = AIEngine.aiengine_feed(_cEngine, buffer, size);
            if (0 == ret) {
                return;
            }

            // errors
            try {
                int errId = AIEngine.aiengine_get_last_error_code();
                String errStr = AIEngine.aiengine_get_last_error_text();

                if (0 == errId) {
                    errId = 900012;
                    errStr = "aiengine_feed fail: ret=" + ret;
                } else {
                    errStr = "aiengine_feed fail: " + errStr;
                }

                AILog.e(TAG, errStr + " (" + errId + ")");
                throw ErrIdException.e(errId, errStr);
            } catch (LinkageError le) {
                AILog.n(TAG, le.getMessage());
                String errStr = "aiengine_feed fail: ret=" + ret;
                AILog.e(
                        TAG, errStr + " (" + 900012 +
                        ")");
                throw ErrIdException.e(900012, errStr);
            }
        }
    }

    /**
     * This function stops evaluating, the audio data feeding should be stopped
     * and no more audio data should be fed after calling aiengine_stop().
     * @throws ErrIdException For errors.
     */
    public void aiengine_stop() throws ErrIdException {
        synchronized (this) {
            AILog.i(TAG, "aiengine_stop()");

            if (0 == _cEngine) {
                AILog.e(
                        TAG, "the common-sdk engine is not created or has " +
                        "been deleted (" + 900013 +
                        ")");
                throw ErrIdException.e(
                        900013,
                        "the common-sdk engine is not created or has been " +
                        "deleted");
            }

            int ret = AIEngine.aiengine_stop(_cEngine);
            if (0 == ret) {
                // A successful stop clears _callback but does not set canceled. The NativeCallback
                // keeps its own reference, so final results that arrive after stop are still
                // delivered.
                _started = false;
                _callback = null;
                return;
            }

            // errors
            try {
                int errId = AIEngine.aiengine_get_last_error_code();
                String errStr = AIEngine.aiengine_get_last_error_text();

                if (0 == errId) {
                    errId = 900012;
                    errStr = "aiengine_stop fail: ret=" + ret;
                } else {
                    errStr = "aiengine_stop fail: " + errStr;
                }

                AILog.e(TAG, errStr + " (" + errId + ")");
                throw ErrIdException.e(errId, errStr);
            } catch (LinkageError le) {
                AILog.n(TAG, le.getMessage());
                String errStr = "aiengine_stop fail: ret=" + ret;
                AILog.e(
                        TAG, errStr + " (" + 900012 +
                        ")");
                throw ErrIdException.e(900012, errStr);
            }
        }
    }

    /**
     * This function cancels evaluating, the evaluating will be stopped
     * immediately. And do nothing if no evaluating is doing.
     */
    public void aiengine_cancel() {
        synchronized (this) {
            AILog.i("lanvatia", "aiengine_cancel()");

            // Cancel does nothing without a handle or outside a started session. Unlike start,
            // feed and stop, it never throws.
            if (0 == _cEngine) {
                return;
            }
            if (!_started) {
                return;
            }
            if (null != _callback) {
                // The flag is set before the native cancel, so results arriving during or after it
                // are dropped even if the cancel fails.
                _callback.canceled = true;
            }

            int ret = AIEngine.aiengine_cancel(_cEngine);
            if (0 == ret) {
                _started = false;
                _callback = null;
                return;
            }

            // errors
            try {
                int errId = AIEngine.aiengine_get_last_error_code();
                String errStr = AIEngine.aiengine_get_last_error_text();

                if (0 == errId) {
                    errId = 900012;
                    errStr = "aiengine_cancel fail: ret=" + ret;
                } else {
                    errStr = "aiengine_cancel fail: " + errStr;
                }

                // On failure the error is only logged, and _started and _callback keep their
                // values.
                AILog.e(TAG, errStr + " (" + errId + ")");
            } catch (LinkageError le) {
                AILog.n(TAG, le.getMessage());
                String errStr = "aiengine_cancel fail: ret=" + ret;
                AILog.e(
                        TAG, errStr + " (" + 900012 +
                        ")");
            }
        }
    }

    /**
     * This function cancels evaluating without checking whether it is
     * started.
     */
    public void aiengine_cancel_all() {
        synchronized (this) {
            AILog.i("lanvatia", "aiengine_cancel_all()");

            if (0 == _cEngine) {
                return;
            }

            // Skips the _started check, so a session that was stopped but is still sending results
            // can be canceled too.
            if (null != _callback) {
                _callback.canceled = true;
            }

            int ret = AIEngine.aiengine_cancel(_cEngine);
            if (0 == ret) {
                _started = false;
                _callback = null;
                return;
            }

            // errors
            try {
                int errId = AIEngine.aiengine_get_last_error_code();
                String errStr = AIEngine.aiengine_get_last_error_text();

                if (0 == errId) {
                    errId = 900012;
                    errStr = "aiengine_cancel fail: ret=" + ret;
                } else {
                    errStr = "aiengine_cancel fail: " + errStr;
                }

                AILog.e(TAG, errStr + " (" + errId + ")");
            } catch (LinkageError le) {
                AILog.n(TAG, le.getMessage());
                String errStr = "aiengine_cancel fail: ret=" + ret;
                AILog.e(
                        TAG, errStr + " (" + 900012 +
                        ")");
            }
        }
    }

    /**
     * This function deletes the common-sdk engine instance.
     */
    public void aiengine_delete() {
        synchronized (this) {
            AILog.i("lanvatia", "aiengine_delete()");

            if (0 == _cEngine) {
                return;
            }
            if (null != _callback) {
                _callback.canceled = true;
            }
            // The native delete's result is not checked, and the fields are reset whatever it
            // does. Later calls then see no handle.
            AIEngine.aiengine_delete(_cEngine);
            _cEngine = 0;
            _started = false;
            _callback = null;
        }
    }

    /**
     * The native handle of the common-sdk engine.
     * @return the handle, 0 if not created.
     */
    public long cEngine() {
        // Returns 0 before new succeeds and after delete.
        synchronized (this) {
            return _cEngine;
        }
    }

    /**
     * If the common-sdk is started.
     * @return TRUE, if started.
     */
    public boolean isStarted() {
        // True only between a successful start and a successful stop or cancel, or until delete or
        // a repeated new.
        synchronized (this) {
            return _started;
        }
    }

    /**
     * Same text as the "lanvatia" literal used in the other log calls.
     */
    private static final String TAG = "lanvatia";
}
