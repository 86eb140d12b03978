/*
 * A replay view that shows one of two TextureViews and builds a ReplayerHelper over the seek bar,
 * play button and time labels. Once initPlayer has run it passes pause, resume, release, network
 * changes and speed to that helper. Horizontal drags on the gesture layout become a seek target.
 * onDown stores the current position, onForward and onBackward recompute the target from it and
 * show a label, and onGestureEnd hides the label and seeks. The speed button cycles 1.0, 1.25, 1.5
 * and 2.0. The lines popup switches the replay line and reports the change. The watermark is
 * either an image or a local HTML page in one of two web views.
 */
package com.cytato.liveui.playback.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.network.Reporter;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.mediaplayerlib.baseplayer.AbstractAndroidMediaPlayer;

import java.util.List;

public class VideoPlayBackPlayer extends FrameLayout implements IPlaybackPlayer {

    /**
     * The same object is handed to the helper in initPlayer, so setWaterMarkClickedListener has to
     * be called before initPlayer for the helper to get it.
     */
    public interface PlayerCallback {
        void onSeekStart();

        void onSeekEnd();

        void onWaterMarkClicked();
    }

    private final static String TAG = VideoPlayBackPlayer.class.getSimpleName();
    @BindView(R2.id.mIvWaterMarkClassIcon)
    ImageView mIvWaterMark;
    @BindView(R2.id.rt_root_view)
    View mRootView;

    @BindView(R2.id.mVideoPlayViewNew)
    TextureView mReplayVideoViewNew;

    @BindView(R2.id.mVideoPlayViewOld)
    TextureView mReplayVideoViewOld;

    @BindView(R2.id.replay_bar_layout)
    LinearLayout mReplayBarLayout;

    @BindView(R2.id.iv_replay_state_icon)
    ImageView mIvReplayStart;

    @BindView(R2.id.rp_progress_seekbar)
    SeekBar mReplayProcessSeekBar;

    @BindView(R2.id.rp_tips_etc)
    TextView mReplayHintIv;

    @BindView(R2.id.rp_time)
    TextView mTvReplayTime;

    @BindView(R2.id.rp_time_total)
    TextView mTvReplayTimeTotal;

    @BindView(R2.id.linesText)
    TextView mTextViewSelectLines;

    @BindView(R2.id.tv_choose_double)
    TextView mTvPlaySeed;

    @BindView(R2.id.iv_msg_chat)
    LinearLayout mTeacherAndChatContainer;

    @BindView(R2.id.gl_replay)
    VideoGestureLayout gestureLayout;

    @BindView(R2.id.tv_current)
    TextView tvCurrentTime;

    @BindView(R2.id.tv_duration)
    TextView tvDuration;

    @BindView(R2.id.layout_label)
    View layoutLabel;

    /**
     * 小班课显示水印
     */
    @BindView(R2.id.mWebWaterMark)
    WcrWebView mWebClassWaterMark;

    /**
     * 大班显示水印
     */
    @BindView(R2.id.mBigClassWaterMark)
    WcrWebView mWebBigClassWaterMark;

    private Listener mListener;
    private int mDuration;
    private PlayLinesSwitchPopuWindow mLinesSwitchPopu;
    private ReplayerHelper mHelper;
    private FrameLayout mBgLayout;
    /**
     * Line names from showVideoPlayLines; its indexes are the positions used by switchLine and
     * currentLinePos.
     */
    private List<String> mReplayLines;
    /**
     * Number of speed steps; the click counter wraps to 0 at this value.
     */
    private final int playSeedMaxClickNum = 4;
    private PlayerCallback playerCallback;
    /**
     * Target position in milliseconds that the current drag will seek to. It is also set to the
     * duration when playback ends.
     */
    private long seekDuration;
    /**
     * Position at touch-down; every forward or backward value in one drag is computed from it, not
     * from the previous step.
     */
    private long seekStartPosition;
    private int currentLinePos = 0;
    /**
     * Set by onPlayerReady and not reset in this class; it gates drag previews and position
     * capture.
     */
    private boolean playerReady;

    public VideoPlayBackPlayer(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayBackPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayBackPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Notifies the listener, reports the change, then switches the helper's line and applies
     * playSeed again so the chosen speed carries over to the new line.
     */
    private void switchLine(String lineName, int pos) {
        if (mTextViewSelectLines != null && mListener != null) {
            mListener.onLineSelected(pos);
        }
        //report
        reportReplayChangeLine(pos);

        if (mHelper != null) {
            logTag("switchLine -- " + lineName);
            mHelper.switchReplayLine(lineName);
            mHelper.setPlaySpeed(playSeed);
        }
    }

    /**
     * Replay主体View点击
     */
    private void onNewReplayViewClicked(View view) {
        if (mListener != null) {
            mListener.playerBodyClick();
        }
    }

    /**
     * Replay主体View点击
     */
    private void onOldReplayViewClicked(View view) {
        if (mListener != null) {
            mListener.playerBodyClick();
        }
    }

    /**
     * 选择播放线路点击
     */
    private void onSelectLinesClicked(View view) {
        showLinesPopup(view);
    }

    /**
     * 手势区域点击
     */
    private void onGestureLayoutClicked(View view) {
        if (mListener != null) {
            mListener.playerBodyClick();
        }
    }

    /**
     * Inflating and binding must come first, because the popup wiring and setViews use the bound
     * views.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.liveui_layout_view_playback_player, this);
        ButterKnife.bind(this);
        mLinesSwitchPopu = new PlayLinesSwitchPopuWindow(getContext());
        mReplayBarLayout.setClickable(true);
        setViews(context);
    }

    private void logTag(String logMessage) {
        LiveRoomManager.logger().logTag(TAG, logMessage);
    }

    private void reportReplayChangeLine(int newPosition) {
        // Reports only when both indexes fall inside the list, and only then does it move
        // currentLinePos. Example: with 3 lines and current 0, new 2 reports 0→2 and sets current
        // to 2, while new 3 does nothing.
        if (mReplayLines != null && newPosition < mReplayLines.size() && currentLinePos < mReplayLines.size()) {
            Reporter.getInstance().reportReplayChangeLine(getContext(), currentLinePos,
                    newPosition, mReplayLines.get(currentLinePos), mReplayLines.get(newPosition));
            currentLinePos = newPosition;
        }
    }

    private void setViews(Context context) {

        mLinesSwitchPopu.setmLinesSwitchListener((lineName, pos) -> switchLine(lineName, pos));

        mReplayVideoViewNew.setOnClickListener(this::onNewReplayViewClicked);

        mReplayVideoViewOld.setOnClickListener(this::onOldReplayViewClicked);

        mTextViewSelectLines.setOnClickListener(this::onSelectLinesClicked);

        gestureLayout.setGestureCallback(new VideoGestureLayout.GestureCallback() {
            @Override
            public void onBackward(float percent, float distanceX) {
                // Before the player is ready a drag changes nothing here, so seekDuration keeps
                // its previous value.
                if (!playerReady) return;
                layoutLabel.setVisibility(View.VISIBLE);
                // distanceX is the total slide since touch-down, so the target is computed from
                // the position taken at touch-down. Example: 200 px on a 600000 ms video moves
                // 200 / 20000 * 600000 = 6000 ms in total. The cast truncates the result to long,
                // and the clamp below keeps it at 0 or more.
                seekDuration = seekStartPosition - (long) ((distanceX / 20000) * mHelper.getPlayer().getDuration());
                if (seekDuration < 0)
                    seekDuration = 0;
                tvCurrentTime.setText(mHelper.stringForTime(seekDuration));
            }

            @Override
            public void onDown(MotionEvent e) {
                if (playerReady) {
                    // Taken only when ready; otherwise seekStartPosition keeps the value from an
                    // earlier drag.
                    seekDuration = mHelper.getPlayer().getCurrentPosition();
                    seekStartPosition = seekDuration;
                }
            }

            @Override
            public void onForward(float percent, float distanceX) {
                if (!playerReady) return;
                layoutLabel.setVisibility(View.VISIBLE);
                // Uses the same scale as onBackward: 20000 px of drag covers the whole duration
                // whatever the view width. The result is capped at the duration.
                seekDuration = seekStartPosition + (long) ((distanceX / 20000) * mHelper.getPlayer().getDuration());
                if (seekDuration > mHelper.getPlayer().getDuration()) {
                    seekDuration = mHelper.getPlayer().getDuration();
                }
                tvCurrentTime.setText(mHelper.stringForTime(seekDuration));
            }

            @Override
            public void onGestureEnd() {
                // Hides the preview label and commits the seek; until now the drag only updated
                // the time text.
                layoutLabel.setVisibility(View.GONE);
                mHelper.getPlayer().seekTo(seekDuration);
            }

        });

        // Short taps reach this listener through the performClick call in the layout's own touch
        // handling.
        gestureLayout.setOnClickListener(this::onGestureLayoutClicked);

    }

    @Override
    public void addTeacherAndChatView(ITeacherAndChatView view) {
        // Objects that are not Views are ignored; the container is made visible when a view is
        // added.
        if (view instanceof View) {
            if(mTeacherAndChatContainer != null) {
                mTeacherAndChatContainer.setVisibility(VISIBLE);
                mTeacherAndChatContainer.addView((View) view);
            }
        }
    }

    @OnClick(R2.id.mBigClassWaterMark)
    public void clickBigWebWaterMark() {
        // Tapping either watermark toggles the control bar. Hiding the bar also dismisses the
        // lines popup through showReplayBarLayout.
        boolean show = !isShowReplayBarLayout();
        showReplayBarLayout(show);
        if (playerCallback != null) {
            playerCallback.onWaterMarkClicked();
        }
    }

    @OnClick(R2.id.mWebWaterMark)
    public void clickWebWaterMark() {
        boolean show = !isShowReplayBarLayout();
        showReplayBarLayout(show);
        if (playerCallback != null) {
            playerCallback.onWaterMarkClicked();
        }
    }

    @Override
    public void goneLinesPopup() {
        if (mLinesSwitchPopu != null && mLinesSwitchPopu.isShowing()) {
            mLinesSwitchPopu.dismiss();
        }
    }

    /**
     * Must run before the helper-backed methods do anything, because they all skip while mHelper
     * is null. isNew chooses which TextureView is shown and given to the helper. mListener and
     * playerCallback are read here when the helper is built.
     */
    @Override
    public void initPlayer(boolean isNew,
                           String replayUrl,
                           boolean isBigClassRoom,
                           String watermark,
                           int randTime,
                           FrameLayout mBgLayout) {

        this.mBgLayout = mBgLayout;

        TextureView textureView;
        if (isNew) {
            mReplayVideoViewNew.setVisibility(VISIBLE);
            this.mReplayVideoViewOld.setVisibility(GONE);
            textureView = this.mReplayVideoViewNew;
        } else {
            mReplayVideoViewNew.setVisibility(GONE);
            this.mReplayVideoViewOld.setVisibility(VISIBLE);
            textureView = this.mReplayVideoViewOld;
        }

        mHelper = new ReplayerHelper.Builder(getContext().getApplicationContext())
                .replayView(textureView)
                .replaybar(mReplayBarLayout)
                .replayStart(mIvReplayStart)
                .replayTime(mTvReplayTime)
                .replaySeekBar(mReplayProcessSeekBar)
                .replayTimeTotal(mTvReplayTimeTotal)
                .isNew(isNew)
                .presenter(null)
                .replayWrapperNotify(mListener)
                .setBgLayout(this.mBgLayout)
                .setPlayerCallback(playerCallback)
                .build();

        mHelper.startPrepareForReplay(replayUrl);

        // A null or empty watermark shows neither web view. Otherwise isBigClassRoom picks one web
        // view, and randTime is passed as a second query parameter.
        if (!TextUtils.isEmpty(watermark)) {
            if (isBigClassRoom) {
                mWebBigClassWaterMark.setVisibility(VISIBLE);
                // watermark is URL-encoded so characters such as & or = stay inside the watermark
                // parameter.
                mWebBigClassWaterMark.loadUrl("file:///android_asset/water_mark.html?watermark=" + Uri.encode(watermark) + "&randomTime=" + randTime);
            } else {
                mWebClassWaterMark.setVisibility(VISIBLE);
                mWebClassWaterMark.loadUrl("file:///android_asset/water_mark.html?watermark=" + Uri.encode(watermark) + "&randomTime=" + randTime);
            }
        }

        mHelper.getPlayer().addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener() {
            @Override
            public void onPlayerEnded() {
                super.onPlayerEnded();
                // Once playback ends, the seek target moves to the full duration.
                seekDuration = mHelper.getPlayer().getDuration();
            }

            @Override
            public void onPlayerReady() {
                playerReady = true;
                // Shows the total after a slash, in the helper's time format, beside
                // tvCurrentTime.
                tvDuration.setText(String.format(" / %s", mHelper.stringForTime(mHelper.getPlayer().getDuration())));
            }
        });

    }


    @Override
    public boolean isShowReplayBarLayout() {
        return mReplayBarLayout != null && mReplayBarLayout.getVisibility() == VISIBLE;
    }

    @Override
    public void netStateChanged(boolean connected) {
        if (mHelper != null) {
            mHelper.netStateChanged(connected);
        }
    }

    @Override
    public void pausePlay() {
        if (mHelper != null) {
            mHelper.pausePlay();
        }
    }

    @Override
    public void recoverPlay() {
        if (mHelper != null) {
            mHelper.recoverPlay();
        }
    }

    @Override
    public void release() {
        if (mHelper != null) {
            mHelper.uninit();
        }
    }

    /**
     * Click counter from 0 to 3, where 0 means 1.0x.
     */
    private int numBtnPlaySeed = 0;
    private float playSeed = 1.0f;

    @OnClick(R2.id.tv_choose_double)
    public void setPlaySeed() {
        if (mHelper != null) {

            // Example: counter 3 becomes 4, 4 % 4 == 0 resets it to 0, and speed returns to 1.0x.
            // From 0 the clicks give 1.25, 1.5, 2.0 and then 1.0.
            numBtnPlaySeed++;

            if (numBtnPlaySeed % playSeedMaxClickNum == 0) {
                numBtnPlaySeed = 0;
            }

            if (numBtnPlaySeed == 1) {
                playSeed = 1.25f;
                mTvPlaySeed.setText("1.25X");

            } else if (numBtnPlaySeed == 2) {
                // 1.5倍速播放
                playSeed = 1.5f;
                mTvPlaySeed.setText("1.5X");

            } else if (numBtnPlaySeed == 3) {
                // 2倍速播放
                playSeed = 2f;
                mTvPlaySeed.setText("2.0X");

            } else {
                playSeed = 1.0f;
                mTvPlaySeed.setText("1.0X");
            }

            mHelper.setPlaySpeed(playSeed);

            // The float is formatted with %s, so the toast shows values such as 1.25 or 2.0.
            ToastUtils.show(getContext(), String.format("当前已切换为%s倍速度播放", playSeed));
        }
    }

    @Override
    public void setPlayerVisibility(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void setShowTvLine(boolean show) {
        if (mTextViewSelectLines != null) {
            mTextViewSelectLines.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public void setTvLineContent(String text) {
        if (mTextViewSelectLines != null) {
            mTextViewSelectLines.setText(text);
        }
    }

    /**
     * A null uri leaves the image view as it was.
     */
    public void setWaterMark(Uri waterMarkUri) {
        if (waterMarkUri != null) {
            mIvWaterMark.setVisibility(VISIBLE);
            Glide.with(getContext()).load(waterMarkUri).into(mIvWaterMark);
        }
    }

    /**
     * Besides watermark clicks, this callback is passed to the helper in initPlayer, so it has to
     * be set before that call.
     */
    public void setWaterMarkClickedListener(PlayerCallback listener) {
        playerCallback = listener;
    }

    @Override
    public void setmListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void showLinesPopup(View parentView) {
        if (mLinesSwitchPopu != null) {
            mLinesSwitchPopu.showAtLocation(parentView);
        }
    }

    /**
     * Only hiding the bar dismisses the lines popup.
     */
    @Override
    public void showReplayBarLayout(boolean show) {
        if (show) {
            mReplayBarLayout.setVisibility(VISIBLE);
        } else {
            mReplayBarLayout.setVisibility(GONE);
            goneLinesPopup();
        }
    }

    @Override
    public void showVideoPlayLines(List<String> replayLinesList) {
        // A null or empty list leaves both the popup and mReplayLines as they were.
        if (replayLinesList == null || replayLinesList.size() == 0) {
            logTag("get cloud config replayLinesList size 0");
            return;
        }
        logTag("get cloud config replayLinesList size is " + replayLinesList.size());
        // setCurrentVisible(true) is called only when there are at least two lines.
        if (replayLinesList.size() > 1) {
            mLinesSwitchPopu.setCurrentVisible(true);
        }
        mLinesSwitchPopu.setData(replayLinesList);
        // Stored after the popup gets the data; reportReplayChangeLine checks its indexes against
        // this list.
        mReplayLines = replayLinesList;
    }

    @Override
    public void startPlayFromOut() {
        if (mHelper != null) {
            mHelper.startPlayFromOut();
        }
    }

}
