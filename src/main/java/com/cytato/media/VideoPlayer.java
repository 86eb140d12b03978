/*
 * Plays a video into a TextureView inside an AspectRatioFrameLayout, with a control bar holding
 * progress and times, and a title. Player callbacks set the duration and title once ready, update
 * the timeline and resize the frame to the video's aspect ratio. Tapping the view toggles the bar
 * and title; showing the bar or starting playback posts a hide 5 seconds later. As in AudioPlayer,
 * changeBySelf and hasStarted decide whether ON_RESUME restarts playback after an ON_PAUSE pause,
 * and setVideoPlayerCanClick turns tapping off in full screen.
 */
package com.cytato.media;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.cytato.document.R;
import com.cytato.mediaplayerlib.baseplayer.AbstractAndroidMediaPlayer;
import com.cytato.mediaplayerlib.exoplayer.AndroidExoPlayer;
import com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer;

import java.util.Locale;

public class VideoPlayer extends FrameLayout implements LifecycleObserver {

    public static final String TAG = VideoPlayer.class.getSimpleName();

    private TextureView textureView;

    private INiceMediaPlayer player;

    private RelativeLayout controlBar;

    private AspectRatioFrameLayout ratioFrameLayout;

    private SeekBar seekBar;

    private TextView tvTimeline;

    private TextView tvDuration;

    private TextView tvTitle;

    /**
     * 被程序所控制的changePlayerState
     */
    private boolean changeBySelf;

    /**
     * 视频是否已经播放过
     */
    private boolean hasStarted;

    /**
     * 是否全屏
     */
    private boolean isFullScreen = false;


    public VideoPlayer(@NonNull Context context) {
        super(context);
        init();
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.document_layout_video, this);
        initView();
        player = new AndroidExoPlayer(getContext());
        // initView must run first so that the texture view exists when it is handed to the player.
        player.setVideoTextureView(textureView);
        player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener() {
            @Override
            public void onPlayerEnded() {
                super.onPlayerEnded();
                hasStarted = false;
            }

            @Override
            public void onPlayerPause() {
                super.onPlayerPause();
                // Same rule as AudioPlayer: only a pause requested by pausePlayer keeps
                // hasStarted, so only that pause is undone on resume.
                if (changeBySelf) {
                    changeBySelf = false;
                } else {
                    hasStarted = false;
                }
            }

            @Override
            public void onPlayerReady() {
                super.onPlayerReady();
                // The duration is known only once the player is ready, so the total label is set
                // here and not on each time update.
                tvDuration.setText(stringForTime(player.getDuration()));
                if (!TextUtils.isEmpty(player.getMediaName())) {
                    tvTitle.setText(player.getMediaName());
                }
            }

            @Override
            public void onPlayerStart() {
                super.onPlayerStart();
                // Starting playback posts a hide of the bar 5 seconds later if the bar is showing.
                dismissControlbar();
                hasStarted = true;
            }

            @Override
            public void onUpdatePlayTime(long currentTime, long totalTime) {
                super.onUpdatePlayTime(currentTime, totalTime);
                tvTimeline.setText(stringForTime(currentTime));
                // A percentage on the default 0–100 range; only the current time is written, since
                // the total label comes from onPlayerReady.
                seekBar.setProgress((int) ((currentTime * 1f / totalTime) * 100));
            }

            @Override
            public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
                super.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
                // Width is scaled by the pixel aspect ratio before dividing, so 1920 by 1080 at
                // ratio 1 gives about 1.78. A zero height falls back to 1, a square frame, rather
                // than dividing by zero.
                float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
                ratioFrameLayout.setAspectRatio(aspectRatio);
            }
        });
        setTitleClick();

        // Any tap on the view toggles the control bar; setting a click listener also makes the
        // view clickable.
        setOnClickListener(view -> {
            toggleControlBar(view);
        });
    }

    private void initView() {
        textureView = findViewById(R.id.texture_view);
        controlBar = findViewById(R.id.ll_control);
        tvTimeline = findViewById(R.id.tv_timeline);
        seekBar = findViewById(R.id.seek_play_bar);
        tvDuration = findViewById(R.id.tv_duration);
        tvTitle = findViewById(R.id.tv_title);
        ratioFrameLayout = findViewById(R.id.frame_video);
        // Disabled and consuming every touch, the bar only shows progress.
        seekBar.setEnabled(false);
        seekBar.setOnTouchListener((v, event) -> true);
    }

    /**
     * 控制timeLine的显示和隐藏
     *
     * @param view
     */
    private void toggleControlBar(View view) {
        // Flips between VISIBLE and GONE. The title follows only when a media name exists, so an
        // untitled video keeps its title view as laid out.
        int state = controlBar.getVisibility() == VISIBLE ? GONE : VISIBLE;
        controlBar.setVisibility(state);
        if (!TextUtils.isEmpty(player.getMediaName())) {
            tvTitle.setVisibility(state);
        }
        // If the bar was just shown this posts its hide; if it was just hidden nothing is posted.
        dismissControlbar();
    }

    /**
     * 5秒后隐藏控制布局
     */
    private void dismissControlbar() {
        // Only a visible bar gets a hide posted. The Runnable runs on the UI thread 5000 ms later
        // and hides the bar, plus the title if a media name exists.
        if (controlBar.getVisibility() == VISIBLE) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    controlBar.setVisibility(GONE);
                    if (!TextUtils.isEmpty(player.getMediaName())) {
                        tvTitle.setVisibility(GONE);
                    }
                }
            }, 5000);
        }
    }

    /**
     * 暂停视频播放
     */
    private void pausePlayer() {
        if (player != null) {
            changeBySelf = true;
            player.pause();
        }
    }

    /**
     * 获取视频播放器
     *
     * @return 视频播放器
     */
    public INiceMediaPlayer getPlayer() {
        return player;
    }

    /**
     * 恢复视频播放
     */
    private void startPlayer() {
        if (player != null) {
            // Same rule as AudioPlayer: resume only a ready player whose playback was running
            // before the lifecycle pause.
            if (player.getPlaybackState() == Player.STATE_READY && hasStarted) {
                player.start();
            }
        }
    }

    /**
     * 开始播放
     *
     * @param url
     */
    public void startPlay(String url) {
        if (player != null) {
            // Only prepares the URL; the ready and start callbacks above then fill in the duration
            // and title and set hasStarted.
            player.prepare(url);
        }
    }

    /**
     * 非全屏时可点击
     */
    private void setTitleClick() {
        // The view is clickable only outside full screen; a view that is not clickable gets no tap
        // clicks, so the bar cannot be toggled in full screen.
        if (!isFullScreen) {
            setClickable(true);
        } else {
            setClickable(false);
        }
    }

    private String stringForTime(long timeMs) {
        if (timeMs == C.TIME_UNSET) {
            timeMs = 0;
        }
        // Same rounding as in AudioPlayer, so 3725400 ms becomes 1:02:05 and 65499 ms becomes
        // 01:05.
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
        // Nothing here creates a new player after this release.
        if (player != null) {
            player.destroy();
        }
    }

    /**
     * 全屏下是否能够点击
     *
     * @param fullScreen
     */
    public void setVideoPlayerCanClick(boolean fullScreen) {
        // Passing true marks full screen and makes the view not clickable; false makes it
        // clickable again.
        this.isFullScreen = fullScreen;
        setTitleClick();
    }
}
