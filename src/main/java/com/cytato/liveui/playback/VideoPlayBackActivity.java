/*
 * Hosts a full-screen video replay: the presenter made in initData reads the launching intent and
 * calls back through the view methods (initView, initPlayer, showVideoPlayLines, initChatPage,
 * netStateChanged and the dialogs) to set up the screen. The player reports its progress through
 * the listener field, which switches the prepare overlay between a hint text, a replay button and
 * hidden. isEyeMode is stored under the preference key "eye_mode". isStop and isActivityPause keep
 * dialogs and toasts from showing while the screen is not in front. A broadcast receiver starts a
 * ten-minute exit timer when home or recents is pressed, and onResume cancels it.
 */
package com.cytato.liveui.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.cytato.commonutils.io.SPUtils;
import com.cytato.commonutils.network.netstatelistener.PublicEnum;
import com.cytato.commonutils.network.netstatelistener.StateControlWrapper;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.AbstractAppActivity;
import com.cytato.liveui.playback.view.IPlaybackPlayer;
import com.cytato.liveui.playback.view.ITeacherAndChatView;
import com.cytato.liveui.playback.view.TeacherAndChatView;
import com.cytato.liveui.playback.view.VideoPlayBackPlayer;
import com.cytato.liveui.ui.dialog.ChatInputDialog;
import com.cytato.liveui.ui.dialog.PopOkCancelFragmentDialog;
import com.cytato.liveui.ui.dialog.PopTipFragmentDialog;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.PlayBackClassTitleBar;

import java.util.List;

public class VideoPlayBackActivity extends AbstractAppActivity implements VideoPlayBackContract.IView {

    private static final String TAG = VideoPlayBackActivity.class.getSimpleName();
    @BindView(R2.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R2.id.help_view)
    HelpView mHelpView;
    @BindView(R2.id.view_class_width_control)
    PlayBackClassTitleBar mTitleBar;
    @BindView(R2.id.icplayer)
    VideoPlayBackPlayer mPlayer;
    @BindView(R2.id.img_course_prepare_again)
    ImageView mPrepareReplayIv;
    @BindView(R2.id.text_course_prepare_hint)
    TextView mPrepareHintTv;
    @BindView(R2.id.frame_layout_course_prepare)
    FrameLayout mCoursePrepareLayout;
    @BindView(R2.id.tv_eye_mode)
    TextView tvEyeMode;
    @BindView(R2.id.tv_switch_line)
    TextView tvSwitchLine;
    /**
     * Set only in initView, after the null check there; initChatPage and initPlayer both check it
     * for null before reading class info.
     */
    private WcrClassJoinInfo mJoinInfo;
    private VideoPlayBackContract.IPresenter mPresenter;
    /**
     * Read from preferences in initData, flipped and written back by onEyeModeClick, and applied
     * again on every onResume.
     */
    private boolean isEyeMode;
    /**
     * True between onStop and the next onResume; while it is set, displayNetworkFlowTip shows
     * nothing.
     */
    private boolean isStop;
    /**
     * Holds at most one pending exit timer: the receiver cancels the old one before replacing it,
     * and onResume and onDestroy cancel it too.
     */
    private CountDownTimer countDownTimer;
    /**
     * Last list given to showVideoPlayLines; the line-switch labels are only managed when it holds
     * more than one entry.
     */
    private List<String> playList;
    /**
     * Stays null unless initChatPage creates it; every use checks for null, so chat, online count,
     * the no-teacher tag and back handling do nothing when it is absent.
     */
    private ITeacherAndChatView iTeacherAndChatView;
    /**
     * Passed to the player in setViewsValue; turns each player event into a state of the prepare
     * overlay or a dialog.
     */
    private IPlaybackPlayer.Listener listener = new IPlaybackPlayer.Listener() {
        @Override
        public void replayVedioReadyOnServer() {
            logTag(TAG, "playback listener [ replayVedioReadyOnServer ]");
            // Only changes the text; setPrepareHintText also hides the replay button but leaves
            // the overlay's own visibility as it was.
            setPrepareHintText(R.string.liveui_fc_replay_vedio_buffer_text);
        }

        @Override
        public void replayStart() {
            logTag(TAG, "playback listener [ replayStart ]");
            // False hides the overlay, shows the player and hides the no-teacher tag.
            setCoursePrepareLayout(false);
        }

        @Override
        public void onPlayerBuffering() {
            logTag(TAG, "playback listener [ onPlayerBuffering ]");
            // Unlike replayVedioReadyOnServer, this brings the overlay itself back, because
            // buffering can start after replayStart has hidden it.
            showView(mCoursePrepareLayout);
            goneView(mPrepareReplayIv);
            showView(mPrepareHintTv);
            setPrepareHintText(R.string.liveui_fc_replay_vedio_buffer_text);
        }

        @Override
        public void replayPrepareReady() {
            // Wait time is measured from videoPlayStartTime, set in initPlayer. For example,
            // initPlayer at 10000 ms and ready at 12500 ms reports "2500".
            Reporter.getInstance().reportWaitReplayTime(VideoPlayBackActivity.this, String.valueOf(System.currentTimeMillis() - videoPlayStartTime), "");
            replayReadyDisplayView();
            logTag(TAG, "playback listener [ replayPrepareReady ]");
        }

        @Override
        public void playerBodyClick() {
            if (mTitleBar != null)
                mTitleBar.handleTitleVisible();
        }

        @Override
        public void onPrepareError() {
            logTag(TAG, "playback listener [ onPrepareError ]");
            prepareError();
        }

        @Override
        public void replayErrorHappend() {
            logTag(TAG, "playback listener [ replayErrorHappend ]");
            // popReplayErrorTip shows nothing while the activity is paused.
            popReplayErrorTip();
        }

        @Override
        public void replayVedioNotExist() {
            logTag(TAG, "playback listener [ replayVedioNotExist ]");
            // Handled like an expired authorization: a dialog that cannot be cancelled, and
            // confirming it finishes the activity.
            showReplayTimeOut();
        }

        @Override
        public void onLineSelected(int position) {
            tvSwitchLine.setText(String.format("\u7ebf\u8def %s", position + 1));

            // Keep the player's own line label in sync
            if (mPlayer != null) {
                // The activity's label and the player's label are shown in turn depending on the
                // overlay, so both must carry the same number.
                mPlayer.setTvLineContent(String.format("\u7ebf\u8def %s", position + 1));
            }
        }
    };

    /**
     * Whether the replay has been started at least once.
     */
    private boolean played;

    /**
     * Epoch milliseconds taken in initPlayer, used as the start point of the wait report in
     * replayPrepareReady.
     */
    private long videoPlayStartTime;

    @Override
    public int getContentViewId() {
        return R.layout.liveui_activity_video_playback;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        logTag(TAG, "VideoPlayBackActivity is onCreate");

        // The activity is both the context and the view; the presenter's initData reads the saved
        // state and the intent and drives the view methods from there.
        mPresenter = new VideoPlayBackPresenter(this, this);
        mPresenter.initData(savedInstanceState, getIntent());

        // Defaults to false when nothing has been stored yet.
        isEyeMode = SPUtils.getBoolean(this, "eye_mode", false);
    }

    @Override
    public void initView(WcrClassJoinInfo info) {
        logTag(TAG, "VideoPlayBackActivity is initView");
        // Without join info nothing can be shown, so the activity finishes before any view or
        // listener is wired.
        if (info == null) {
            logTag(TAG, "initView error joinInfo is null");
            finish();
            return;
        }
        WcrClassJoinInfo.ClassInfo classInfo = info.getClassInfo();
        if (classInfo != null) {
            logTag(TAG, "joinRoom ---> Classtype = " + classInfo.getClasstype());
            logTag(TAG, "joinRoom ---> ClassState = " + classInfo.getClassState());
        }

        mJoinInfo = info;

        // Starting hint shown on the overlay until the player reports progress.
        setPrepareHintText(R.string.liveui_class_ongoing_desc);

        mHelpView.setClassInfo(mJoinInfo);
        mTitleBar.setJoinInfo(mJoinInfo);

        tvSwitchLine.setOnClickListener(this::onSwitchLineClick);
        tvEyeMode.setOnClickListener(this::onEyeModeClick);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags are set before super.onCreate, so they are in place before the content view
        // exists.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Only ACTION_CLOSE_SYSTEM_DIALOGS is acted on by the receiver; the screen on/off
        // broadcasts arrive but fall through its action check.
        IntentFilter mHomeKeyFilter = new IntentFilter();
        mHomeKeyFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mHomeKeyFilter.addAction(Intent.ACTION_SCREEN_ON);
        mHomeKeyFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Must follow super.onCreate, because mTitleBar is a bound view.
        mTitleBar.setClickable(true);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mHomeKeyEventReceiver, mHomeKeyFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        logTag(TAG, "VideoPlayBackActivity is onStop");
        isStop = true;
    }

    /**
     * @param stopPlaying true when the user chose to stop playing on mobile data
     */
    private void onNetworkFlowDecision(boolean stopPlaying) {
        // Only a true result finishes the activity; false leaves playback running.
        if (stopPlaying) {
            logTag(TAG, "displayNetworkFlowTip()");
            finish();
        }
    }

    private void onForceExitConfirmed() {
        logTag(TAG, "forceExit ---> onUserClickTipButton");
        finish();
    }


    private void showChatInputDialog() {
        // The chat input is not opened while the replay bar is showing.
        if (mPlayer.isShowReplayBarLayout()) {
            return;
        }
        ChatInputDialog.newInstance(new ChatInputDialog.SimpleCallback() {
            @Override
            public void onSend(String text, DialogFragment dialog) {
                // Empty text shows a toast and keeps the dialog open; the dialog is dismissed only
                // after the message has gone to the chat view.
                if (!TextUtils.isEmpty(text)) {
                    if (iTeacherAndChatView != null) {
                        iTeacherAndChatView.sendChatMessage(text);
                        dialog.dismissAllowingStateLoss();
                    }
                } else {
                    showToast(R.string.liveui_fc_cannotsend_empty_text);
                }
            }
        }, false).show(this, "sendMsgDialog");
    }


    @Override
    public void setViewsValue() {
        mPlayer.setmListener(listener);
        // Seeking pauses the title bar's auto-hide and resumes it when the seek ends, so the bar
        // stays up during a drag.
        mPlayer.setWaterMarkClickedListener(new VideoPlayBackPlayer.PlayerCallback() {
            @Override
            public void onSeekStart() {
                if (mTitleBar != null) {
                    mTitleBar.pauseAutoHide();
                }
            }

            @Override
            public void onSeekEnd() {

                if (mTitleBar != null) {
                    mTitleBar.resumeAutoHide();
                }
            }

            @Override
            public void onWaterMarkClicked() {
                if (mTitleBar != null) {
                    // A watermark tap toggles the title bar directly, without handleTitleVisible.
                    if (mTitleBar.getVisibility() == View.VISIBLE) {
                        mTitleBar.setVisibility(View.GONE);
                    } else {
                        mTitleBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Tapping the overlay toggles the title bar the same way a tap on the player body does.
        mCoursePrepareLayout.setOnClickListener(this::onCoursePrepareLayoutClick);

        mTitleBar.setListener(new PlayBackClassTitleBar.SimpleListener() {
            @Override
            public void onBackClick(View view) {
                logTag(TAG, "The user clicks back");
                finish();
            }

            @Override
            public void onHelpClick(View view) {
                mHelpView.helpClick();
            }

            @Override
            public void onTitleShowHidden(boolean isTitleShow) {
                // The eye-mode button stays hidden while the overlay is up and otherwise follows
                // the title bar. With several lines, the activity's label follows the title while
                // the overlay is shown (the player's label is hidden); when the player is shown,
                // the activity's label is gone and the player's label follows the title.
                if (mPlayer != null) {
                    mPlayer.showReplayBarLayout(isTitleShow);
                    if (getCoursePrepareLayoutIsShow()) {
                        tvEyeMode.setVisibility(View.GONE);
                    } else {
                        tvEyeMode.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
                    }
                    if (playList != null && playList.size() > 1) {
                        if (getCoursePrepareLayoutIsShow()) {
                            tvSwitchLine.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
                            mPlayer.setShowTvLine(false);
                        } else {
                            goneView(tvSwitchLine);
                            mPlayer.setShowTvLine(isTitleShow);
                        }
                    }
                }
            }
        });
    }

    public boolean getCoursePrepareLayoutIsShow() {
        // Also false when the layout is not bound.
        return mCoursePrepareLayout != null && mCoursePrepareLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Shows hints for network changes and tells the player whether a connection is available.
     *
     * @param stateWrapper
     * @param connect
     */
    @Override
    public void netStateChanged(StateControlWrapper stateWrapper, PublicEnum.NetState connect) {
        logTag(TAG, "stateWrapper is " + stateWrapper + " connect is " + connect);

        // On mobile data, a reconnect toast appears only if the previous state was OFF and the
        // activity is in front; the data-usage dialog is offered every time.
        if (connect == PublicEnum.NetState.DATA) {
            if (stateWrapper != null && stateWrapper.getNetStateFore() == PublicEnum.NetState.OFF && !isActivityPause) {
                showToast(R.string.liveui_fc_net_reconnect_hint_text);
            }
            displayNetworkFlowTip();
            Reporter.getInstance().reportMediaDevice(this, "");
        } else if (connect == PublicEnum.NetState.OFF) {
            if (!isActivityPause) {
                showToast(R.string.liveui_fc_net_disconnect_hint_text);
            }
            logTag(TAG, "net state changed:Off");
        } else if (connect == PublicEnum.NetState.WIFI) {
            if (stateWrapper != null && stateWrapper.getNetStateFore() == PublicEnum.NetState.OFF && !isActivityPause) {
                showToast(R.string.liveui_fc_net_reconnect_hint_text);
            }
            logTag(TAG, "net state changed:WIFI");
            Reporter.getInstance().reportMediaDevice(this, "");
        }
        // Any state other than OFF, WIFI and DATA included, counts as connected for the player.
        mPlayer.netStateChanged(connect != PublicEnum.NetState.OFF);
    }

    public void popReplayErrorTip() {
        if (!isActivityPause) {
            PopTipFragmentDialog tipFragmentDialog = new PopTipFragmentDialog();
            tipFragmentDialog.setHitText(getResources().getString(R.string.liveui_fc_replay_error_happen_text));
            tipFragmentDialog.show(this, "poptip");
        }
    }

    @Override
    public void displayNetworkFlowTip() {
        if (isStop) {
            return;
        }
        PopOkCancelFragmentDialog okCancelFragmentDialog = new PopOkCancelFragmentDialog();
        // The dialog's result flag goes to onNetworkFlowDecision, where true finishes the
        // activity.
        okCancelFragmentDialog.setResultLister(result -> onNetworkFlowDecision(result));
        okCancelFragmentDialog.setHitText(getString(R.string.liveui_fc_data_net_tip_text));
        okCancelFragmentDialog.setCancelTitle(getString(R.string.liveui_fc_continue_play_text));
        okCancelFragmentDialog.setOkTitle(getString(R.string.liveui_fc_stop_play_text));
        okCancelFragmentDialog.show(this, "EditNameDialog");
    }

    /**
     * Shows the address error hint and hides the player.
     */
    public void prepareError() {
        // The overlay shows the address error and the player is hidden; no replay button is
        // offered, so the user can only leave.
        setPrepareHintText(R.string.liveui_fc_replay_address_error_text);
        showView(mCoursePrepareLayout);
        mPlayer.setPlayerVisibility(View.GONE);
        goneView(mPrepareReplayIv);
    }

    /**
     * Shows the replay button once the video is ready.
     */
    public void replayReadyDisplayView() {
        // Any open line popup is closed before the overlay with the replay button takes over.
        if (null != mPlayer) {
            mPlayer.goneLinesPopup();
        }
        showView(mCoursePrepareLayout);
        showView(mPrepareReplayIv);
        goneView(mPrepareHintTv);
        // The click listener is set again each time the video becomes ready.
        mPrepareReplayIv.setOnClickListener(this::onReplayClick);
    }

    @Override
    public void onlineCountChanged(int count) {
        logTag(TAG, "onlineCountChanged count is " + count);
        if (iTeacherAndChatView != null) {
            iTeacherAndChatView.showOnlineCount(count);
        }
    }

    @Override
    public void forceExit() {
        logTag(TAG, " forceExit isActivityPause --> " + isActivityPause());
        // While paused, no dialog is shown and the activity stays open.
        if (!isActivityPause()) {
            PopTipFragmentDialog tipFragmentDialog = new PopTipFragmentDialog();
            // The dialog cannot be cancelled; confirming it is the only way out, and it finishes
            // the activity.
            tipFragmentDialog.setConfirmListener(() -> onForceExitConfirmed());
            tipFragmentDialog.setCancelable(false);
            tipFragmentDialog.setHitText(getResources().getString(R.string.liveui_fc_force_exit_text));
            tipFragmentDialog.show(this, "forceexit");
        }
    }

    private void onEyeModeClick(View v) {
        // Toggles the mode, updates the text colour and the eye filter, then stores the new value
        // so the next launch and onResume restore it.
        if (isEyeMode) {
            tvEyeMode.setTextColor(Color.parseColor("#FFFFFF"));
            closeEye();
            isEyeMode = false;
        } else {
            tvEyeMode.setTextColor(Color.parseColor("#5280FB"));
            openEye();
            isEyeMode = true;
        }

        SPUtils.putBoolean(VideoPlayBackActivity.this, "eye_mode", isEyeMode);
    }

    private void onSwitchLineClick(View v) {
        // The popup is anchored to the tapped label.
        mPlayer.showLinesPopup(v);
    }

    private void onCoursePrepareLayoutClick(View v) {
        mTitleBar.handleTitleVisible();
    }

    private void onReplayClick(View v) {
        // Nothing is reported on the first start; played becomes true only after the first click.
        if (played) {
            Reporter.getInstance().reportReplayerAction(this, "replay", "");
        }

        goneView(mCoursePrepareLayout);
        setImageViewNoTeacherTagVisibility(View.GONE);

        mPlayer.setPlayerVisibility(View.VISIBLE);
        // The player is made visible before playback starts.
        mPlayer.startPlayFromOut();

        played = true;

        // The eye-mode button follows the title bar's current visibility, matching
        // onTitleShowHidden.
        if (mTitleBar.getVisibility() == View.VISIBLE) {
            tvEyeMode.setVisibility(View.VISIBLE);
        } else {
            tvEyeMode.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a hint from a string resource on the prepare layout.
     *
     * @param id
     */
    public void setPrepareHintText(int id) {
        // Shows the hint text and hides the replay button, but does not change the overlay's
        // visibility; callers that need the overlay show it themselves.
        if (mPrepareHintTv != null) {
            showView(mPrepareHintTv);
            mPrepareHintTv.setText(id);
            goneView(mPrepareReplayIv);
        }
    }

    /**
     * Shows a hint text on the prepare layout.
     *
     * @param hint
     */
    @Override
    public void setPrepareHintText(String hint) {
        // Same as the resource version, for text given by the presenter.
        if (mPrepareHintTv != null) {
            showView(mPrepareHintTv);
            mPrepareHintTv.setText(hint);
            goneView(mPrepareReplayIv);
        }
    }

    /**
     * Switches between the prepare layout and the player.
     *
     * @param isLoss
     */
    public void setCoursePrepareLayout(boolean isLoss) {
        // True shows the overlay, hides the player and shows the no-teacher tag; false does the
        // reverse. The listener calls it with false on replayStart.
        if (mCoursePrepareLayout == null) {
            return;
        }

        if (isLoss) {
            showView(mCoursePrepareLayout);
            mPlayer.setPlayerVisibility(View.GONE);
            setImageViewNoTeacherTagVisibility(View.VISIBLE);
        } else {
            goneView(mCoursePrepareLayout);
            mPlayer.setPlayerVisibility(View.VISIBLE);
            setImageViewNoTeacherTagVisibility(View.GONE);
        }
    }

    /**
     * @param visibility
     */
    private void setImageViewNoTeacherTagVisibility(int visibility) {
        // Does nothing when no chat view was created.
        if (iTeacherAndChatView != null) {
            iTeacherAndChatView.setImageViewNoTeacherTagVisibility(visibility);
        }
    }

    @Override
    public void showReplayError() {
        // Unlike popReplayErrorTip, this shows even while paused; it cannot be cancelled, and
        // confirming it finishes the activity.
        logTag(TAG, "Playback video has expired");
        PopTipFragmentDialog tipFragmentDialog = new PopTipFragmentDialog();
        tipFragmentDialog.setHitText(getResources().getString(R.string.liveui_fc_replay_authorize_is_loading));
        tipFragmentDialog.setCancelable(false);
        tipFragmentDialog.setConfirmListener(this::finish);
        tipFragmentDialog.show(this, "poptip");
    }

    @Override
    public void showReplayTimeOut() {
        logTag(TAG, "Playback video has expired");
        PopTipFragmentDialog tipFragmentDialog = new PopTipFragmentDialog();
        tipFragmentDialog.setHitText(getResources().getString(R.string.liveui_fc_replay_authorize_is_time_out));
        tipFragmentDialog.setCancelable(false);
        tipFragmentDialog.setConfirmListener(this::finish);
        tipFragmentDialog.show(this, "poptip");
    }

    @Override
    public void onBackPressed() {
        // Let the chat view consume the back press first
        if (iTeacherAndChatView == null || !iTeacherAndChatView.onBackForward()) {
            // The chat view returns true when it consumed the back press, such as closing
            // something of its own; only otherwise does the activity handle it.
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        logTag(TAG, "VideoPlayBackActivity is onResume");
        // Eye mode is applied again on each resume, because the colour and filter are not saved
        // with the instance.
        if (isEyeMode) {
            tvEyeMode.setTextColor(Color.parseColor("#5280FB"));
            openEye();
        } else {
            tvEyeMode.setTextColor(Color.parseColor("#FFFFFF"));
            closeEye();
        }
        // Clearing both flags lets dialogs and toasts show again.
        isActivityPause = false;
        isStop = false;
        if (null != mPlayer) {
            mPlayer.recoverPlay();
        }
        // Coming back to the foreground cancels the pending exit timer started by home or recents.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        logTag(TAG, "VideoPlayBackActivity is onPause");
        // The flag is set after super.onPause, and playback is paused until recoverPlay in
        // onResume.
        isActivityPause = true;
        if (mPlayer != null) {
            mPlayer.pausePlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logTag(TAG, "VideoPlayBackActivity is onDestroy");
        // Presenter, player, help view and timer are released before the receiver is unregistered.
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
        if (null != mPlayer) {
            mPlayer.release();
        }

        if (mHelpView != null)
            mHelpView.destroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Paired with registerReceiver in onCreate.
        unregisterReceiver(mHomeKeyEventReceiver);
    }


    @Override
    public void initChatPage(Room room) {
        // No chat view is made without join info, or for class types 0, 7 and 9; the later null
        // checks on iTeacherAndChatView cover these cases.
        if (mJoinInfo == null || mJoinInfo.getClassInfo() == null) {
            return;
        }
        if (mJoinInfo.getClassInfo().getClasstype() ==
                0 || 7 == mJoinInfo.getClassInfo().getClasstype() || 9 == mJoinInfo.getClassInfo().getClasstype()) {
            return;
        }

        iTeacherAndChatView = new TeacherAndChatView(this);
        // The chat view is set up from the room's own join info, not from mJoinInfo.
        iTeacherAndChatView.init(room.getWcrContext().getClassJoinInfo());
        iTeacherAndChatView.initChatPage(room);
        iTeacherAndChatView.setOnClickChatBtnListener(() -> showChatInputDialog());
        // The chat view lives inside the player's layout.
        mPlayer.addTeacherAndChatView(iTeacherAndChatView);
    }

    @Override
    public void showVideoPlayLines(List<String> playList) {
        // The player always gets the full list; the labels below change only when there is more
        // than one line.
        mPlayer.showVideoPlayLines(playList);

        this.playList = playList;
        // Same split as onTitleShowHidden, but the activity's label is shown regardless of the
        // title bar; lists of one or no entry leave both labels as they were.
        if (playList.size() > 1) {

            if (getCoursePrepareLayoutIsShow()) {
                showView(tvSwitchLine);
                mPlayer.setShowTvLine(false);
            } else {
                goneView(tvSwitchLine);
                mPlayer.setShowTvLine(true);
            }
        }
    }

    @Override
    public void initPlayer(boolean isNew, String videoUrl, String watermark, int watermarkTimer) {
        // Start point for the wait time reported in replayPrepareReady.
        videoPlayStartTime = System.currentTimeMillis();
        // False when join info or class info is missing.
        boolean isBigClass = (mJoinInfo != null && mJoinInfo.getClassInfo() != null && mJoinInfo.getClassInfo().isBigClass());
        mPlayer.initPlayer(isNew, videoUrl, isBigClass, watermark, watermarkTimer, mCoursePrepareLayout);
        // The watermark URI is applied only for big classes.
        if (mJoinInfo != null && mJoinInfo.getClassInfo() != null && mJoinInfo.getClassInfo().isBigClass()) {
            mPlayer.setWaterMark(mJoinInfo.getClassInfo().getWaterMarkUri());
        }
    }

    /**
     * Exits the app if it stays in the background for ten minutes after home or recents was pressed.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        // The extra key and the two reason values that the receiver compares against.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey"; // home key
        String SYSTEM_HOME_KEY_LONG = "recentapps"; // long home key

        @Override
        public void onReceive(Context context, final Intent intent) {

            String action = intent.getAction();

            // Only this action is handled; the screen on/off broadcasts have no effect.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // Home and recents start the same timer; any other reason leaves an existing timer
                // running.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // 60 * 1000 * 10 = 600000 ms, so ten minutes, ticking every 1000 ms with
                    // nothing done per tick. If onResume does not cancel it first, onFinish
                    // finishes the activity and ends the process.
                    countDownTimer = new CountDownTimer(60 * 1000 * 10, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            finish();
                            System.exit(0);
                        }
                    }.start();


                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    // Same ten-minute exit timer, started for the recents reason.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(60 * 1000 * 10, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            finish();
                            System.exit(0);
                        }
                    }.start();
                }
            }
        }
    };
}
