/*
 * Runs one speech evaluation: the shared Recorder captures audio and each frame is fed to the
 * engine that engineRef points to. start checks state, starts the engine to get a token id, then
 * starts recording; stop only stops the recorder, and RecordCallback.onRecordStop then stops the
 * engine. Engine results from the callback registered in start, and the error results built here,
 * all pass through onEvalResult, which drops results after a cancel or after a last result and
 * hands the rest to the listener. The session lock guards every flag, and where the engine lock is
 * also needed it is taken inside the session lock.
 */
package com.lanvatia.aiengine;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.CommonSdkCallback;
import com.lanvatia.aiengine.inner.ErrIdException;
import com.lanvatia.aiengine.inner.FUN;
import com.lanvatia.media.RecordParam;
import com.lanvatia.media.Recorder;
import com.lanvatia.media.RecorderException;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class EvalSession extends EvalTask {
    /**
     * Turns recorder events into engine calls and error results; it holds the session strongly,
     * and each handler locks the session so the flags change only under that lock.
     */
    static private class RecordCallback implements Recorder.Listener {
        @NonNull
        private final EvalSession _s;

        RecordCallback(@NonNull EvalSession s) {
            _s = s;
        }

        @Override
        public void onRecordException(Recorder recorder, RecorderException e) {
            RecorderNotify.sharedInstance().fireOnStop();

            synchronized (_s) {
                // The engine is cancelled and the recorder reset before the error is reported, so
                // when onEvalResult repeats these steps for the matching token, engineInUse and
                // recording are already false and nothing happens twice.
                _s.cancelEngine(_s.engineRef.get());
                _s.resetRecorder();

                Engine agn = _s.engineRef.get();
                if (null != agn) {
                    synchronized (agn) {
                        // Unlike onEvalResult, this clears the engine's current evaluation without
                        // checking that it still points at this session.
                        agn._curEval = null;
                    }
                }

                EvalResult result = new EvalResult();
                result.setTokenId(_s.tokenId);
                result.setIsLast(true);
                result.setType(EvalResult.Type.ERROR);
                // Code 900010 carries the recorder's own message, and isLast makes onEvalResult
                // treat this as the end, so nothing after it reaches the listener.
                result.setTextAsError(900010, e.getMessage());
                result.setRecFilePath(_s.recFilePath);

                _s.onEvalResult(result);
            }
        }

        @Override
        public void onRecordFrame(Recorder recorder, byte[] frame) {
            synchronized (_s) {
                // After a successful engine stop, a cancel or an error, engineInUse is false, so
                // late frames are dropped rather than fed to a finished engine.
                if (!_s.engineInUse) {
                    AILog.i("lanvatia", "onRecordFrame: mAgnUseByMe == false");
                    return;
                }

                Engine agn = _s.engineRef.get();
                // The engine is held weakly and may be gone; the 900006 error carries the
                // session's own token, so onEvalResult also resets the recorder and marks the end.
                if (null == agn || agn.isDestroyed()) {
                    EvalResult result = new EvalResult();
                    result.setTokenId(_s.tokenId);
                    result.setIsLast(true);
                    result.setType(EvalResult.Type.ERROR);
                    result.setTextAsError(900006, "the engine has been destroyed");
                    result.setRecFilePath(_s.recFilePath);

                    _s.onEvalResult(result);
                    return;
                }

                try {
                    agn.innerEgn().aiengine_feed(frame, frame.length);
                } catch (ErrIdException e) {
                    EvalResult result = new EvalResult();
                    result.setTokenId(_s.tokenId);
                    result.setIsLast(true);
                    result.setType(EvalResult.Type.ERROR);
                    result.setTextAsError(e.errId, e.error);
                    result.setRecFilePath(_s.recFilePath);

                    _s.onEvalResult(result);
                }
            }
        }

        @Override
        public void onRecordPause(Recorder recorder) {

        }

        @Override
        public void onRecordResume(Recorder recorder) {

        }

        @Override
        public void onRecordStart(Recorder recorder) {
            RecorderNotify.sharedInstance().fireOnStart();
        }

        /**
         * Stopping the recorder ends here. This is where the engine is told the audio is complete,
         * so stop depends on this callback arriving.
         */
        @Override
        public void onRecordStop(Recorder recorder, String audioPath, double duration) {
            AILog.d("lanvatia", "onRecordStop");
            RecorderNotify.sharedInstance().fireOnStop();

            synchronized (_s) {
                if (_s.recording) {
                    _s.recording = false;
                }
                // The path is stored before the checks below, so every result delivered later,
                // including the engine's final one, carries the recorded file path.
                _s.recFilePath = audioPath;

                // Nothing is left to finish if the engine was already cancelled or stopped.
                if (!_s.engineInUse) {
                    AILog.i("lanvatia", "onRecordStop: mAgnUseByMe == false");
                    return;
                }

                Engine agn = _s.engineRef.get();
                if (null == agn || agn.isDestroyed()) {
                    EvalResult result = new EvalResult();
                    result.setTokenId(_s.tokenId);
                    result.setIsLast(true);
                    result.setType(EvalResult.Type.ERROR);
                    result.setTextAsError(900006, "the engine has been destroyed");
                    result.setRecFilePath(_s.recFilePath);

                    _s.onEvalResult(result);
                    return;
                }

                try {
                    // Tells the engine the audio is complete; its final result arrives later
                    // through the callback given in start. engineInUse is cleared only on success,
                    // so after a failure the cancelEngine call in onEvalResult still cancels the
                    // engine.
                    agn.innerEgn().aiengine_stop();
                    _s.engineInUse = false;
                } catch (ErrIdException e) {
                    EvalResult result = new EvalResult();
                    result.setTokenId(_s.tokenId);
                    result.setIsLast(true);
                    result.setType(EvalResult.Type.ERROR);
                    result.setTextAsError(e.errId, e.error);
                    result.setRecFilePath(_s.recFilePath);

                    _s.onEvalResult(result);
                }

                // The engine's current evaluation is cleared whether or not the engine stop
                // succeeded.
                synchronized (agn) {
                    agn._curEval = null;
                }
            }
        }
    }

    /**
     * Set only at the end of a successful start; results that arrive before that are dropped by
     * the started check in onEvalResult.
     */
    private EvalResultListener resultListener = null;

    /**
     * Weak so the session does not keep the engine alive; every use checks for null or
     * isDestroyed.
     */
    private final WeakReference<Engine> engineRef;
    private final RecordParam recordParam;

    private String tokenId = null;
    private String recFilePath = null;

    /**
     * started is set only once both the engine and the recorder have started; engineInUse means
     * the engine is started and not yet stopped or cancelled; recording means this session started
     * the shared recorder and has not stopped or reset it.
     */
    private boolean started = false;
    private boolean stopped = false;
    private boolean cancelled = false;
    private boolean engineInUse = false;
    private boolean recording = false;

    private boolean lastSeen = false; // 流结束符是否读取到
    private boolean eofFired = false; // listener.onEvalResult(last) 是否已回调

    EvalSession(@NonNull Engine autoAgn, AudioSrc.InnerRecorder recSrc) {
        engineRef = new WeakReference<>(autoAgn);
        recordParam = new RecordParam(recSrc.recordParam);
    }

    /**
     * Cancels only while this session owns the engine, and clears the flag even when the engine is
     * gone, so repeated calls do nothing.
     */
    private void cancelEngine(Engine agn) {
        if (engineInUse) {
            if (null != agn && !agn.isDestroyed()) {
                agn.innerEgn().aiengine_cancel();
            }
            engineInUse = false;
        }
    }

    /**
     * Single gate for every result: drops those before start, after cancel or after a last result
     * was delivered; logs but still delivers results whose token differs; and on an error carrying
     * this session's token tears down the engine and recorder before passing the error on.
     */
    private void onEvalResult(EvalResult result) {
        synchronized (this) {
            AILog.n("lanvatia", "_onEvalResult(): " + result);

            if (!started) {
                return;
            }

            if (cancelled) {
                return;
            }

            // lastSeen is set only in a call that also delivers the last result, so a result
            // arriving now is logged and then discarded by the eofFired check.
            if (lastSeen) {
                AILog.e("lanvatia", "aiengine still callback after eof");
            }

            if (eofFired) {
                AILog.i("lanvatia", "the eof has fired, just discard this result");
                return;
            }

            // Error results built in this file copy tokenId, so they match whenever the engine
            // produced a token.
            boolean tokenIdMatch = (null != tokenId
                    && null != result.tokenId()
                    && tokenId.equals(result.tokenId()));

            // A mismatch is only logged: the result is still delivered below, and if it is last it
            // still sets eofFired.
            if (!tokenIdMatch) {
                AILog.e("lanvatia", "the tokenId not match, expect " + tokenId + ", but " + result.tokenId());
            }

            if (result.isLast()) {
                if (tokenIdMatch) {
                    lastSeen = true;
                }
            }

            if (result.type() == EvalResult.Type.ERROR) {
                if (tokenIdMatch) {
                    cancelEngine(engineRef.get());
                    resetRecorder();

                    Engine agn = engineRef.get();
                    if (null != agn) {
                        synchronized (agn) {
                            // The pointer is cleared only if it still refers to this session, so
                            // an evaluation that replaced it is left alone.
                            if (agn._curEval == this) {
                                agn._curEval = null;
                            }
                        }
                    }
                }
            }

            if (!eofFired) {
                result.setRecFilePath(recFilePath);
                fireEvalResult(resultListener, tokenId, result);

                // Once the last result is delivered, eofFired makes the check above discard every
                // later result.
                if (result.isLast()) {
                    eofFired = true;
                }
            }
        }
    }

    /**
     * Used on cancel and error paths: it abandons the recording and sends the stop notification
     * itself, while stopRecorder leaves the engine stop to onRecordStop.
     */
    private void resetRecorder() {
        if (recording) {
            Recorder.sharedInstance().reset();
            recording = false;
            RecorderNotify.sharedInstance().fireOnStop();
        }
    }

    private void stopRecorder() {
        if (recording) {
            Recorder.sharedInstance().stop();
            recording = false;
        }
    }

    /**
     * Cancel reports nothing to the listener; setting cancelled and eofFired makes onEvalResult
     * drop whatever arrives later. Calls before start, or after a cancel, do nothing.
     */
    @Override
    protected void cancel() {
        synchronized (this) {
            AILog.i("lanvatia", "Eval.cancel()");

            if (!started) {
                return;
            }

            if (cancelled) {
                return;
            }

            cancelEngine(engineRef.get());
            resetRecorder();

            if (null != tokenId) {
                AILog.d("lanvatia", "");
            }

            cancelled = true;

            if (!eofFired) {
                eofFired = true;
            }
        }
    }

    /**
     * Audio comes from the recorder through onRecordFrame, so bytes given here are not passed to
     * the engine and the call always succeeds.
     */
    @Override
    @NonNull
    protected RetValue feed(byte[] bytes, int bytesLen) {
        AILog.i("lanvatia", "Eval.feed()");
        return RetValue.ok();
    }

    /**
     * Checks run in order (arguments, JSON encoding, repeat start, engine alive, permission,
     * recorder busy, engine busy) and the first failure's code is returned. started is set only
     * after the recorder starts, so a start that fails at any step can be called again.
     */
    @Override
    @NonNull
    protected RetValue start(Context ctx, StringBuilder outTokenId, JSONObject startParams, EvalResultListener resultListener) {
        synchronized (this) {
            AILog.i("lanvatia", "Eval.start()");

            if (null == ctx) {
                return RetValue.err(900002, "the argument 'context' is null");
            }

            if (null == startParams) {
                return RetValue.err(900002, "the argument 'param' is null");
            }

            String startText;
            try {
                startText = startParams.toString(2);
            } catch (JSONException e) {
                return RetValue.err(900004, "make start-text fail: encode json to string fail");
            }
            if (null == startText) {
                return RetValue.err(900004, "make start-text fail: encode json to string fail");
            }

            // Comes after the argument checks, so a second start with a null context returns
            // 900002, not 900005.
            if (started) {
                return RetValue.err(900005, "don't call 'start' repeatedly");
            }

            Engine agn = engineRef.get();
            if (null == agn || agn.isDestroyed()) {
                return RetValue.err(900006, "don't call 'start' after engine destroyed");
            }

            if (!Recorder.recordPermissionGranted(ctx)) {
                return RetValue.err(900007, "record audio permission not granted");
            }

            if (Recorder.sharedInstance().isInUse()) {
                return RetValue.err(900008, "the recorder is in use");
            }

            if (agn.innerEgn().isStarted()) {
                return RetValue.err(900011, "the aiengine is in use");
            }

            // Zero-filled 64-byte buffer that aiengine_start writes the token id into.
            byte[] tokenIdBuf = new byte[64];
            Arrays.fill(tokenIdBuf, (byte) 0);

            try {
                final EvalSession _s = this;
                // Engine callbacks on other threads wait on this session's lock until start
                // returns. By then started and resultListener are set.
                agn.innerEgn().aiengine_start(startText, tokenIdBuf, new CommonSdkCallback() {
                    @Override
                    public void onResult(EvalResult result) {
                        synchronized (_s) {
                            _s.onEvalResult(result);
                        }
                    }
                }, ctx);
            } catch (ErrIdException e) {
                return RetValue.err(e.errId, e.error, e);
            }

            // Set as soon as the engine is running, so the recorder-failure path below can cancel
            // it through cancelEngine.
            engineInUse = true;

            tokenId = FUN.bytesToUTF8String(tokenIdBuf);

            // The token is appended even if the recorder then fails and start returns 900009.
            outTokenId.append(tokenId);

            try {
                Recorder.sharedInstance().start(ctx, recordParam, new RecordCallback(this));
                recording = true;
            } catch (RecorderException e) {
                cancelEngine(agn);
                return RetValue.err(900009,
                        "recorder.start() fail: " + e.getMessage(), e);
            }

            started = true;
            this.resultListener = resultListener;

            return RetValue.ok();
        }
    }

    @Override
    @NonNull
    protected RetValue stop() {
        // Only recording is ended here; the engine is stopped in onRecordStop and the final result
        // reaches the listener. A call after cancel, or a second call, succeeds without doing
        // anything, but a call before start returns 900005.
        synchronized (this) {
            AILog.i("lanvatia", "Eval.stop()");
            if (!started) {
                return RetValue.err(900005, "don't call 'stop' before start");
            }

            if (cancelled) {
                return RetValue.ok();
            }

            if (stopped) {
                return RetValue.ok();
            }

            stopRecorder();
            stopped = true;

            return RetValue.ok();
        }
    }
}
