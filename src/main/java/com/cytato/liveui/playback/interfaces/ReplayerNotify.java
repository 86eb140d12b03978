package com.cytato.liveui.playback.interfaces;

/**
 * Replay progress reported by the replayer to the screen.
 */
public interface ReplayerNotify {

    /**
     * 回放视频在服务器上已准备好
     */
    void replayVedioReadyOnServer();

    /**
     * 回放准备完成，可以开始播放
     */
    void replayPrepareReady();

    /**
     * 回放开始播放
     */
    void replayStart();

    /**
     * 播放器缓冲中
     */
    void onPlayerBuffering();

    /**
     * 回放地址出错，无法准备
     */
    void onPrepareError();

    /**
     * 回放过程中出错
     */
    void replayErrorHappend();

    /**
     * 回放视频不存在
     */
    void replayVedioNotExist();
}
