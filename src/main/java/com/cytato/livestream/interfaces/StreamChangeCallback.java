/*
 * Receives an engine instance when the active engine changes.
 */
package com.cytato.livestream.interfaces;

public interface StreamChangeCallback {
    void onChanged(LiveStreamEngine liveStreamEngine);
}
