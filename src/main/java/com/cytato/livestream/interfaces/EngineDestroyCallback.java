/*
 * Lets a caller learn when LiveStreamEngine.destroy has finished.
 */
package com.cytato.livestream.interfaces;

public interface EngineDestroyCallback {
    void destroySuccess();
}
