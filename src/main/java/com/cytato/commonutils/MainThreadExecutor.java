package com.cytato.commonutils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the main (UI) thread through one shared Handler.
 */
public class MainThreadExecutor implements Executor {

    private static volatile MainThreadExecutor instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    public static MainThreadExecutor getInstance() {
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
     * Runs the task at once when already on the main thread, otherwise posts it.
     */
    @Override
    public void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Posts the task to run on the main thread after delayMillis.
     */
    public void executeDelay(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Drops the task if it is still waiting in the queue.
     */
    public void removePendingTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        handler.removeCallbacks(runnable);
    }
}
