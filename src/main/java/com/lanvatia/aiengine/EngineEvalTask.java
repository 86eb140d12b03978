/*
 * Runs one evaluation session on a native engine that it holds through a weak reference, and
 * guards every public step with the task's own lock. start encodes the JSON parameters, refuses if
 * the engine is gone or already busy, starts the native engine, then records the token id and
 * marks the task started and running. feed and stop reach the native side only while the task is
 * running, and cancel abandons the session. Native results come back through a callback into
 * onEvalResult, which checks the token id, tracks the last result, detaches the task from the
 * engine on an error and hands results to fireEvalResult.
 */
package com.lanvatia.aiengine;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.CommonSdkCallback;
import com.lanvatia.aiengine.inner.ErrIdException;
import com.lanvatia.aiengine.inner.FUN;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/** Task for Evaluation. */
class EngineEvalTask extends EvalTask {

    /** Engine. */
    private final WeakReference<Engine> engineRef;
    /** Callback fired when has evaluation result or error. */
    private EvalResultListener listener = null;
    /** The token id is unique in every evaluation. */
    private String tokenId = null;
    /** Evaluation is started ? */
    private boolean started = false;
    /** Evaluation is stopped ? */
    private boolean stopped = false;
    /** Evaluation is canceled ? */
    private boolean canceled = false;
    /** Native engine is running evaluation ? */
    private boolean running = false;
    /** The eof result has been received. */
    private boolean eofReceived = false;
    /** The eof result has been fired. */
    private boolean eofFired = false;

    /**
     * The engine is held only weakly, so each method reads it with get() and treats null or a
     * destroyed engine as gone.
     */
    EngineEvalTask(@NonNull Engine engine) {
        this.engineRef = new WeakReference<>(engine);
    }

    /**
     * Passes one chunk of audio to the native engine. Null or empty input is accepted as a no-op
     * before any state check. Calling feed before start or after stop is an error, while after
     * cancel, or once the task is not running, the data is dropped and ok is returned.
     */
    @Override
    @NonNull
    protected RetValue feed(byte[] data, int size) {
        synchronized (this) {
            AILog.i("aiengine", "Eval.feed()");

            if (data == null || data.length == 0 || size <= 0) return RetValue.ok();
            if (!started) {
                return RetValue.err(900005, "don't call 'feed' before start");
            }

            if (stopped) {
                return RetValue.err(900005, "don't call 'feed' after stopped");
            }

            if (canceled) {
                return RetValue.ok();
            }

            if (!running) return RetValue.ok();

            Engine engine = engineRef.get();
            // If the engine was collected or destroyed, the data is dropped but ok is still
            // returned.
            if (engine != null && !engine.isDestroyed()) {
                try {
                    engine.innerEgn().aiengine_feed(data, size);
                } catch (ErrIdException e) {
                    // A native failure is reported with the exception's error id and message, and
                    // the exception is kept as the cause.
                    return RetValue.err(e.errId, e.error, e);
                }
            }
            return RetValue.ok();
        }
    }

    /**
     * Ends input for a started session. A second stop, or a stop after cancel, returns ok without
     * reaching the native side.
     */
    @Override
    @NonNull
    protected RetValue stop() {
        synchronized (this) {
            AILog.i("aiengine", "Eval.stop()");

            if (!started) {
                return RetValue.err(900005, "don't call 'stop' before start");
            }

            if (canceled || stopped) return RetValue.ok();

            if (!running) return RetValue.ok();

            Engine engine = engineRef.get();
            if (engine != null && !engine.isDestroyed()) {
                try {
                    engine.innerEgn().aiengine_stop();
                } catch (ErrIdException e) {
                    return RetValue.err(e.errId, e.error, e);
                }
            }
            // The flags change only when the native stop did not throw, so after a failure the
            // task stays running and stop can be called again. They also change when the engine is
            // already gone.
            running = false;
            stopped = true;
            return RetValue.ok();
        }
    }

    /**
     * Starts the session and appends the native token id to the caller's builder. The argument
     * checks and the JSON encoding run before the repeat-start check, so a second call with a null
     * context reports the null argument rather than the repeat.
     */
    @Override
    @NonNull
    protected RetValue start(Context context,
                              StringBuilder tokenId,
                              JSONObject param, EvalResultListener listener) {
        synchronized (this) {
            AILog.i("aiengine", "Eval.start()");

            if (context == null) {
                return RetValue.err(900002, "the argument 'context' is null");
            }

            if (param == null) {
                return RetValue.err(900002, "the argument 'param' is null");
            }

            String startText;
            try {
                // Encodes the parameters with an indent of 2; this text is what the native engine
                // receives.
                startText = param.toString(2);
            } catch (JSONException e) {
                return RetValue.err(900004,
                        "make start-text fail: encode json to string fail");
            }
            if (startText == null) {
                return RetValue.err(900004,
                        "make start-text fail: encode json to string fail");
            }

            if (started) {
                return RetValue.err(900005, "don't call 'start' repeatedly");
            }

            final Engine engine = engineRef.get();
            if (engine == null || engine.isDestroyed()) {
                return RetValue.err(900006, "don't call 'start' after engine destroyed");
            }

            // Refuses when the native engine already has a session running, even if another task
            // started it.
            if (engine.innerEgn().isStarted()) {
                return RetValue.err(900011,
                        "the aiengine is in use");
            }

            // The native start fills this zeroed buffer with the token id, which is then converted
            // to a string.
            final byte[] tokenIdVec = new byte[64];
            Arrays.fill(tokenIdVec, (byte) 0);
            try {
                engine.innerEgn().aiengine_start(startText, tokenIdVec, new CommonSdkCallback() {
                    @Override
                    public void onResult(EvalResult result) {
                        // Results arrive on the native callback's thread, so they take the task's
                        // lock before the flags are read or changed.
                        synchronized (EngineEvalTask.this) {
                            onEvalResult(result);
                        }
                    }
                }, context);
            } catch (ErrIdException e) {
                return RetValue.err(e.errId, e.error, e);
            }
            // started, tokenId and listener are set only when the native start did not throw, so a
            // failed start leaves the task unstarted and start can be tried again.
            running = true;

            String tokenIdString = FUN.bytesToUTF8String(tokenIdVec);

            this.tokenId = tokenIdString;
            this.started = true;
            this.listener = listener;

            // The token id reaches the caller by appending to its builder, so any text already in
            // the builder stays in front of it.
            tokenId.append(tokenIdString);
            return RetValue.ok();
        }
    }

    /**
     * Abandons a started session once; calls before start and repeated calls do nothing. It
     * cancels the native engine only while it is running, and sets eofFired so that results
     * arriving afterwards are discarded.
     */
    @Override
    protected void cancel() {
        synchronized (this) {
            AILog.i("aiengine", "Eval.cancel()");

            if (!started || canceled) return;

            Engine engine = engineRef.get();
            cancelEngine(engine);

            if (tokenId != null) {
                AILog.d("aiengine", "");
            }

            canceled = true;
            if (!eofFired) eofFired = true;
        }
    }

    /**
     * The callback fired when has evaluation result.
     * @param result The evaluation result.
     */
    private void onEvalResult(EvalResult result) {
        // The checks run in order: a result is dropped if the task is unstarted or canceled, a
        // repeated last result is only logged, and once eofFired is set every later result is
        // dropped.
        synchronized (this) {
            AILog.n("aiengine", "_onEvalResult(): " + result);

            if (!started) {
                AILog.n("aiengine", "discard result: the eval has not started");
                return;
            }

            if (canceled) {
                AILog.n("aiengine", "discard result: the eval has been canceled");
                return;
            }

            if (eofReceived) {
                AILog.e("aiengine", "received the eof result more than one time");
            }

            if (eofFired) {
                AILog.n("aiengine", "discard result: the eval has fired the eof result");
                return;
            }

            // A result belongs to this session only when both token ids are non-null and equal. A
            // result that does not match is still dispatched below, but it can never mark the end
            // of the session or detach the task.
            boolean validTokenId = false;
            if (tokenId != null && result.tokenId() != null && tokenId.equals(result.tokenId())) {
                validTokenId = true;
            }
            if (!validTokenId) {
                AILog.e("aiengine", "result's tokenId not match, expect "
                        + tokenId + ", but " + result.tokenId());
            }

            if (result.isLast() && validTokenId) {
                eofReceived = true;
            }

            // Detach from the engine when receive error.
            if (result.type() == EvalResult.Type.ERROR && validTokenId) {
                AILog.d("aiengine", "pass");
                // Clears the engine's current-task slot under the engine's lock, and only while it
                // still points to this task, so a newer task already stored there is left alone.
                // Locks are taken in the order task, then engine.
                Engine engine = engineRef.get();
                if (engine != null) {
                    synchronized (engine) {
                        if (engine._curEval == this) {
                            engine._curEval = null;
                        }
                    }
                }
            }

            // Dispatch eval result except when we call 'cancel'
            if (!eofFired) {
                // The result is dispatched before eofFired is set, so the last result itself is
                // delivered and only later ones are dropped. For example, with results A, then B
                // marked last, then C, listeners get A and B but not C.
                fireEvalResult(listener, tokenId, result);
                if (result.isLast() && validTokenId) eofFired = true;
            }
        }
    }

    /**
     * Called under the task lock from cancel. It clears running even when the engine is gone or
     * destroyed, so feed and stop stop reaching the native side.
     */
    private void cancelEngine(Engine engine) {
        if (running) {
            if (engine != null && !engine.isDestroyed()) {
                engine.innerEgn().aiengine_cancel();
            }
            running = false;
        }
    }
}
