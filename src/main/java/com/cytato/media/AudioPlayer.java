/*
 * Shows an audio track as a small view with a title, a display-only progress bar and a
 * current/total time label, all updated from callbacks of the AndroidExoPlayer created in init. As
 * a LifecycleObserver it pauses on ON_PAUSE, may restart on ON_RESUME and releases the player on
 * ON_DESTROY. The changeBySelf and hasStarted flags let a resume restart playback only if it was
 * running when the lifecycle pause came and had not been paused or ended by another path.
 */
package com.cytato.media;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.cytato.document.R;
import com.cytato.mediaplayerlib.baseplayer.AbstractAndroidMediaPlayer;
import com.cytato.mediaplayerlib.exoplayer.AndroidExoPlayer;
import com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer;

import java.util.Locale;

public class AudioPlayer extends FrameLayout implements LifecycleObserver {

    private INiceMediaPlayer player;

    private TextView tvTitle;

    private SeekBar seekBar;

    private TextView tvTimeline;

    /**
     * 被程序所控制的changePlayerState
     */
    private boolean changeBySelf;

    /**
     * 音频是否已经播放过
     */
    private boolean hasStarted;

    public AudioPlayer(@NonNull Context context) {
        super(context);
        init();
    }

    public AudioPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioPlayer(@NonNull Context context, @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Views are inflated and looked up before the listener is added, because its callbacks
        // write to them.
        inflate(getContext(), R.layout.document_layout_audio, this);
        initView();
        player = new AndroidExoPlayer(getContext());
        player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener() {
            @Override
            public void onPlayerEnded() {
                super.onPlayerEnded();
                hasStarted = false;
            }

            @Override
            public void onPlayerPause() {
                super.onPlayerPause();
                // A pause that pausePlayer asked for only clears the flag and keeps hasStarted, so
                // ON_RESUME can restart. Any other pause clears hasStarted, and a later resume
                // leaves playback stopped.
                if (changeBySelf) {
                    changeBySelf = false;
                } else {
                    hasStarted = false;
                }
            }

            @Override
            public void onPlayerReady() {
                super.onPlayerReady();
                // An empty media name keeps the title as laid out.
                if (!TextUtils.isEmpty(player.getMediaName())) {
                    tvTitle.setText(player.getMediaName());
                }
            }

            @Override
            public void onPlayerStart() {
                super.onPlayerStart();
                hasStarted = true;
            }

            @Override
            public void onUpdatePlayTime(long currentTime, long totalTime) {
                super.onUpdatePlayTime(currentTime, totalTime);
                tvTimeline.setText(String.format("%s/%s",
                        stringForTime(currentTime), stringForTime(totalTime)));
                // Progress is a percentage on the bar's default 0–100 range, so 30000 ms of 120000
                // ms gives 25.
                seekBar.setProgress((int) ((currentTime * 1f / totalTime) * 100));
            }
        });
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvTimeline = findViewById(R.id.tv_timeline);
        seekBar = findViewById(R.id.seek_play_bar);
        // Returning true consumes every touch, so the bar only shows progress and cannot be
        // dragged.
        seekBar.setOnTouchListener((v, event) -> true);
    }

    /**
     * 暂停音频播放
     */
    private void pausePlayer() {
        if (player != null) {
            changeBySelf = true;
            player.pause();
        }
    }

    /**
     * 获取音频播放器
     *
     * @return 音频播放器
     */
    public INiceMediaPlayer getPlayer() {
        return player;
    }

    /**
     * 恢复音频播放
     */
    private void startPlayer() {
        if (player != null) {
            // Restarts only when the player is ready and playback was running before; a track that
            // was never started, has ended or was paused another way stays paused.
            if (player.getPlaybackState() == Player.STATE_READY && hasStarted) {
                player.start();
            }
        }
    }

    private String stringForTime(long timeMs) {
        if (timeMs == C.TIME_UNSET) {
            timeMs = 0;
        }
        // Adding 500 rounds to the nearest second, and C.TIME_UNSET shows as 0. For example, 65499
        // ms gives 65 s, shown as 01:05, and 3725400 ms gives 3725 s, shown as 1:02:05; the hour
        // field appears only from one hour on.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        return hours > 0
                ? String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        pausePlayer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        startPlayer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Nothing in this class creates a new player, so the view cannot play after ON_DESTROY.
        if (player != null) {
            player.destroy();
        }
    }
}
