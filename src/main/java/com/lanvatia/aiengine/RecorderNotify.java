/*
 * Process-wide holder of one listener told when recording starts or stops. fireOnStart and
 * fireOnStop each submit the listener call to a shared callback executor and log how long it took.
 */
package com.lanvatia.aiengine;

import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.SharedExecutor;

public class RecorderNotify {

    public interface Listener {
        public void onRecordStart();
        public void onRecordStop();
    }

    private static RecorderNotify instance;

    private RecorderNotify(){}
    /**
     * Lazily builds the one instance, checking again inside the class lock so concurrent first
     * calls create only one.
     */
    public static RecorderNotify sharedInstance() {
        if(instance == null) {
            synchronized (RecorderNotify.class) {
                if(instance == null){
                    instance = new RecorderNotify();
                }
            }
        }
        return instance;
    }

    private Listener listener = null;

    void fireOnStart() {
        // Copied into a local so the queued task calls the listener set at fire time; with no
        // listener nothing is queued.
        final Listener current = listener;
        if(current != null) {
            SharedExecutor.callbackExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Measures only the listener's own run, not its wait in the executor queue.
                    long ts = System.currentTimeMillis();
                    current.onRecordStart();
                    ts = System.currentTimeMillis() - ts;
                    AILog.i(Engine.LOG_TAG, current.getClass().getName() + ".onRecordStart() cost time: " + ts);
                }
            });
        }
    }

    void fireOnStop() {
        final Listener current = listener;
        if(current != null) {
            SharedExecutor.callbackExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    long ts = System.currentTimeMillis();
                    current.onRecordStop();
                    ts = System.currentTimeMillis() - ts;
                    AILog.i(Engine.LOG_TAG, current.getClass().getName() + ".onRecordStop() cost time: " + ts);
                }
            });
        }
    }

    /**
     * Replaces any previous listener; null stops notifications for later fire calls.
     */
    public void setListener(Listener listener){
        this.listener = listener;
    }
}
