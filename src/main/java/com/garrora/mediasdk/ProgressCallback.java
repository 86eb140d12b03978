/*
 * Callback that reports an integer progress value through onProgress.
 */
package com.garrora.mediasdk;

public interface ProgressCallback {
    void onProgress(int progress);
}
