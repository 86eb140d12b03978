/*
 * Receives side-info text, the kind LiveStreamEngine.sendMediaSideInfo sends.
 */
package com.cytato.livestream.interfaces;

public interface LiveStreamMessageCallback {
    void onRecvMediaSideInfo(String info);
}
