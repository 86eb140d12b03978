package com.lanvatia.aiengine.inner;

import com.lanvatia.aiengine.EvalResult;

/**
 * Receives the results of one started evaluation of the common-sdk engine.
 */
public abstract class CommonSdkCallback {
    /**
     * Set by CommonSdk when the evaluation is cancelled or the engine deleted; results are then
     * dropped.
     */
    volatile boolean canceled = false;

    public abstract void onResult(EvalResult result);
}
