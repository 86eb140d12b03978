/*
 * Turns the engine's asynchronous callbacks into one queue, in arrival order, that a test thread
 * can block on. Creation gives the Engine or a RetValue. Every kind of evaluation event, errors
 * included, gives its EvalResult, and the token id argument is dropped.
 */
package com.lanvatia.aiengine;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A caller's side of the engine's callbacks: each created engine, failure (RetValue) and result
 * (EvalResult) is queued for next() to take.
 */
class Callbacks implements Engine.CreateCallback, EvalResultListener {
    private final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();

    @SuppressWarnings("unchecked")
    <T> T next() throws InterruptedException {
        // Waits at most 10 s. Because the cast is unchecked, a callback of another type than the
        // caller expects fails with a ClassCastException where the value is assigned.
        Object next = queue.poll(10, TimeUnit.SECONDS);
        if (next == null) throw new AssertionError("no callback in 10 s");
        return (T) next;
    }

    @Override public void onSuccess(Engine engine) {queue.add(engine);}
    @Override public void onFail(RetValue retValue) {queue.add(retValue);}
    @Override public void onEvalResult(String tokenId, EvalResult result) {queue.add(result);}
    @Override public void onError(String tokenId, EvalResult result) {queue.add(result);}
    @Override public void onBinResult(String tokenId, EvalResult result) {queue.add(result);}
    @Override public void onVad(String tokenId, EvalResult result) {queue.add(result);}
    @Override public void onSoundIntensity(String tokenId, EvalResult result) {queue.add(result);}
    @Override public void onOther(String tokenId, EvalResult result) {queue.add(result);}
}
