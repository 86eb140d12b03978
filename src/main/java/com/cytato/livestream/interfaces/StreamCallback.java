/*
 * Receives an engine from StreamManager.getStreamEngine, or a failure message.
 */
package com.cytato.livestream.interfaces;

public interface StreamCallback {
    void onCreate(LiveStreamEngine liveStreamEngine);

    void onCreateFail(String error);
}
