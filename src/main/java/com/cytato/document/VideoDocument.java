/*
 * Presents a video document through a media player and the view that shows it. Geometry commands
 * place and size the player inside its parent. The command's coordinates come from a canvas of
 * width cw, whose height follows the parent's own aspect ratio. The layout change is posted to the
 * view's queue and applied later by updatePlayerLayout. Opening reports success or failure with a
 * fixed message, and playback commands sync the position and play or pause state through one-shot
 * player listeners.
 */
package com.cytato.document;

import android.view.View;
import android.view.ViewGroup;

import com.cytato.listener.DocumentEventListener;
import com.cytato.mediaplayerlib.baseplayer.AbstractAndroidMediaPlayer;
import com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocPlayControlCommand;

import java.util.List;

/**
 * 视频课件共享处理
 */
public class VideoDocument extends AbstractDocument {
    /**
     * One player instance receives the one-shot listeners from openDoc and play.
     */
    private INiceMediaPlayer player;
    private View playerView;
    private View parentView;

    /**
     * The parent captured here is read for its size by adjustDocPosition, so playerView must
     * already have a parent by then.
     */
    public VideoDocument(INiceMediaPlayer player, View playerView) {
        this.player = player;
        parentView = (View) playerView.getParent();
        this.playerView = playerView;
    }


    @Override
    public int getDocumentType() {
        return DOC_MP4;
    }

    @Override
    public void activeDoc(String docId) {
        // The docId argument is ignored; any id raises this view above its siblings.
        playerView.bringToFront();
    }

    /**
     * 按照ppt.cw与视频区域比例换算视频播放器的位置和宽高
     * 0 不处理，保存原始比例
     * 1 全屏处理，占位视频区域
     * 2 隐藏处理，不显示视频区域
     */
    @Override
    public void adjustDocPosition(AdjustDocGeometryCommand cmd) {
        super.adjustDocPosition(cmd);

        //视频区域宽和高
        final int parentWidth = parentView.getWidth();
        final int parentHeight = parentView.getHeight();

        //视频区域比例
        float originParentRadio = parentWidth * 1.0f / parentHeight;

        //调整后宽
        final int userWidth = cmd.getCw();
        //按照视频区域比例计算调整后高
        final int userHeight = (int) (userWidth / originParentRadio);

        // On that 1280 by 720 canvas, x 320 becomes 0.25 and w 640 becomes 0.5. The parent then
        // turns these into a 400 px margin and an 800 px width.
        float originMarginLeft = cmd.getX() * 1.000f / userWidth;
        float originMarginTop = cmd.getY() * 1.000f / userHeight;
        float originWidth = cmd.getW() * 1.0f / userWidth;
        float originHeight = cmd.getH() * 1.0f / userHeight;
        // The command's own width-to-height ratio is kept for mode 1, which resizes to fit the
        // parent without distorting the video.
        float itemRadio = cmd.getW() * 1.0f / cmd.getH();//按照原始比例保存
        boolean isFullScreen = false;
        // Any value other than 1 or 2 takes the unchanged path, the same as 0.
        if (cmd.getFullScreen() == 0) {
            //不处理
        } else if (cmd.getFullScreen() == 1) {
            // Mode 1 keeps the command's aspect ratio; updatePlayerLayout scales it to fill the
            // parent and centres it.
            isFullScreen = true;
        } else if (cmd.getFullScreen() == 2) {
            // Mode 2 hides the video by giving it a 0 by 0 size at the parent's origin; its
            // visibility is left as it was.
            originMarginLeft = 0.000f;
            originMarginTop = 0.000f;
            originWidth = 0.000f;
            originHeight = 0.000f;
        }

        // Fractions are scaled by the parent's size, and the int cast truncates toward zero.
        int playerMarginLeft = (int) (originMarginLeft * parentWidth);
        int playerMarginTop = (int) (originMarginTop * parentHeight);
        int playerWidth = (int) (originWidth * parentWidth);
        int playerHeight = (int) (originHeight * parentHeight);

        // The lambda can only capture an effectively final local, hence the copy.
        boolean finalIsFullScreen = isFullScreen;
        // The update runs later on the view's UI queue. It uses the parent size captured now
        // instead of reading it again.
        playerView.post(() -> {
            updatePlayerLayout(
                    playerWidth,
                    playerHeight,
                    playerMarginLeft,
                    playerMarginTop,
                    finalIsFullScreen,
                    itemRadio,
                    originParentRadio,
                    parentHeight,
                    parentWidth
            );
        });

    }

    /**
     * In mode 1 the computed size and margins are replaced by a fit-inside-parent box. Otherwise
     * the size and margins are applied as given.
     */
    private void updatePlayerLayout(final int playerWidth, final int playerHeight, final int playerMarginLeft, final int playerMarginTop, boolean isFullScreen, float itemRadio, float originParentRadio, final int parentHeight, final int parentWidth) {

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playerView.getLayoutParams();

        // A view without layout params gets new MarginLayoutParams. Existing params must be
        // MarginLayoutParams, or the cast fails.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(playerWidth, playerHeight);
        }

        layoutParams.width = playerWidth;
        layoutParams.height = playerHeight;

        if (isFullScreen) {//全屏居中
            // Wider than the parent's ratio: full width, pinned to the left edge and centred
            // vertically; otherwise full height, pinned to the top and centred horizontally. E.g.
            // parent 1600x800 and ratio 2.0 take the else branch: 1600x800 at left 0, top 0.
            if (itemRadio > originParentRadio) {
                // For example, a 1600 by 900 parent has a ratio of 1.78, and an item ratio of 2.0
                // exceeds it. That gives a width of 1600, a height of 800 and a top margin of 450
                // minus 400, which is 50.
                layoutParams.width = parentWidth;
                layoutParams.height = (int) (parentWidth / itemRadio);
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = (int) ((parentHeight * 1.00f / 2) - (layoutParams.height * 1.00f / 2));
            }
            else {
                layoutParams.height = parentHeight;
                layoutParams.width = (int) (parentHeight * itemRadio);
                layoutParams.leftMargin = (int) ((parentWidth * 1.00f / 2) - (layoutParams.width * 1.00f / 2));
                layoutParams.topMargin = 0;
            }
        } else {
            // Modes 0 and 2 reach this point, and mode 2 brings zero size and zero margins.
            layoutParams.leftMargin = playerMarginLeft;
            layoutParams.topMargin = playerMarginTop;
        }

        playerView.setLayoutParams(layoutParams);
    }

    @Override
    public void minDoc(String docId) {
        super.minDoc(docId);

        // The view is hidden and playback stopped, then success is reported without waiting for a
        // player callback.
        playerView.setVisibility(View.GONE);
        player.stop();

        List<DocumentEventListener> eventListeners = this.eventListeners;
        if (eventListeners != null) {
            for (DocumentEventListener listener : eventListeners) {
                listener.doMined(docId, true);
            }
        }

    }

    @Override
    public void openDoc(DocCommand cmd) {
        super.openDoc(cmd);
        // The view is shown before prepare, so it is already visible while the URL loads.
        playerView.setVisibility(View.VISIBLE);
        player.setMediaName(cmd.getDocName());
        player.prepare(cmd.getDocUrl());

        // Whichever of error or ready fires first sends a single docOpened with a fixed message,
        // then the listener removes itself.
        player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener() {
            @Override
            public void onPlayerError(int errorCode, String message) {
                super.onPlayerError(errorCode, message);
                List<DocumentEventListener> eventListeners = VideoDocument.this.eventListeners;
                if (eventListeners != null) {
                    for (DocumentEventListener listener : eventListeners) {
                        listener.docOpened(cmd, false, "视频课件打开失败");
                    }
                }
                player.removePlayerEventListener(this);
            }

            @Override
            public void onPlayerReady() {
                super.onPlayerReady();
                List<DocumentEventListener> eventListeners = VideoDocument.this.eventListeners;
                if (eventListeners != null) {
                    for (DocumentEventListener listener : eventListeners) {
                        listener.docOpened(cmd, true, "视频课件打开成功");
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
            // Success is reported once onPlayerStart confirms the start.
            player.start();

            player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener() {
                @Override
                public void onPlayerStart() {
                    super.onPlayerStart();
                    List<DocumentEventListener> eventListeners = VideoDocument.this.eventListeners;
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
                    List<DocumentEventListener> eventListeners = VideoDocument.this.eventListeners;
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
            // No callback is awaited here; success is reported straight after pause is requested.
            List<DocumentEventListener> eventListeners = VideoDocument.this.eventListeners;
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

        // Handled like minDoc, but listeners receive docRemoved instead of doMined.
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
