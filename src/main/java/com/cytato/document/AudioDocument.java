/*
 * Presents an audio document through a media player and its fixed-size panel. Opening, playback
 * sync, minimising and removal work through the player and one-shot listeners. Position commands
 * place the panel by mapping the command's coordinates from a 4:3 canvas of width cw onto the
 * parent view. The resulting margins are clamped so that a 300 by 80 dp panel stays inside the
 * parent. Playback rate is also taken from the command when it is positive.
 */
package com.cytato.document;

import android.view.View;
import android.view.ViewGroup;

import com.cytato.commonutils.display.DisplayUtils;
import com.cytato.listener.DocumentEventListener;
import com.cytato.mediaplayerlib.baseplayer.AbstractAndroidMediaPlayer;
import com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocPlayControlCommand;

import java.util.List;

public class AudioDocument extends AbstractDocument {
    /**
     * One player instance receives the one-shot listeners from both openDoc and play.
     */
    private INiceMediaPlayer player;
    private View playerView;
    private View parentView;

    /**
     * The parent captured here is later read for its size, so playerView must already be attached
     * to a parent before any geometry command arrives.
     */
    public AudioDocument(INiceMediaPlayer player, View playerView) {
        this.player = player;
        parentView = (View) playerView.getParent();
        this.playerView = playerView;
    }


    @Override
    public int getDocumentType() {
        return DOC_MP3;
    }

    @Override
    public void activeDoc(String docId) {
        // The docId argument is ignored; any id raises the panel above its siblings.
        playerView.bringToFront();
    }

    @Override
    public void adjustDocPosition(AdjustDocGeometryCommand cmd) {
        super.adjustDocPosition(cmd);
        // Only the panel's margins change; its width and height are left as laid out.
        dealPlayerPos(cmd);
    }

    @Override
    public void minDoc(String docId) {
        // Playback stops and success is reported right away, with no player callback awaited.
        super.minDoc(docId);
        playerView.setVisibility(View.GONE);
        player.stop();

        List<DocumentEventListener> eventListeners = this.eventListeners;
        if (eventListeners != null) {
            for (DocumentEventListener listener : eventListeners) {
                listener.doMined(docId, true);
            }
        }
    }

    /**
     * Margins are computed as fractions of the command canvas and then scaled to the parent. For
     * example, cw 800 gives a canvas height of 600. Then x 400 and y 300 give 0.5 and 0.5, which a
     * 1000 by 500 parent turns into margins of 500 and 250.
     */
    private void dealPlayerPos(AdjustDocGeometryCommand cmd) {
        int originWidth = cmd.getCw();
        // The canvas height is taken as three quarters of cw, not read from the command.
        int originHeight = originWidth * 3 / 4;
        int containerWidth = parentView.getWidth();
        int containerHeight = parentView.getHeight();

        float originMarginLeft = cmd.getX() * 1.000f;
        float originMarginTop = cmd.getY() * 1.000f;

        float playerMarginLeft;
        float playerMarginTop;

        playerMarginLeft = originMarginLeft * 1.0f / originWidth;
        playerMarginTop = originMarginTop * 1.0f / originHeight;

        playerMarginLeft = playerMarginLeft * containerWidth;
        playerMarginTop = playerMarginTop * containerHeight;

        // The cast requires the panel's layout params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) playerView.getLayoutParams();
        marginLayoutParams.leftMargin = (int) playerMarginLeft;
        marginLayoutParams.topMargin = (int) playerMarginTop;

        //防止溢出父布局
        if (marginLayoutParams.leftMargin + DisplayUtils.dpToPixel(300) > containerWidth) {
            // If dpToPixel(300) is 600 px, a left margin of 500 in a 1000 px parent becomes 400. A
            // parent narrower than the panel makes the margin negative.
            marginLayoutParams.leftMargin = (int) (containerWidth - DisplayUtils.dpToPixel(300));
        }

        if (marginLayoutParams.topMargin + DisplayUtils.dpToPixel(80) > containerHeight) {
            // The same clamp is applied vertically against the 80 dp panel height.
            marginLayoutParams.topMargin = (int) (containerHeight - DisplayUtils.dpToPixel(80));
        }


        playerView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void openDoc(DocCommand cmd) {
        super.openDoc(cmd);
        player.prepare(cmd.getDocUrl());
        player.setMediaName(cmd.getDocName());

        playerView.setVisibility(View.VISIBLE);
        // Only readiness is reported here, so a failed prepare produces no docOpened from this
        // class.
        player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener() {
            @Override
            public void onPlayerReady() {
                super.onPlayerReady();
                List<DocumentEventListener> eventListeners = AudioDocument.this.eventListeners;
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
        // Compares whole seconds: the player position is divided by 1000 and seeks only past a
        // 3-second gap, or when the position is under one second.
        if (currentPlayerProgress == 0 || Math.abs(cmd.getPosition() - currentPlayerProgress) > 3) {
            player.seekTo(cmd.getPosition());
        }

        //处理播放倍速
        if (cmd.getPlaybackRate() > 0) {
            // A rate of 0 or below is ignored, which keeps the player's current speed.
            player.setSpeed(cmd.getPlaybackRate());
        }

        //处理播放状态
        if (playerState == DocPlayControlCommand.STATE_PLAY) {//开始播放
            // Success is reported once onPlayerStart confirms the start.
            player.start();

            player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener() {
                @Override
                public void onPlayerStart() {
                    super.onPlayerStart();
                    List<DocumentEventListener> eventListeners = AudioDocument.this.eventListeners;
                    if (eventListeners != null) {
                        for (DocumentEventListener listener : eventListeners) {
                            listener.docPlay(cmd, true);
                        }
                    }
                    player.removePlayerEventListener(this);
                }
            });
        } else if (playerState == DocPlayControlCommand.STATE_PAUSE) {//暂停
            // Success is reported once onPlayerPause confirms the pause.
            player.pause();

            player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener() {
                @Override
                public void onPlayerPause() {
                    super.onPlayerPause();
                    List<DocumentEventListener> eventListeners = AudioDocument.this.eventListeners;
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
            // For any other state, success is reported immediately after pause is requested.
            List<DocumentEventListener> eventListeners = AudioDocument.this.eventListeners;
            if (eventListeners != null) {
                for (DocumentEventListener listener : eventListeners) {
                    listener.docPlay(cmd, true);
                }
            }

        }
    }

    @Override
    public void removeDoc(String docId) {
        super.removeDoc(docId);
        // Stops before hiding, then reports docRemoved to each listener without waiting on the
        // player.
        player.stop();
        playerView.setVisibility(View.GONE);
        List<DocumentEventListener> eventListeners = this.eventListeners;
        if (eventListeners != null) {
            for (DocumentEventListener listener : eventListeners) {
                listener.docRemoved(docId, true);
            }
        }
    }
}
