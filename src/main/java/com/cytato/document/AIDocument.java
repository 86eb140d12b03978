/*
 * Presents an AI-lecture document through a media player and the view that shows it. openDoc shows
 * the view and loads the command's URL, and play brings the player's position and play or pause
 * state in line with a control command. minDoc and removeDoc hide the view and stop playback.
 * Results reach the listeners held by the base class, mostly through one-shot player listeners
 * that remove themselves after the first matching callback. super.openDoc records the document id
 * that getDocumentId later returns.
 */
package com.cytato.document;

import android.view.View;

import com.cytato.listener.DocumentEventListener;
import com.cytato.mediaplayerlib.baseplayer.AbstractAndroidMediaPlayer;
import com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocPlayControlCommand;

import java.util.List;

/**
 * AI讲义共享处理
 */
public class AIDocument extends AbstractDocument {
    /**
     * One player instance serves every command, so the one-shot listeners added by openDoc and
     * play all go onto this same player.
     */
    private INiceMediaPlayer player;
    private View playerView;
    private View parentView;

    /**
     * playerView must be non-null because its parent is read here; a view with no parent leaves
     * parentView null.
     */
    public AIDocument(INiceMediaPlayer player, View playerView) {
        this.player = player;
        parentView = (View) playerView.getParent();
        this.playerView = playerView;
    }


    @Override
    public int getDocumentType() {
        return DOC_AI;
    }

    @Override
    public void activeDoc(String docId) {
        // The docId argument is ignored, so any id raises this view above its siblings in the
        // parent.
        playerView.bringToFront();
    }

    @Override
    public void adjustDocPosition(AdjustDocGeometryCommand cmd) {
        super.adjustDocPosition(cmd);
    }

    @Override
    public void minDoc(String docId) {
        // Minimising stops playback rather than pausing it. It then reports success to each
        // listener at once, without waiting for a player callback.
        super.minDoc(docId);
        playerView.setVisibility(View.GONE);
        player.stop();

        // The for-each walks the live list, so a listener must not register or unregister from
        // inside the callback.
        List<DocumentEventListener> eventListeners = this.eventListeners;
        if (eventListeners != null) {
            for (DocumentEventListener listener : eventListeners) {
                listener.doMined(docId, true);
            }
        }
    }

    @Override
    public void openDoc(DocCommand cmd) {
        // Calling super first records the id before the player starts loading.
        super.openDoc(cmd);
        playerView.setVisibility(View.VISIBLE);
        player.setMediaName(cmd.getDocName());
        player.prepare(cmd.getDocUrl());

        // Whichever of error or ready fires first reports docOpened with false or true. The
        // listener then removes itself, so that prepare is reported only once.
        player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener() {
            @Override
            public void onPlayerError(int errorCode, String message) {
                super.onPlayerError(errorCode, message);
                List<DocumentEventListener> eventListeners = AIDocument.this.eventListeners;
                if (eventListeners != null) {
                    for (DocumentEventListener listener : eventListeners) {
                        listener.docOpened(cmd, false, "");
                    }
                }
                player.removePlayerEventListener(this);
            }

            @Override
            public void onPlayerReady() {
                super.onPlayerReady();
                List<DocumentEventListener> eventListeners = AIDocument.this.eventListeners;
                if (eventListeners != null) {
                    for (DocumentEventListener listener : eventListeners) {
                        listener.docOpened(cmd, true, "");
                    }
                }
                player.removePlayerEventListener(this);
            }
        });
    }

    @Override
    public void play(DocPlayControlCommand cmd) {
        super.play(cmd);
        int playerState = cmd.getPlayState();
        //处理播放器进度
        int currentPlayerProgress = (int) (player.getCurrentPosition() / 1000);
        if (currentPlayerProgress == 0 || Math.abs(cmd.getPosition() - currentPlayerProgress) > 3) {
            player.seekTo(cmd.getPosition());
        }

        //处理播放状态
        if (playerState == DocPlayControlCommand.STATE_PLAY) {//开始播放
            // The start is reported only when the player confirms it through onPlayerStart, and
            // then only once.
            player.start();

            player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener() {
                @Override
                public void onPlayerStart() {
                    super.onPlayerStart();
                    List<DocumentEventListener> eventListeners = AIDocument.this.eventListeners;
                    if (eventListeners != null) {
                        for (DocumentEventListener listener : eventListeners) {
                            listener.docPlay(cmd, true);
                        }
                    }
                    player.removePlayerEventListener(this);
                }
            });
        } else if (playerState == DocPlayControlCommand.STATE_PAUSE) {//暂停
            // The pause is reported only when onPlayerPause arrives.
            player.pause();

            player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener() {
                @Override
                public void onPlayerPause() {
                    super.onPlayerPause();
                    List<DocumentEventListener> eventListeners = AIDocument.this.eventListeners;
                    if (eventListeners != null) {
                        for (DocumentEventListener listener : eventListeners) {
                            listener.docPlay(cmd, true);
                        }
                    }
                    player.removePlayerEventListener(this);
                }
            });
        } else {
            //其他状态直接暂停并通知
            player.pause();
            // In this branch no player callback is awaited; success is reported straight after
            // pause is requested.
            List<DocumentEventListener> eventListeners = AIDocument.this.eventListeners;
            if (eventListeners != null) {
                for (DocumentEventListener listener : eventListeners) {
                    listener.docPlay(cmd, true);
                }
            }

        }
    }

    @Override
    public void removeDoc(String docId) {
        // Handled like minDoc, but listeners receive docRemoved instead of doMined.
        super.removeDoc(docId);
        playerView.setVisibility(View.GONE);
        player.stop();

        List<DocumentEventListener> eventListeners = this.eventListeners;
        if (eventListeners != null) {
            for (DocumentEventListener listener : eventListeners) {
                listener.docRemoved(docId, true);
            }
        }
    }
}
