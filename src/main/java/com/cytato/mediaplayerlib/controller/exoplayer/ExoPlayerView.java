/*
 * A FrameLayout that shows a video rendering view inside an aspect-ratio frame with a playback
 * control overlay, and connects both to an AndroidExoPlayer. The constructor reads XML attributes,
 * inflates the layout, hides the controller and adds either a SurfaceView or a TextureView as the
 * frame's first child. setPlayer moves the video output and this view's event listener from the
 * old player to the new one. Player events such as ready, buffering and ended then call
 * maybeShowController. Touch and trackball input toggle or show the controls, and the optional
 * listener hears of each show or hide made here.
 */
package com.cytato.mediaplayerlib.controller.exoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.cytato.mediaplayerlib.R;
import com.cytato.mediaplayerlib.exoplayer.AndroidExoPlayer;
import com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer;
import com.cytato.mediaplayerlib.interfaces.IPlayerController;
import com.cytato.mediaplayerlib.interfaces.IPlayerEventListener;

public class ExoPlayerView extends FrameLayout implements IPlayerController, IPlayerEventListener {

    /**
     * Notified whenever this class shows or hides the controller, so callers can mirror its
     * visibility in their own UI.
     */
    private ControllerViewHideOrShowListener controllerViewHideOrShowListener;

    public interface ControllerViewHideOrShowListener {

        void isControllerViewShow(boolean show);

    }

    private final AspectRatioFrameLayout videoFrameLayout;
    private final View surfaceView;

    private final ExoPlaybackControlView controller;

    private AndroidExoPlayer mPlayer;
    /**
     * When false, touch and trackball input and maybeShowController do nothing, and key events go
     * to the default FrameLayout handling.
     */
    private boolean useController = true;
    /**
     * Applied to the controller on every setPlayer; setSeekBarEnable does not change this field,
     * so the next setPlayer applies this value again.
     */
    private boolean seekBarEnable = false;
    /**
     * Auto-hide delay used when the controller is shown during playback; maybeShowController uses
     * 0 instead when the controls should stay up.
     */
    private int controllerShowTimeoutMs;


    public ExoPlayerView(Context context) {
        this(context, null);
    }

    public ExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults used when no attributes are given or an attribute is absent; surfaceType 1
        // selects SurfaceView and any other value selects TextureView.
        int surfaceType = 1;
        int resizeMode = 0;
        int showTimeoutMs = 5000;
        int rewindMs = 5000;
        int fastForwardMs = 15000;
        if (attrs != null) {
            // Attributes are resolved through the theme, and recycle sits in finally so the
            // TypedArray is released even if a read throws.
            TypedArray a = context
                    .getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.ExoPlayerView, 0, 0);
            try {
                useController = a.getBoolean(R.styleable.ExoPlayerView_use_controller, useController);
                surfaceType = a.getInt(R.styleable.ExoPlayerView_surface_default_type, surfaceType);
                resizeMode = a.getInt(R.styleable.ExoPlayerView_resize_player_mode, resizeMode);
                rewindMs = a.getInt(R.styleable.ExoPlayerView_rewind_increment, rewindMs);
                fastForwardMs = a.getInt(R.styleable.ExoPlayerView_fastforward_increment, fastForwardMs);
                showTimeoutMs = a.getInt(R.styleable.ExoPlayerView_show_timeout, showTimeoutMs);
                seekBarEnable = a.getBoolean(R.styleable.ExoPlayerView_seekbar_enable, seekBarEnable);
            } finally {
                a.recycle();
            }
        }

        // Inflates into this view, so the layout must provide the video_frame and control ids that
        // the lookups below depend on.
        LayoutInflater.from(context).inflate(getLayoutResource(), this);

        videoFrameLayout = findViewById(R.id.video_frame);
        videoFrameLayout.setResizeMode(resizeMode);

        controller = findViewById(R.id.control);
        controller.hide();
        if (controllerViewHideOrShowListener != null) {
            controllerViewHideOrShowListener.isControllerViewShow(false);
        }
        controller.setRewindIncrementMs(rewindMs);
        controller.setFastForwardIncrementMs(fastForwardMs);
        this.controllerShowTimeoutMs = showTimeoutMs;

        View tempView;
        // For example, a surface_default_type of 2 creates a TextureView, while the default 1
        // creates a SurfaceView.
        if (surfaceType != 1) {
            tempView = new TextureView(context);
        } else {
            tempView = new SurfaceView(context);
        }
        tempView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        surfaceView = tempView;
        // Index 0 puts the video view beneath any other children of the frame.
        videoFrameLayout.addView(surfaceView, 0);
    }


    /**
     * Subclasses can override this to inflate a different layout, which is used during
     * construction.
     */
    public int getLayoutResource() {
        return R.layout.core_exo_simple_player_view;
    }


    public void setControllerViewHideOrShowListener(ControllerViewHideOrShowListener controllerViewHideOrShowListener) {
        this.controllerViewHideOrShowListener = controllerViewHideOrShowListener;
    }

    public void setControllerVisibilityListener(ExoPlaybackControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }


    public void setSeekBarEnable(boolean seekBarEnable) {
        if (controller != null) {
            controller.setSeekBarEnable(seekBarEnable);
        }
    }

    public void setShowPlayImage(boolean showPlayImage) {
        controller.setShowPlayImage(showPlayImage);
    }

    @Override
    public void setPlayer(INiceMediaPlayer player) {
        // Setting the same player again returns early, so listeners are not registered twice.
        if (mPlayer == player) {
            return;
        }
        // Detaches the old player first so it stops rendering into this view and stops sending
        // events here.
        if (this.mPlayer != null) {
            this.mPlayer.removePlayerEventListener(this);
            if (surfaceView instanceof TextureView) {
                this.mPlayer.clearVideoTextureView((TextureView) surfaceView);
            } else if (surfaceView instanceof SurfaceView) {
                this.mPlayer.clearVideoSurfaceView((SurfaceView) surfaceView);
            }
        }
        if (player == null) {// No player specified.
            this.mPlayer = null;
            controller.setPlayer(null);
            return;
        }

        // The cast means any INiceMediaPlayer that is not an AndroidExoPlayer throws
        // ClassCastException.
        this.mPlayer = (AndroidExoPlayer) player;
        if (useController) {
            controller.setPlayer(this.mPlayer);
        }
        if (player != null) {
            if (surfaceView instanceof TextureView) {
                this.mPlayer.setVideoTextureView((TextureView) surfaceView);
            } else if (surfaceView instanceof SurfaceView) {
                this.mPlayer.setVideoSurfaceView((SurfaceView) surfaceView);
            }
            this.mPlayer.addPlayerEventListener(this);
            // Not forced: the controls appear only if playback is idle, ended or not playing, or
            // they were already showing indefinitely.
            maybeShowController(false);
        } else {
            controller.hide();
            if (controllerViewHideOrShowListener != null) {
                controllerViewHideOrShowListener.isControllerViewShow(false);
            }
        }

        // Runs after attachment, and also applies the seek bar flag and shows the play image on
        // the controller.
        this.mPlayer.setCanUpdateTime(false);
        this.setSeekBarEnable(seekBarEnable);
        this.setShowPlayImage(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With controls enabled, every key event is routed only to the controller.
        return useController ? controller.dispatchKeyEvent(event) : super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first touch-down of a gesture toggles the controls; returning true consumes the
        // gesture.
        if (!useController || mPlayer == null || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (controller.isVisible()) {
            controller.hide();
            if (controllerViewHideOrShowListener != null) {
                controllerViewHideOrShowListener.isControllerViewShow(false);
            }
        } else {
            maybeShowController(true);
        }
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (!useController || mPlayer == null) {
            return false;
        }
        maybeShowController(true);
        return true;
    }

    // IPlayerEventListener implementation

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        // For example, 1280x720 with a pixel ratio of 1.0 gives about 1.78; a height of 0 uses 1
        // to avoid dividing by zero.
        float videoAspectRatio = (height == 0) ? 1 : (width * pixelWidthHeightRatio) / height;
        videoFrameLayout.setAspectRatio(videoAspectRatio);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Do nothing.
    }

    @Override
    public void onPlayerReady() {
        // Forced show, so the controls appear as soon as the player is ready.
        maybeShowController(true);
    }

    @Override
    public void onPlayerStart() {
        // Do nothing.
    }

    @Override
    public void onPlayerInitial() {
        maybeShowController(true);
    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPlayerEnded() {
        // Playback ended counts as showIndefinitely, so the controls stay up with no timeout.
        maybeShowController(true);
    }

    @Override
    public void onPlayerBuffering() {
        // Buffering forces the controls visible.
        maybeShowController(true);
    }

    @Override
    public void onPlayerError(int code, String error) {
        // Do nothing.
    }

    @Override
    public void onUpdatePlayTime(long position, long duration) {

    }

    // Internal methods

    private void maybeShowController(boolean isForced) {
        // Does nothing when controls are disabled or no player is attached.
        if (!useController || mPlayer == null) {
            return;
        }
        int state = mPlayer.getPlaybackState();
        // Idle, ended or any non-playing state, such as paused, keeps the controls up with no
        // auto-hide.
        boolean showIndefinitely =
                state == Player.STATE_IDLE
                        || state == Player.STATE_ENDED
                        || !mPlayer.isPlaying();
        // Worked case: paused with the controls visible at timeout 0, then onPlayerReady while
        // playing gives showIndefinitely false and wasShowingIndefinitely true, so show runs again
        // with controllerShowTimeoutMs and the controls can hide after the delay.
        boolean wasShowingIndefinitely = controller.isVisible() && controller.getShowTimeoutMs() <= 0;
        // The timeout is set before show() is called.
        controller.setShowTimeoutMs(showIndefinitely ? 0 : controllerShowTimeoutMs);
        if (isForced || showIndefinitely || wasShowingIndefinitely) {
            controller.show();
            if (controllerViewHideOrShowListener != null) {
                controllerViewHideOrShowListener.isControllerViewShow(true);
            }
        }
    }

    /**
     * Set the {@link AspectRatioFrameLayout.ResizeMode}.
     *
     * @param resizeMode The {@link AspectRatioFrameLayout.ResizeMode}.
     */
    public void setResizeMode(@AspectRatioFrameLayout.ResizeMode int resizeMode) {
        videoFrameLayout.setResizeMode(resizeMode);
    }


    /**
     * Sets the fast forward increment, in milliseconds.
     *
     * @param fastForwardMs The fast forward increment, in milliseconds.
     */
    public void setFastForwardIncrementMs(int fastForwardMs) {
        controller.setFastForwardIncrementMs(fastForwardMs);
    }

    /**
     * Sets the rewind increment, in milliseconds.
     *
     * @param rewindMs The rewind increment, in milliseconds.
     */
    public void setRewindIncrementMs(int rewindMs) {
        controller.setRewindIncrementMs(rewindMs);
    }


    /**
     * Sets the playback controller's timeout period.
     *
     * @param controllerShowTimeoutMs The playback controller's timeout period, in milliseconds.
     */
    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        // Only read by later maybeShowController calls; a controller already on screen keeps its
        // current timeout.
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }


    /**
     * Sets whether the playback controls are enabled. If set to {@code false} the playback controls
     * are never visible and are disconnected from the player.
     *
     * @param useController Whether the playback controls should be used.
     */
    public void setUseController(boolean useController) {
        // No change means no show or hide notification and no player reattachment.
        if (this.useController == useController) {
            return;
        }
        this.useController = useController;
        if (useController) {
            // Reattaches the current player, which may be null if none is set.
            controller.setPlayer(mPlayer);
        } else {
            // Disabling hides the controls, notifies the listener, then disconnects the controller
            // from the player.
            controller.hide();
            if (controllerViewHideOrShowListener != null) {
                controllerViewHideOrShowListener.isControllerViewShow(false);
            }
            controller.setPlayer(null);
        }
    }

    @Override
    public INiceMediaPlayer getPlayer() {
        // Returns null until setPlayer has been given a non-null player.
        return mPlayer;
    }


}
