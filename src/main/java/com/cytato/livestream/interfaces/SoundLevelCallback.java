/*
 * Receives sound level updates per stream, for played streams and for local capture.
 */
package com.cytato.livestream.interfaces;

public interface SoundLevelCallback {
    /**
     * 播放流音浪更新回调
     */
    void onPlaySoundLevelUpdate(String streamId, int soleLevel);
    /**
     * 采集音浪更新回调
     */
    void onCaptureSoundLevelUpdate(String streamId, int soleLevel);

}
