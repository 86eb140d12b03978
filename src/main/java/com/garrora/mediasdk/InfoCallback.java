/*
 * Callback that receives a MediaStats snapshot through onInfo.
 */
package com.garrora.mediasdk;

public interface InfoCallback {
    void onInfo(MediaStats stats);
}
