/*
 * Declares the four session operations that a concrete task implements, and a shared helper that
 * sends each result to the listener method matching its type.
 */
package com.lanvatia.aiengine;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.SharedExecutor;

import org.json.JSONObject;

/**
 * One evaluation session: start begins it, feed passes audio, stop ends input, and cancel
 * abandons it.
 */
abstract class EvalTask {

    protected abstract void cancel();
    @NonNull protected abstract RetValue feed(byte[] data, int size);
    @NonNull protected abstract RetValue start(Context context, StringBuilder tokenId,
                                                JSONObject param, EvalResultListener listener);
    @NonNull protected abstract RetValue stop();

    /**
     * Fire evaluation result on the callback thread.
     *
     * @param listener The listener that receives the result.
     * @param tokenId The token id.
     * @param result The evaluation result.
     */
    static void fireEvalResult(EvalResultListener listener,
                                         @NonNull final String tokenId,
                                         @NonNull final EvalResult result) {
        // With a null listener, the result is logged and dropped.
        if (listener == null) {
            AILog.e("aiengine", "fireEvalResult() fail: listener is null. " + "result: "
                    + result);
            return;
        }

        AILog.d("aiengine", "fireEvalResult(): " + result);

        final EvalResultListener finalListener = listener;
        // The listener runs on the shared callback executor rather than the caller's thread.
        // Delivery is therefore asynchronous, and no lock held by the caller is held during the
        // callback. tokenId and result are captured as final values for the queued task.
        SharedExecutor.callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (result.type() == EvalResult.Type.ERROR) {
                    finalListener.onError(tokenId, result);
                } else if (result.type() == EvalResult.Type.RESULT) {
                    finalListener.onEvalResult(tokenId, result);
                } else if (result.type() == EvalResult.Type.BIN) {
                    finalListener.onBinResult(tokenId, result);
                } else if (result.type() == EvalResult.Type.VAD) {
                    finalListener.onVad(tokenId, result);
                } else if (result.type() == EvalResult.Type.SOUND_INTENSITY) {
                    finalListener.onSoundIntensity(tokenId, result);
                } else if (result.type() == EvalResult.Type.UNKNOWN) {
                    // UNKNOWN and any type not listed above both go to onOther.
                    finalListener.onOther(tokenId, result);
                } else {
                    finalListener.onOther(tokenId, result);
                }
            }
        });
    }
}
