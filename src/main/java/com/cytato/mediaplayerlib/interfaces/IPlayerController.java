package com.cytato.mediaplayerlib.interfaces;

/**
 * A view that shows and controls an INiceMediaPlayer.
 */
public interface IPlayerController {

    /**
     * Attaches the player (null detaches).
     */
    void setPlayer(INiceMediaPlayer player);

    INiceMediaPlayer getPlayer();
}
