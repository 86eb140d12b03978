package com.cytato.mediaplayerlib.interfaces;

/**
 * Player events, as an INiceMediaPlayer reports them to its listeners.
 */
public interface IPlayerEventListener {

    /**
     * Idle: nothing prepared, or stopped.
     */
    void onPlayerInitial();

    void onPlayerBuffering();

    /**
     * First ready state after a prepare (or a seek to the start).
     */
    void onPlayerReady();

    void onPlayerStart();

    void onPlayerPause();

    void onPlayerEnded();

    /**
     * code is the player's error type, 10 for an empty url or 11 for a null uri.
     */
    void onPlayerError(int code, String error);

    /**
     * Position and duration in milliseconds, about once a second while playing and after seeks.
     */
    void onUpdatePlayTime(long position, long duration);

    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);

    void onLoadingChanged(boolean isLoading);
}
