package com.cytato.msgchannel;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Moves socket callbacks onto the main thread.
 */
class MainThreadExecutor implements Executor {

    private static volatile MainThreadExecutor instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    static MainThreadExecutor getInstance() {
        if (instance == null) {
            synchronized (MainThreadExecutor.class) {
                if (instance == null) {
                    instance = new MainThreadExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Runs at once when already on the main thread, otherwise posts.
     */
    @Override
    public void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
