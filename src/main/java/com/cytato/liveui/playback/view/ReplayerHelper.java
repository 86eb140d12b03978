/*
 * Drives replay playback of a recorded class: it wraps an AndroidExoPlayer drawn into a
 * TextureView and keeps a play/pause ImageView, a SeekBar and two time TextViews in step with it.
 * The private constructor, reached only through Builder.build, stores the views and calls init,
 * which creates the player and sets isInit; many public entry points return early until then. A
 * URL given to startPrepareForReplay goes through replayReadyOnServer into prepareResource, which
 * prepares the player and registers mIPlayListerer. From then on, player events drive the view
 * updates and the ReplayerNotify callbacks, until uninit releases the player and clears the view
 * references.
 */
package com.cytato.liveui.playback.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.network.Reporter;
import com.cytato.liveui.R;
import com.cytato.liveui.playback.VideoPlayBackPresenter;
import com.cytato.liveui.playback.interfaces.ReplayerNotify;
import com.cytato.mediaplayerlib.exoplayer.AndroidExoPlayer;
import com.cytato.mediaplayerlib.interfaces.IPlayerEventListener;
import com.google.android.exoplayer2.C;

import java.util.Formatter;
import java.util.Locale;

public class ReplayerHelper {
    private static final String TAG = ReplayerHelper.class.getSimpleName();
    private String replayUrl;
    /**
     * Shared buffer behind formatter; stringForTime empties it before each format so one Formatter
     * is reused, and toString copies the text out, so strings already returned are unaffected.
     */
    private final StringBuilder formatBuilder = new StringBuilder();
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    private TextView replayTimeTotalTV;

    /**
     * Last duration read from the player in milliseconds; zero or less means not yet known, which
     * keeps the total label and seek bar range unset and makes onPlayerStart retry.
     */
    private long vedioDuration=0;
    /**
     * Becomes true on the first onPlayerReady and is cleared by onPlayerEnded and switchPlayerUrl;
     * while false, buffering is reported to the notifier and the next ready event reruns
     * vedioReadyForReplay.
     */
    private boolean playerIsReady;
    private AndroidExoPlayer player;
    private Context mContext;
    private TextureView mReplayView;
    private ImageView mReplayStartIv;
    private TextView replayTimeTV;
    private SeekBar replayProcessSeekBar;
    private LinearLayout mReplayBarLayout;
    private FrameLayout mBgLayout;
    private boolean isNew;
    /**
     * Set as the last step of init and cleared by uninit; the guarded methods do nothing while it
     * is false.
     */
    private boolean isInit;    //是否初始化完毕。
    private String replayServerHost;
    /**
     * While true, updatePlayProcessDisplay leaves the thumb alone so playback updates do not pull
     * it away from the user's finger.
     */
    private boolean isPlayerSeeking; //进度条是否被点击;
    private VideoPlayBackPresenter mPresenter;
    private ReplayerNotify mReplayerrNotify;
    private VideoPlayBackPlayer.PlayerCallback playerCallback;

    /**
     * Click handler for the start image, installed by replayReadyOnServer: pauses when playing,
     * otherwise tells the notifier replayStart and starts, then reports "pause" or "play" for the
     * action.
     */
    private void togglePlay(View v) {
        if (isPlayerPlaying()) {

            startPlay(false);
            Reporter.getInstance().reportReplayerAction(v.getContext(),"pause","");
        } else {
            if (mReplayerrNotify != null) {
                mReplayerrNotify.replayStart();

            }

            startPlay(true);
            Reporter.getInstance().reportReplayerAction(v.getContext(),"play","");

        }
    }

    private void enablePlayButton(boolean enabled) {
        if (this.mReplayStartIv != null)
            this.mReplayStartIv.setEnabled(enabled);
        if (this.replayProcessSeekBar != null)
            this.replayProcessSeekBar.setEnabled(enabled);
    }

    private boolean isPlayerPlaying() {

        return player != null && player.isPlaying();
    }

    private void logTag(String message) {

        LiveRoomManager.logger().logTag(TAG, message);

    }

    /**
     * Only works after init and while a player exists; the event listener is attached right after
     * prepare, and every later display update flows from its callbacks.
     */
    private void prepareResource() {
        logTag("prepareResource isInit [ " + this.isInit + " ] player [ " + this.player + " ] replayUrl [ " + replayUrl + " ]");
        if (this.isInit) {
            if (this.player != null) {
                this.player.prepare(replayUrl);
                this.player.addPlayerEventListener(mIPlayListerer);
            }
        }

    }

    /**
     * Re-reads the duration and always enables the controls, but sets the total label, seek bar
     * range, zero progress and zero time label only once the duration is positive. The duration is
     * in milliseconds, so the int cast for setMax holds for any clip under about 24 days.
     */
    private void resetTimeDisplay() {

        vedioDuration = player.getDuration();

        enablePlayButton(true);
        if (this.replayTimeTotalTV != null && vedioDuration>0)
            this.replayTimeTotalTV.setText(this.stringForTime(vedioDuration));
        if (this.replayProcessSeekBar != null) {
            if (vedioDuration>0) {
                this.replayProcessSeekBar.setMax((int) vedioDuration);
                this.replayProcessSeekBar.setEnabled(true);
                this.mReplayStartIv.setEnabled(true);
                this.replayProcessSeekBar.setProgress(0);
                this.updateTimeLabel(0);
            }

        }
    }

    /**
     * Runs when playback ends: rewinds to 0 and pauses, which swaps the icon back to play; the
     * controls are disabled and then vedioReadyForReplay re-enables them through resetTimeDisplay,
     * which also puts the bar and time label back at zero.
     */
    private void resetViewsToStopPlay() {

        this.player.seekTo(0);
        this.pausePlay();
        this.enablePlayButton(false);
        vedioReadyForReplay();
    }

    /**
     * Needs the start image and isInit. Starting swaps the icon to the pause drawable; pausing
     * acts only when the player reports playing, so a repeated pause neither sends a second
     * "goBackground" report nor changes the icon.
     */
    private void startPlay(boolean isPlay) {
        if (this.mReplayStartIv == null) {
            return;
        }
        if (!this.isInit)
            return;

        if (isPlay) {
            if (player != null) {

                logTag("ReplayerHelper player start");

                player.start();
                this.mReplayStartIv.setImageResource(R.drawable.liveui_pause_control);
            }

        } else {
            if (isPlayerPlaying()) {
                logTag("ReplayerHelper player goBackground");
                Reporter.getInstance().reportReplayerAction(mContext,"goBackground","");
                player.pause();
                this.mReplayStartIv.setImageResource(R.drawable.liveui_play_control);
            }
        }
    }

    /**
     * Clamps the label to the known duration: with a duration of 90000 and a value of 91000 it
     * shows 01:30, not 01:31.
     */
    private void updateTimeLabel(int value) {
        if (replayTimeTV != null) {

            if (vedioDuration>0 && value > vedioDuration) {
                value = (int) vedioDuration;

            }
            this.replayTimeTV.setText(this.stringForTime(value));

        }


    }

    /**
     * Reached from the first onPlayerReady and from resetViewsToStopPlay; refreshes the time
     * display and then tells the notifier replayPrepareReady.
     */
    private void vedioReadyForReplay() {
        if (!this.isInit)
            return;
        vedioDuration = player.getDuration();
        this.resetTimeDisplay();
        if (mReplayerrNotify != null) {
            mReplayerrNotify.replayPrepareReady();
        }

    }

    public AndroidExoPlayer getPlayer() {
        return player;
    }

    /**
     * Called once from the constructor; the seek bar and start image are dereferenced directly, so
     * both must have been given to the Builder. The controls stay disabled until a positive
     * duration is known.
     */
    public void init() {
        this.enablePlayButton(false);
        this.replayUrl = "";

        this.player = new AndroidExoPlayer(mContext);
        this.player.setVideoTextureView(mReplayView);

        // The label follows every progress change, including while the user is dragging, but the
        // player seeks only when the finger is lifted.
        this.replayProcessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                updateTimeLabel(progress);

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                isPlayerSeeking = true;

                if(playerCallback!=null){
                    playerCallback.onSeekStart();
                }

                logTag("ReplayerHelper onStartTrackingTouch");
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                logTag("ReplayerHelper onStopTrackingTouch");
                isPlayerSeeking = false;

                if(playerCallback!=null){
                    playerCallback.onSeekEnd();
                }

                // A release at the very start seeks to 1 ms instead of 0.
                long playerProcess = seekBar.getProgress();
                if (playerProcess == 0) {
                    playerProcess = 1;
                }
                if (player != null) player.seekTo(playerProcess);

            }

        });


        this.replayProcessSeekBar.setEnabled(false);
        this.mReplayStartIv.setEnabled(false);

        this.isInit = true;

    }

    /**
     * On reconnect, playback resumes only when the background layout exists and is not visible; on
     * disconnect, startPlay(false) pauses only if the player is playing.
     */
    public void netStateChanged(boolean connect) {
        logTag("netStateChanged connect is [ " + connect + " ]");
        if (connect) {
            if (this.mBgLayout == null || this.mBgLayout.getVisibility() == View.VISIBLE)
                return;
            startPlay(true);
        } else {
            startPlay(false);
        }
    }

    private IPlayerEventListener mIPlayListerer = new IPlayerEventListener() {
        @Override
        public void onPlayerBuffering() {
            // Forwarded only before the player is ready (initial load or after a line switch), so
            // rebuffering in mid-playback does not reach the notifier.
            if (!playerIsReady) {
                if (mReplayerrNotify != null) {
                    mReplayerrNotify.onPlayerBuffering();
                }
            }

        }

        @Override
        public void onPlayerPause() {
            logTag("ReplayerHelper --> onPlayerPause");
            // Goes through startPlay(false), so the icon changes only if the player still reports
            // playing at this point.
            pausePlay();

        }

        @Override
        public void onPlayerReady() {
            if (!playerIsReady) {
                //做一些初始化操作
                vedioReadyForReplay();
            }
            //无论是否伟第一次准备工作都设置为true;
            playerIsReady = true;

        }

        @Override
        public void onPlayerEnded() {
            // Cleared after the reset so that the next ready event, after a replay or a new
            // prepare, reruns the first-ready setup.
            resetViewsToStopPlay();
            playerIsReady = false;

        }

        @Override
        public void onPlayerStart() {
            logTag("ReplayerHelper --> onPlayerStart()");
            // Covers a duration that was still unknown when init or the first ready event read it.
            if(vedioDuration<=0){
                resetTimeDisplay();
            }
        }

        @Override
        public void onUpdatePlayTime(long position, long duration) {
            // The duration argument is unused; only the position moves the bar and label.
            updatePlayProcessDisplay(position);

        }

        @Override
        public void onPlayerError(int errorType, String errorMsg) {

            LiveRoomManager.logger().logTagE(TAG, " IPlayerEventListener onPlayerError type [ " + errorType + " ] errorMsg [ " + errorMsg + " ]");

            if (mReplayerrNotify != null) {
                mReplayerrNotify.onPrepareError();
            }

        }

        @Override
        public void onPlayerInitial() {
            // Re-reads the duration; no-op for the labels while it is still unknown.
            resetTimeDisplay();
        }

        @Override
        public void onVideoSizeChanged(int width, int height, float pixelRatio) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }
    };

    /**
     * Public pause entry point; does nothing before init and does not report a user "pause"
     * action.
     */
    public void pausePlay() {
        logTag("ReplayerHelper pausePlay [ " + this.isInit + " ]");
        if (!this.isInit)
            return;
        startPlay(false);

    }

    /*
     * 恢复播放
     *
     * */
    public void recoverPlay() {
        logTag("ReplayerHelper recoverPlay [ " + this.isInit + " ]");

        if (!this.isInit)
            return;
        // Same visibility rule as netStateChanged: a missing or visible background layout blocks
        // resuming.
        if (this.mBgLayout != null && this.mBgLayout.getVisibility() != View.VISIBLE) {
            startPlay(true);
        }

    }

    /**
     * The start image gets its click listener only here, so tapping it does nothing before a URL
     * has been supplied.
     */
    public void replayReadyOnServer() {
        if (!this.isInit)
            return;
        if (mReplayerrNotify != null) {
            mReplayerrNotify.replayVedioReadyOnServer();
        }
        this.prepareResource();

        mReplayStartIv.setOnClickListener(view -> togglePlay(view));
    }

    /**
     * Steps 5000 ms by the sign of num; its size is ignored and zero does nothing. Near either end
     * no seek happens instead of clamping: at 3000 ms, stepping back gives -2000, which is not
     * above 0, so the position stays.
     */
    public void setDuration(int num) {

        if (num > 0) {
            long position = player.getCurrentPosition() + 5000;//单位为毫秒
            if (position < player.getDuration()) {
                player.seekTo(position);
            }
        } else if (num < 0) {
            long position = player.getCurrentPosition() - 5000;//单位为毫秒
            if (position > 0) {
                player.seekTo(position);
            }
        }

    }

    public void setPlaySpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public void startPlayFromOut() {
        logTag("ReplayerHelper startPlayFromOut isInit is [ " + this.isInit + " ]");
        if (!this.isInit)
            return;
        this.startPlay(true);

    }

    /**
     * Ignored before init or without a TextureView; otherwise stores the URL and runs the same
     * path as replayReadyOnServer.
     */
    public void startPrepareForReplay(String url) {
        if (!this.isInit)
            return;
        if (mReplayView==null) return;
        replayUrl = url;
        this.replayReadyOnServer();
    }

    /**
     * Rounds to the nearest second: 59500 gives (59500+500)/1000 = 60 s, shown as "01:00"; 3725000
     * gives 1 h, 2 min, 5 s, shown as "1:02:05". An unset time shows "00:00".
     */
    public String stringForTime(long timeMs) {

        if (timeMs == C.TIME_UNSET) {
            timeMs = 0;
        }
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Keeps the current position across the URL change. It clears playerIsReady so the next ready
     * event reruns vedioReadyForReplay, and it tells the notifier that buffering has started.
     * Unlike prepareResource, it does not add the event listener again.
     */
    public void switchPlayerUrl(String playUrl) {
        long position = player.getCurrentPosition();
        playerIsReady = false;
        if (mReplayerrNotify != null) {
            mReplayerrNotify.onPlayerBuffering();
        }
        player.pause();
        player.stop();
        player.prepare(playUrl);
        player.seekTo(position);
        logTag("switch url:" + playUrl);
    }

    /**
     * A null or empty URL leaves the current line playing.
     */
    public void switchReplayLine(String url) {
        logTag("switchLine url is [ " + url + " ]");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.replayUrl = url;
        switchPlayerUrl(this.replayUrl);

    }

    /**
     * Releases the player and drops the context, views and notifier; the background layout,
     * presenter and callback are kept.
     */
    public void uninit() {
        logTag("ReplayerHelper uninit [ " + this.isInit + " ]");
        if (!this.isInit)
            return;

        if (this.player != null) {
            this.player.release();
        }
        this.player = null;

        this.mContext = null;

        this.mReplayStartIv = null;
        this.replayTimeTV = null;
        this.replayProcessSeekBar = null;
        this.replayTimeTotalTV = null;
        this.mReplayerrNotify = null;
        this.replayUrl = "";
        this.mReplayView = null;
        this.isInit = false;

    }

    /**
     * Primary progress shows the played position and secondary progress shows the buffered
     * position, both in milliseconds cast to int to match the max set in resetTimeDisplay.
     */
    public void updatePlayProcessDisplay(long position) {
        if (!this.isInit)
            return;
        if (position >= 0) {
            if (!this.isPlayerSeeking) {
                this.replayProcessSeekBar.setProgress((int) (position));
            }
            long bufferedPosition = player.getBufferedPosition();
            this.replayProcessSeekBar.setSecondaryProgress((int) bufferedPosition);
            this.updateTimeLabel((int) (position));
        }

    }

    /**
     * Only reachable through Builder.build. It calls init before returning, so the player exists
     * right away, but nothing plays until a URL arrives through startPrepareForReplay.
     */
    private ReplayerHelper(Context context,
                           TextureView newTextureView,
                           LinearLayout bar,
                           ImageView newReplayStart,
                           TextView timeTextView, SeekBar seekBar,
                           TextView totalTimeTextView,
                           boolean isNew,
                           VideoPlayBackPresenter presenter,
                           ReplayerNotify replayerNotify,
                           FrameLayout bgLayout,
                           VideoPlayBackPlayer.PlayerCallback callback) {

        this.mContext = context;

        this.mReplayView = newTextureView;
        this.mReplayBarLayout = bar;
        this.mReplayStartIv = newReplayStart;
        this.replayTimeTV = timeTextView;
        this.replayProcessSeekBar = seekBar;
        this.replayTimeTotalTV = totalTimeTextView;
        this.isNew = isNew;
        this.mPresenter = presenter;
        this.mReplayerrNotify = replayerNotify;
        this.mBgLayout = bgLayout;
        this.playerCallback = callback;

        this.init();
    }

    /**
     * Collects the constructor arguments with chaining setters; any setter not called leaves null
     * or false, and the seek bar and start image must be set before build because init uses them.
     */
    public static class Builder {
        private Context context;
        private TextureView replayView;
        private LinearLayout replaybar;
        private ImageView replayStart;
        private TextView replayTime;
        private SeekBar replaySeekBar;
        private TextView replayTimeTotal;
        private boolean isNew;
        private VideoPlayBackPresenter mPresenter;
        private ReplayerNotify mReplayerrNotify;
        private FrameLayout mBgLayout;
        private VideoPlayBackPlayer.PlayerCallback playerCallback;

        public Builder(Context context) {

            this.context = context;
        }

        public ReplayerHelper build() {
            return new ReplayerHelper(context,
                    replayView,
                    replaybar,
                    replayStart,
                    replayTime,
                    replaySeekBar,
                    replayTimeTotal,
                    isNew,
                    mPresenter,
                    mReplayerrNotify,
                    mBgLayout,
                    playerCallback);

        }

        public Builder isNew(boolean isNew) {
            this.isNew = isNew;
            return this;
        }

        public Builder presenter(VideoPlayBackPresenter presenter) {
            this.mPresenter = presenter;
            return this;
        }

        public Builder replaySeekBar(SeekBar replaySeekBar) {
            this.replaySeekBar = replaySeekBar;
            return this;
        }

        public Builder replayStart(ImageView replayStart) {
            this.replayStart = replayStart;
            return this;
        }

        public Builder replayTime(TextView replayTime) {
            this.replayTime = replayTime;
            return this;
        }

        public Builder replayTimeTotal(TextView replayTimeTotal) {
            this.replayTimeTotal = replayTimeTotal;
            return this;
        }

        public Builder replayView(TextureView textureView) {
            this.replayView = textureView;
            return this;
        }

        public Builder replayWrapperNotify(ReplayerNotify replayerNotify) {
            this.mReplayerrNotify = replayerNotify;
            return this;
        }

        public Builder replaybar(LinearLayout bar) {
            this.replaybar = bar;
            return this;
        }

        public Builder setBgLayout(FrameLayout bgLayout) {
            this.mBgLayout = bgLayout;
            return this;
        }

        public Builder setPlayerCallback(VideoPlayBackPlayer.PlayerCallback playerCallback){
            this.playerCallback = playerCallback;
            return this;
        }
    }

}
