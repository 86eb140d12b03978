/*
 * Wraps an ExoPlayer SimpleExoPlayer behind the AbstractAndroidMediaPlayer API. It forwards
 * playback commands to the player and turns its callbacks into IPlayerEventListener events. The
 * constructor builds the player and attaches one ComponentListener, which relays errors, loading,
 * state, seek, timeline and video size changes to every registered listener. A Handler-driven
 * runnable reports position and duration every TimerLong milliseconds while playback is started
 * and the can-update flag is set. setPlayWhenReady, setCanUpdateTime and the ENDED state start or
 * stop that chain, and prepare turns a URL or Uri into a progressive media source built from a
 * lazily created data source factory.
 */
package com.cytato.mediaplayerlib.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.cytato.mediaplayerlib.baseplayer.AbstractAndroidMediaPlayer;
import com.cytato.mediaplayerlib.interfaces.IPlayerEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidExoPlayer extends AbstractAndroidMediaPlayer {

    private final String TAG = AndroidExoPlayer.class.getSimpleName();
    private Context mContext;
    private Handler mHandler;
    private Runnable mUpdateProgressRunnable;
    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
    /**
     * Delay in milliseconds between progress ticks, and also before the first tick after
     * startTheTime.
     */
    private final long TimerLong = 1000;
    /**
     * True while a progress chain is queued or running; startTheTime checks it so a second call
     * does not post a parallel chain, and volatile makes the runnable's reset visible across
     * threads.
     */
    private volatile boolean isStartTheTime = false;
    /**
     * Gates onPlayerReady so listeners hear it only for the first READY after prepare, a seek to
     * zero or below, or destroy; later READY states, for example after rebuffering, send nothing.
     */
    private boolean isFirstReady = true;
    @Nullable
    private DefaultDataSourceFactory mExoDataSourceFactory;

    @Nullable
    private SimpleExoPlayer mPlayer;
    /**
     * One object registered on the player for both player and video events; destroy removes it and
     * clears the field.
     */
    private ComponentListener mComponentListener;

    /**
     * Builds the player, makes sure the listener list exists and registers the component listener;
     * with a null context no player is built, so the listener is created but never attached.
     */
    public AndroidExoPlayer(Context context) {
        mContext = context;
        if (mPlayer == null) {
            createExpPlayer();
            if (mListPlayerEventListener == null) {
                mListPlayerEventListener = new CopyOnWriteArrayList<>();
            }
            if (mComponentListener == null) {
                mComponentListener = new ComponentListener();
                if (mPlayer != null) {
                    mPlayer.addListener(mComponentListener);
                    mPlayer.addVideoListener(mComponentListener);
                }
            }
        }
    }

    /**
     * 创建 ExoPlayer
     **/
    private SimpleExoPlayer createExpPlayer() {
        if (mContext == null) {
            return null;
        }
        if (mHandler == null) {
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one, normally the main thread, and progress ticks later run on that thread.
            mHandler = new Handler();
        }
        if (mUpdateProgressRunnable == null) {
            mUpdateProgressRunnable = getUpdateProgressRunnable();
        }
        mPlayer = new SimpleExoPlayer.Builder(mContext).build();
        return mPlayer;
    }

    private void initSourceFactory() {
        if (mContext == null) return;
        // The user agent combines app details with the given name and is sent on the HTTP requests
        // this factory's sources make.
        mExoDataSourceFactory = new DefaultDataSourceFactory(mContext,
                Util.getUserAgent(mContext, "AndroidExoPlayer"));
    }

    @Override
    public void clearVideoSurfaceView(SurfaceView view) {
        if (mPlayer != null) {
            mPlayer.clearVideoSurfaceView(view);
        }
    }

    @Override
    public void clearVideoTextureView(TextureView view) {
        if (mPlayer != null) {
            mPlayer.clearVideoTextureView(view);
        }
    }

    @Override
    public void destroy() {
        // Ticks are stopped before the player is released so no queued tick queries a released
        // player; isCanUpdateTime goes back to true for the next session.
        isFirstReady = true;
        stopTiming();
        isCanUpdateTime = true;
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            // These wrapper calls still see mPlayer non-null here, so the remembered views really
            // are detached.
            clearVideoSurfaceView(mSurfaceView);
            clearVideoTextureView(mTextureView);
            removeAllPlayerEventListener();
            if (mPlayer != null && mComponentListener != null) {
                mPlayer.removeListener(mComponentListener);
                mPlayer.removeVideoListener(mComponentListener);
                mComponentListener = null;
            }
            mPlayer = null;
        }
        // With the context gone, createExpPlayer and initSourceFactory return early, so this
        // instance cannot build a new player.
        mContext = null;
    }

    @Override
    public long getBufferedPosition() {
        if (mPlayer != null) {
            return mPlayer.getBufferedPosition();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    public Timeline getCurrentTimeline() {
        if (mPlayer != null) {
            return mPlayer.getCurrentTimeline();
        }
        return null;
    }

    public int getCurrentWindowIndex() {
        if (mPlayer != null) {
            return mPlayer.getCurrentWindowIndex();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        long duration = 0;
        if (mPlayer != null) {
            duration = mPlayer.getDuration();
        }
        // ExoPlayer reports C.TIME_UNSET while the duration is unknown, for example before the
        // timeline is prepared; it becomes 0 so listeners always get a non-negative value.
        if (duration == C.TIME_UNSET) {
            duration = 0;
        }
        return duration;
    }

    @Override
    public int getPlaybackState() {
        // Passes through the four known states; any other value, or no player, yields STATE_IDLE.
        if (mPlayer != null) {
            int playbackState = mPlayer.getPlaybackState();
            switch (playbackState) {
                case Player.STATE_IDLE:
                    return Player.STATE_IDLE;
                case Player.STATE_BUFFERING:
                    return Player.STATE_BUFFERING;
                case Player.STATE_READY:
                    return Player.STATE_READY;
                case Player.STATE_ENDED:
                    return Player.STATE_ENDED;
            }
        }
        return Player.STATE_IDLE;
    }

    public Runnable getUpdateProgressRunnable() {
        // Each call returns a new runnable; the one stored in mUpdateProgressRunnable is the one
        // reposted and removed, so callers must go through that field.
        return new Runnable() {
            @Override
            public void run() {
                // Each run schedules the next one. The chain goes on only while isCanUpdateTime is
                // true, and each tick reaches whichever listeners are registered at that moment.
                if (mHandler == null || mUpdateProgressRunnable == null) return;
                if (isCanUpdateTime) {
                    if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                        for (IPlayerEventListener playerEventListener : mListPlayerEventListener) {
                            // At 12.5 s into a 60 s clip, every listener receives (12500, 60000).
                            playerEventListener.onUpdatePlayTime(getCurrentPosition(), getDuration());
                        }
                    }
                    mHandler.postDelayed(mUpdateProgressRunnable, TimerLong);
                } else {
                    // Reached when ticks were disabled between runs; clearing isStartTheTime lets
                    // a later startTheTime begin a new chain.
                    mHandler.removeCallbacks(mUpdateProgressRunnable);
                    isStartTheTime = false;
                }
            }
        };
    }


    @Override
    public boolean isLoading() {
        if (mPlayer != null) {
            return mPlayer.isLoading();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (mPlayer != null) {
            // Reports the play-when-ready flag, not actual output, so it is true while buffering
            // or after the end as long as the flag is still set.
            return mPlayer.getPlayWhenReady();
        }
        return false;
    }


    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void prepare(String url) {
        // A null or empty URL reports error code 10 to listeners and prepares nothing.
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "url is null or 0-length");
            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener playerEventListener : mListPlayerEventListener) {
                    playerEventListener.onPlayerError(10, "url is null or 0-length");
                }
            }
            return;
        }
        prepare(Uri.parse(url));
    }

    @Override
    public void release() {
        // Frees the player's resources and stops progress ticks.
        if (mPlayer != null) {
            mPlayer.release();
            stopTiming();
        }
    }

    @Override
    public void reset() {
        // Afterwards mPlayer is null, so the other methods do nothing or return their defaults.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            stopTiming();
        }
    }

    @Override
    public void seekTo(int seconds) {
        // The cast to long comes before multiplying, so large second counts cannot overflow int;
        // seekTo(90) seeks to 90000 ms.
        seekTo((long) seconds * 1000);
    }

    public void seekToDefaultPosition() {
        if (mPlayer != null) {
            mPlayer.seekToDefaultPosition();
        }
    }

    @Override
    public void setCanUpdateTime(boolean canUpdate) {
        // Enabling restarts ticks only while playing; disabling removes no queued tick, and the
        // chain ends on its next run when the runnable sees false.
        this.isCanUpdateTime = canUpdate;
        if (canUpdate && isPlaying()) {
            startTheTime();
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayer != null) {
            // Listeners get onPlayerStart or onPlayerPause as soon as the request is made, before
            // the player actually reaches READY or halts; ticks start or stop with them.
            mPlayer.setPlayWhenReady(playWhenReady);
            if (playWhenReady) {
                if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                    for (IPlayerEventListener playerEventListener : mListPlayerEventListener) {
                        playerEventListener.onPlayerStart();
                    }
                }
                startTheTime();
            } else {
                if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                    for (IPlayerEventListener playerEventListener : mListPlayerEventListener) {
                        playerEventListener.onPlayerPause();
                    }
                }
                stopTiming();
            }
        }
    }

    @Override
    public void setRepeat(boolean isRepeat) {
        if (mPlayer != null) {
            // REPEAT_MODE_ONE loops the current item endlessly.
            mPlayer.setRepeatMode(isRepeat ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (mPlayer != null) {
            // Speed is a multiplier, so 1.5 plays half again as fast and 1 is normal.
            mPlayer.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        if (mPlayer != null) {
            // The previous view is detached first so the player renders to only one view; the new
            // one is remembered so destroy can clear it.
            mPlayer.clearVideoSurfaceView(mSurfaceView);
            this.mSurfaceView = surfaceView;
            mPlayer.setVideoSurfaceView(surfaceView);
        }
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        if (mPlayer != null) {
            mPlayer.clearVideoTextureView(mTextureView);
            this.mTextureView = textureView;
            mPlayer.setVideoTextureView(textureView);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mPlayer != null) {
            // The player has a single volume, so the two channels are averaged: left 0.2 and right
            // 0.8 give 0.5.
            mPlayer.setVolume((leftVolume + rightVolume) / 2);
        }
    }


    @Override
    public void start() {
        setPlayWhenReady(true);
    }

    /**
     * Synchronized with stopTiming so the flag and the post change together; returns at once if
     * ticks are disabled or a chain is already running.
     */
    public synchronized void startTheTime() {
        if (!isCanUpdateTime) return;
        if (!isStartTheTime) {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            if (mUpdateProgressRunnable == null) {
                mUpdateProgressRunnable = getUpdateProgressRunnable();
            }
            isStartTheTime = true;
            // The first tick fires TimerLong after the call, not immediately.
            mHandler.postDelayed(mUpdateProgressRunnable, TimerLong);
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            // stop(true) also resets the player's position and media, so prepare is needed before
            // playing again.
            mPlayer.stop(true);
            stopTiming();
        }
    }

    public synchronized void stopTiming() {
        // Can be called when no chain is running; it only removes a queued tick and clears the
        // flag.
        if (mHandler != null && mUpdateProgressRunnable != null) {
            mHandler.removeCallbacks(mUpdateProgressRunnable);
        }
        isStartTheTime = false;
    }

    public void seekTo(long timeMs) {
        if (mPlayer != null) {
            // Seeking to 0 or below re-arms isFirstReady, so the READY after it sends
            // onPlayerReady again, as after a fresh prepare.
            if (timeMs <= 0) {
                isFirstReady = true;
            }
            mPlayer.seekTo(timeMs);
        }
    }

    public void seekToDefaultPosition(int windowIndex) {
        if (mPlayer != null) {
            mPlayer.seekToDefaultPosition(windowIndex);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (mPlayer != null) {
            mPlayer.setVolume(volume);
        }
    }

    @Override
    public void prepare(Uri uri) {
        // Re-armed before the null check, so even the error path resets the first-ready gate.
        isFirstReady = true;
        if (uri == null) {
            Log.e(TAG, "uri is null");
            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener playerEventListener : mListPlayerEventListener) {
                    // A null Uri reports error code 11, separate from the 10 used for an empty URL
                    // string.
                    playerEventListener.onPlayerError(11, "uri is null");
                }
            }
            return;
        }
        if (mExoDataSourceFactory == null) {
            initSourceFactory();
        }
        if (mPlayer != null) {
            // The new progressive source replaces whatever the player had prepared before.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mExoDataSourceFactory)
                    .createMediaSource(uri);
            mPlayer.prepare(mediaSource);
        }
    }

    /**
     * Relays each player callback to every listener registered at the time of the callback.
     */
    private final class ComponentListener implements VideoListener, Player.EventListener {

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener playerEventListener : mListPlayerEventListener) {
                    // error.type carries ExoPlaybackException's own type constant, passed on as
                    // the error code with the message.
                    playerEventListener.onPlayerError(error.type, error.getMessage());
                }
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener playerEventListener : mListPlayerEventListener) {
                    playerEventListener.onLoadingChanged(isLoading);
                }
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // BUFFERING, READY and ENDED each map to their own event; any other state, in practice
            // IDLE, sends onPlayerInitial.
            if (playbackState == Player.STATE_BUFFERING) {
                if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                    for (IPlayerEventListener playerEventListener : mListPlayerEventListener) {
                        playerEventListener.onPlayerBuffering();
                    }
                }
            } else if (playbackState == Player.STATE_READY) {
                // The flag is cleared inside the loop after the first listener; the loop still
                // reaches every listener on this pass.
                if (isFirstReady && mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                    for (IPlayerEventListener playerEventListener : mListPlayerEventListener) {
                        isFirstReady = false;
                        playerEventListener.onPlayerReady();
                    }
                }
            } else if (playbackState == Player.STATE_ENDED) {
                if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                    for (IPlayerEventListener playerEventListener : mListPlayerEventListener) {
                        playerEventListener.onPlayerEnded();
                    }
                }
                // Ticks stop at the end so listeners are not sent the final position again every
                // second.
                stopTiming();
            } else {
                if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                    for (IPlayerEventListener playerEventListener : mListPlayerEventListener) {
                        playerEventListener.onPlayerInitial();
                    }
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // Jumps in position, such as a seek or a repeat loop, push an immediate time update
            // instead of waiting for the next tick.
            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener playerEventListener : mListPlayerEventListener) {
                    playerEventListener.onUpdatePlayTime(getCurrentPosition(), getDuration());
                }
            }
        }

        @Override
        public void onSeekProcessed() {
            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener playerEventListener : mListPlayerEventListener) {
                    playerEventListener.onUpdatePlayTime(getCurrentPosition(), getDuration());
                }
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            // A new timeline often brings a known duration, so listeners get the updated total
            // right away.
            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener playerEventListener : mListPlayerEventListener) {
                    playerEventListener.onUpdatePlayTime(getCurrentPosition(), getDuration());
                }
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // unappliedRotationDegrees is dropped; listeners receive only width, height and the
            // pixel aspect ratio.
            if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0) {
                for (IPlayerEventListener playerEventListener : mListPlayerEventListener) {
                    playerEventListener.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
                }
            }
        }
    }
}
