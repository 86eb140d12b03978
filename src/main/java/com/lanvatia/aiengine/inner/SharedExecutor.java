package com.lanvatia.aiengine.inner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one thread on which the SDK's listeners run, in the order their events came.
 */
public final class SharedExecutor {
    public static final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();

    private SharedExecutor() {}
}
