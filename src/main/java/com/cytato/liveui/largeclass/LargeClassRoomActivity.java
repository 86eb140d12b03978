/*
 * Runs the large-class live classroom screen. It lays out a main video or courseware area, a chat
 * and notice side panel, a danmaku overlay, a hand-up button and the video-call (lianmai) tiles.
 * Two layouts exist: a split layout, where the content takes three quarters of the width and the
 * chat and teacher tile take the last quarter, and a centered 4:3 full-screen layout. The activity
 * is the view half of LargeClassContract. setViewsValue creates the presenter and calls joinRoom,
 * and the presenter then drives state through callbacks such as startLianMai,
 * setTeacherOnPlatformState and showNetWorkPoorToast. User actions (hand-up, line switch, refresh,
 * hang-up) are forwarded back to the presenter. Geometry captured once on the first layout pass is
 * shared by the placement methods, and switchFullScreenMode uses isVideoFullScreen, isLianMaiState
 * and isTeacherOnPlatForm to choose which surfaces show and which player runs.
 */
package com.cytato.liveui.largeclass;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.Permission;
import com.cytato.chat.listener.ChatListener;
import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.Utils;
import com.cytato.commonutils.device.DevicesUtils;
import com.cytato.commonutils.display.DisplayUtils;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.io.SPUtils;
import com.cytato.commonutils.log.LogMgr;
import com.cytato.commonutils.utils.LocalUtils;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.media.LineInfo;
import com.cytato.livecore.media.TalLivePlayer;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.utils.ChatUtils;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.AbstractAppActivity;
import com.cytato.liveui.listener.GlobalNotifier;
import com.cytato.liveui.ui.dialog.ChatInputDialog;
import com.cytato.liveui.ui.dialog.DanmakuSettingDialog;
import com.cytato.liveui.ui.dialog.LargeClassSettingDialog;
import com.cytato.liveui.ui.dialog.PopOkCancelFragmentDialog;
import com.cytato.liveui.ui.dialog.PopTipFragmentDialog;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.LoadingView;
import com.cytato.liveui.view.NewDragViewLimit;
import com.cytato.liveui.view.TimerView;

import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大班课堂界面
 */
public class LargeClassRoomActivity extends AbstractAppActivity implements LargeClassContract.IView {

    private final String TAG = LargeClassRoomActivity.class.getSimpleName();
    /**
     * Created in setViewsValue and set to null at the end of onDestroy. The null checks around it
     * make presenter-bound calls that arrive after destruction do nothing.
     */
    private LargeClassContract.IPresenter mPresenter;
    /**
     * Read from the intent extras or, on recreation, from the saved-state bundle under the key
     * joinInfo. onSaveInstanceState writes it back under the same key.
     */
    private WcrClassJoinInfo mJoinRoomInfo;

    /**
     * view声明
     */
    @BindView(R2.id.iv_logo_one)
    ImageView ivLogoOne;
    @BindView(R2.id.large_class_full_screen_bg_iv_icon)
    ImageView largeClassFullScreenBgIvIcon;
    @BindView(R2.id.rl_watermark_full)
    RelativeLayout rlWatermarkFull;
    @BindView(R2.id.rl_watermark_wait)
    RelativeLayout rlWatermarkWait;
    @BindView(R2.id.iv_watermark_wait_icon)
    ImageView ivWatermarkWaitIcon;
    @BindView(R2.id.tv_water_text)
    TextView tvWaterText;
    @BindView(R2.id.tv_water_wait_text)
    TextView tvWaterWaitText;
    @BindView(R2.id.tv_water_wait_title)
    TextView tvWaterWaitTitle;
    @BindView(R2.id.image_ppt_bg_watermark)
    ImageView mIvWatermark;
    @BindView(R2.id.web_bg_watermark)
    WcrWebView mWebWatermark;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_title_icon)
    ImageView ivTitleIcon;
    @BindView(R2.id.text_view_online_num)
    TextView mTextViewOnlineNum;
    @BindView(R2.id.text_view_notice_bar)
    TextView mTextViewNoticeBar;
    @BindView(R2.id.text_view_notice_red)
    TextView mNoticeRedIcon;
    @BindView(R2.id.text_view_prepare_hint_tv)
    TextView mTextViewPrepareHint;
    @BindView(R2.id.large_class_room_teacher_surface_view)
    TextureView mTextureViewTeacher;
    @BindView(R2.id.large_class_room_fl_remote_teacher_video_area)
    FrameLayout mFlRemoteTeacherVideo;
    @BindView(R2.id.large_class_room_fl_moveview)
    FrameLayout mFlMoveView;
    @BindView(R2.id.large_class_room_fl_full_screen)
    FrameLayout mFlPptArea;
    @BindView(R2.id.large_class_room_fl_local_video_area)
    FrameLayout mFlLocalVideoArea;
    @BindView(R2.id.large_class_room_surface_view_student_video_call)
    TextureView mTextureViewLocalVideo;
    @BindView(R2.id.large_class_room_surface_view_ppt_area)
    TextureView mSurfaceViewMainArea;
    @BindView(R2.id.layout_help_fl)
    HelpView mLayoutHelp;
    @BindView(R2.id.layout_title)
    ClassTitleBar mLayoutTitleBar;
    @BindView(R2.id.large_class_room_moveview_local_video_area)
    NewDragViewLimit mNewDragViewLimit;
    @BindView(R2.id.view_online_num_btn)
    FrameLayout mOnlineNumBtn;
    @BindView(R2.id.tv_video_call_student_name)
    TextView mTvStudentName;
    @BindView(R2.id.large_class_room_surface_view_ppt_area_zego)
    TextureView mTextureViewPptZego;
    @BindView(R2.id.image_video_call_student_hang_up)
    ImageView mImageViewHangUp;
    @BindView(R2.id.image_view_chat_hook)
    ImageView imageViewHook;
    @BindView(R2.id.img_hand_up)
    LoadingView mImageHandUp;
    @BindView(R2.id.layout_timer)
    TimerView mTimerView;
    @BindView(R2.id.image_teacher_pull_stream_device_status)
    ImageView mStreamDeviceStatusImg;
    @BindView(R2.id.image_teacher_sound_level)
    ImageView mImageViewSoundLevelTeacher;
    @BindView(R2.id.image_video_call_student_sound_level)
    ImageView mImageViewSoundLevelStudent;
    @BindView(R2.id.large_class_room_fl_full_screen_loading)
    LinearLayout mFlFullScreenLoading;
    @BindView(R2.id.large_class_room_fl_full_screen_bg_left)
    FrameLayout mLayoutBgLeft;
    @BindView(R2.id.large_class_room_fl_full_screen_bg_right)
    LinearLayout mLayoutBgRight;
    @BindView(R2.id.fl_hand_up_parent_layout)
    FrameLayout mFlHandupParentLayout;
    /**
     * 绘图区的变量
     **/
    private int mainVideoAreaWidth = -1;
    /**
     * Both main-area sizes stay -1 until the first global layout of frameLayoutFullScreen, when
     * the listener in adjustChatLayout stores the frame's real width and height.
     */
    private int mainVideoAreaHeight = -1;
    private float mainVideoX = 0f;
    private float mainVideoY = 0f;
    /**
     * Origin of mSurfaceViewMainArea captured on the first layout pass. Split-mode placements of
     * the teacher tile, courseware, watermarks, danmaku and chat all offset from this point.
     */
    private float mainVideoWindowX = 0f;
    private float mainVideoWindowY = 0f;
    /**
     * 聊天区的变量
     */
    private int chatAreaWidth = -1;
    /**
     * Recomputed on every run of the adjustChatLayout listener from the stored main-area values.
     * The chat area is a quarter of the width (320/1280) and two thirds of the height (480/720),
     * anchored to the bottom-right corner.
     */
    private int chatAreaHeight = -1;
    private float chatAreaX = 0f;
    private float chatAreaY = 0f;
    /**
     * 举手动画控件高度
     */
    private int mHandUpViewHeight = 0;
    /**
     * 连麦气泡帐变量
     */
    private int mVideoCallEnablePopOffsetX = 0;
    /**
     * Screen offsets for the video-call-enabled bubble. They are computed only when the popup is
     * first built and reused for every later showing.
     */
    private int mVideoCallEnablePopOffsetY = 0;
    private int mWeakNetWorkPopOffsetX = 0;
    private int mWeakNetWorkPopOffsetY = 0;

    /**
     * Text drawn by the web watermark page, set through setWaterMarkInfo. An empty value makes
     * setWebWaterMarkPosition hide the web watermark instead of loading it.
     */
    String mWaterMarkText;
    /**
     * Passed unchanged as the randomTime query parameter of the local watermark page.
     */
    int randomTime;
    /**
     * Only ever dismissed here: when the title bar hides, in onStop and in onDestroy.
     */
    private PopupWindow mSelectLinesPop;
    private boolean isTeacherOnPlatForm = false;//老师端是否在连麦，否则显示互动ppt
    private boolean isLianMaiState = false;//整个连麦的过程连麦来开始到挂断，中途老师断开视频也为连麦状态
    private boolean isTeacherOpenMic = true;//老师端的麦克风是否打开
    private boolean isTeacherOpenVideo = true;//老师端的摄像头是否打开
    private PopupWindow mVideoCallEnablePop;
    /**
     * Posts the delayed hide of the hang-up button. removeHandUpMsg sets it to null during
     * onDestroy, which is why every caller checks it before posting or removing callbacks.
     */
    private Handler mHandler = new Handler();
    /**
     * Class state captured by initTitle from the join info. onStart uses it to decide whether the
     * full-screen loading background can be cleared.
     */
    private ClassStatus mClassStatus;
    /**
     * Updated by the presenter through isCanChat. When false, tapping the chat entry shows a
     * room-wide mute toast instead of opening the input dialog.
     */
    private boolean isCanChat = true;
    /**
     * True only when a non-empty line list arrived while the class was ongoing. The settings
     * dialog receives it to decide whether the line choices appear.
     */
    private boolean isShowLine = false;
    /**
     * Index of the selected pull line. Only non-negative values from setSelectedLinePosition
     * replace it, and it starts at 0.
     */
    private int currentPosition;
    /**
     * Image watermark source from the class info. While it is null, setWaterMarkPosition removes
     * the image watermark instead of placing it.
     */
    private Uri waterMarkUri;

    @BindView(R2.id.large_class_room_layout_full_screen)
    FrameLayout frameLayoutFullScreen;
    @BindView(R2.id.large_class_room_fl_video_play_loading)
    FrameLayout frameLayoutPlayLoading;
    @BindView(R2.id.large_class_room_drawerlayout_full_screen)
    DrawerLayout mDrawerLayout;
    @BindView(R2.id.webview_large_class_room_chat)
    ChatView mChatView;
    /**
     * Found inside the bubble layout on its first inflation in showVideoCallEnablePop, and stays
     * null until then.
     */
    private TextView mTvVideoCallEnablePop;
    @BindView(R2.id.largeclass_full_screen_switch_iv)
    View mFullScreenSwitchIv;
    @BindView(R2.id.large_class_full_screen_bg_tv_title)
    TextView mTvFullScreenPrepareHint;
    @BindView(R2.id.large_class_layout_full_screen_bg)
    LinearLayout mLayoutFullScreenBg;
    @BindView(R2.id.large_class_room_fl_chat_area)
    FrameLayout mChatAreaLayout;
    @BindView(R2.id.webview_large_class_room_chat_ly)
    FrameLayout roomChatly;
    @BindView(R2.id.layout_zoomable)
    GestureFrameLayout zoomableLayout;
    @BindView(R2.id.announcement_content)
    LinearLayout mNoticeContent;
    @BindView(R2.id.view_notice_btn)
    RelativeLayout mNoticeBtn;
    @BindView(R2.id.announcement_close_btn)
    RelativeLayout mNoticeCloseBtn;
    @BindView(R2.id.web_view_question)
    WcrWebView mWebViewQuestion;
    @BindView(R2.id.view_question_layout_all)
    View mQuestionAll;
    @BindView(R2.id.liveui_view_layout_question)
    FrameLayout mLayoutQuestion;
    @BindView(R2.id.liveui_view_layout_question_other)
    LinearLayout mLayoutQuestionOther;

    private ChatInputDialog dlg;
    private int mFullScreenWidth;
    private int mFullScreenHeight;
    /**
     * Current display mode: true means the centered full-screen layout without the chat panel.
     * Toggles keep it equal to mFullScreenSwitchIv's selected state and forward it to the
     * presenter.
     */
    private boolean isVideoFullScreen = false;
    /**
     * Starts true, so the first fullScreenLoadingShow(false) is a real change and is not filtered
     * out by the equality check there.
     */
    private boolean isShowFlFullScreenLoading = true;
    /**
     * Gate for line switching. setViewsValue closes it, and only a presenter call to
     * selectLineBtnEnable(true) opens it.
     */
    private boolean selectLineBtnEnable = false;
    private int mFullScreenAdapterWidth; // 全屏下宽度
    /**
     * Built by initHandUpView once the hand-up container has a measured height. It is null before
     * that, so startHandUp ignores early taps.
     */
    private ValueAnimator mAnimatorHandUpShow;
    private boolean isShowBlueHandUp = false;
    private boolean isMoveSurfaceViewMainArea = false;//标志是否移动 SurfaceViewMainArea
    /**
     * Makes the geometry capture in adjustChatLayout happen once. switchFullScreenMode registers
     * the listener again, and later runs only recompute the chat and teacher-name placement from
     * the stored values.
     */
    private boolean isInitMainVideo = false;



    /**
     * 退出当前教室
     */
    private void exitRoomConfirmed(boolean isConfirmed) {
        // Only a confirmed answer reports the leave event and finishes. A cancel leaves the
        // classroom untouched.
        if (isConfirmed) {
            logTag(TAG, "exitClassRoomTip ---> User active exit");
            Reporter.getInstance().reportLeaveRoomEvent(this);
            finish();
        }
    }

    /**
     * 是否退出教室提示
     */
    private void exitClassRoomTip() {
        // Back presses are consumed in a fixed order. The chat view's own back navigation comes
        // first, then closing an open help view, and only then the exit logic below.
        if (mChatView.onBackForward()) {
            return;
        }
        if (mLayoutHelp.helpViewOpen()) {
            mLayoutHelp.close();
            return;
        }
        // An ongoing class asks for confirmation through a modal dialog. Any other class state
        // finishes immediately without a leave report.
        if (mJoinRoomInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
            PopOkCancelFragmentDialog dialog = new PopOkCancelFragmentDialog();
            dialog.setResultLister((isConfirmed) -> exitRoomConfirmed(isConfirmed));
            dialog.setHitText(getString(R.string.liveui_fc_sure_to_leave_text));
            dialog.setModelDialog(true);
            if (!dialog.isVisible())
                dialog.show(LargeClassRoomActivity.this, "EditNameDialog");
        } else {
            logTag(TAG, "exitClassRoomTip ---> Drop out of the classroom");
            finish();
        }

    }

    /**
     * 强制退出确认
     */
    private void onForceExitConfirmed() {
        // Reached only from the confirm button of the force-exit dialog, which cannot be
        // cancelled. The activity therefore stays open until the user acknowledges it.
        logTag(TAG, "forceExit ---> onUserClickTipButton");
        finish();
    }

    /**
     * 举手动画进度更新
     */
    private void updateHandUpHeight(ValueAnimator it) {
        // Feeds each animated height into the hand-up LoadingView. Values of zero are skipped,
        // which happens when the container is under 15 px tall: for example, 14 / 15 gives a start
        // value of 0.
        if (mImageHandUp != null) {
            int animateHeight = (int) it.getAnimatedValue();
            if (animateHeight > 0)
                mImageHandUp.updateView(animateHeight);
        }
    }


    /**
     * 弹幕参数
     */
    @BindView(R2.id.sv_danmaku)
    DanmakuView mDanmakuView;
    /**
     * Persisted as an int (16, 20 or 24 from the style dialog) and widened back to float when
     * restored in initDanmakuView.
     */
    private float mDanmakuTextSize = 20f;
    private int mDanmakuPosition = 0;   // 0顶部 1半屏 2全屏
    private int mDanmakuTransparency = 100;

    /**
     * 弹幕参数初始化
     */
    private void initDanmakuView() {
        // Restores the three danmaku preferences with the same defaults as the field initializers,
        // then applies them in one DanmukuViewUtils.initDanmaku call. Visibility defaults to
        // hidden when no preference was saved.
        mDanmakuPosition = SPUtils.getInt(this, "Danmaku_Position", 0);
        mDanmakuTextSize = SPUtils.getInt(this, "Danmaku_TextSize", 20);
        mDanmakuTransparency = SPUtils.getInt(this, "Danmaku_Transparency", 100);
        DanmukuViewUtils.initDanmaku(mDanmakuView, mDanmakuTextSize, mDanmakuTransparency, mDanmakuPosition);
        isDanmakuShow = SPUtils.getBoolean(this, "Danmaku_Show", false);

        mDanmakuView.setVisibility(isDanmakuShow ? ViewGroup.VISIBLE : ViewGroup.GONE);
    }

    /**
     * Holds the settings dialog currently or last shown. setVideoLinesInfo and
     * setSelectedLinePosition push updates into it only while its dialog is showing.
     */
    private LargeClassSettingDialog settingDialog;

    private boolean isDanmakuShow = false;

    /**
     * Persisted under eye_mode. onResume applies it every time through openEye or closeEye, so the
     * filter returns after the app comes back to the foreground.
     */
    private boolean isEyeMode = false;

    /**
     * 初始化举手布局中的按钮点击动画
     */
    private void initHandUpView() {
        // Called from the one-shot layout listener on the hand-up container. It needs the
        // presenter for the keep time, so it returns early if setViewsValue has not created one
        // yet.
        if (mPresenter == null) {
            return;
        }
        // Rebuilding is skipped while a hand-up runs, so the running animator stays reachable
        // through mAnimatorHandUpShow and startHandUp or cancelHandUpAnimator can still end it.
        if (mAnimatorHandUpShow != null && mAnimatorHandUpShow.isRunning()) {
            return;
        }
        int lianMaiHandupKeepTime = mPresenter.getLianMaiHandupKeepTime(); // 连麦保活时间
        int handUpViewWith = mFlHandupParentLayout.getMeasuredWidth();
         mHandUpViewHeight = mFlHandupParentLayout.getMeasuredHeight();
        LogMgr.d(TAG, "handUpViewWith:" + handUpViewWith + " mHandUpViewHeight:" + mHandUpViewHeight);
        // The bar grows from a fifteenth of the container height to the full height over the keep
        // time. Example: height 150 with keep time 10 animates from 10 to 150 px over 10000 ms.
        int[] heights = {mHandUpViewHeight / 15, mHandUpViewHeight};
        mAnimatorHandUpShow = ValueAnimator.ofInt(heights);
        mAnimatorHandUpShow.setDuration(lianMaiHandupKeepTime * 1000);
        mAnimatorHandUpShow.addUpdateListener(it -> updateHandUpHeight(it));
        mAnimatorHandUpShow.addListener(new AnimatorListenerAdapter() {
            // Raising and lowering the hand follow the animation. Start sends sendHandUp(true).
            // Any end, natural or forced by end(), sends sendHandUp(false), so every cancel path
            // also sends the hand-down.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mPresenter != null) {
                    mPresenter.sendHandUp(false);
                    logTag(TAG, "sendHandUp is false");
                    Reporter.getInstance().reportCancelHandUp(LargeClassRoomActivity.this);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (mPresenter != null) {
                    mPresenter.sendHandUp(true);
                    logTag(TAG, "sendHandUp is true");
                    Reporter.getInstance().reportHandUp(LargeClassRoomActivity.this);
                }

            }
        });
    }


    @Override
    public int getContentViewId() {
        return R.layout.liveui_activity_large_class_room;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        logTag(TAG, "LargeClassRoomActivity is onCreate");
        // Screen-based sizes are provisional. The first layout pass in adjustChatLayout overwrites
        // the height and the two derived widths with the frame's actual height.
        mFullScreenWidth = DisplayUtils.getScreenWidth(this);
        mFullScreenHeight = DisplayUtils.getScreenHeight(this);
        // A 16:9 width is derived from the height, then a 3:4 slice of it is taken for centered
        // full-screen content. Division comes before multiplication, so 1080 gives 1920 and 1440,
        // while 1000 gives 111*16 = 1776 and 444*3 = 1332.
        mFullScreenAdapterWidth = mFullScreenHeight / 9 * 16;
        mFullScreenVideoMaxWidth = mFullScreenAdapterWidth / 4 * 3;

        requestPermissions();

        // Only the intent path runs initResource. A recreated instance takes the join info from
        // the saved bundle alone.
        if (savedInstanceState != null) {
            mJoinRoomInfo = savedInstanceState.getParcelable("joinInfo");
            logTag(TAG, "LargeClassRoomActivity onCreate savedInstanceState is not null!");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    mJoinRoomInfo = bundle.getParcelable("joinInfo");
                    initResource();
                } else {
                    logTag(TAG, "LargeClassRoomActivity onCreate Bundle is null!");
                }
            } else {
                logTag(TAG, "LargeClassRoomActivity onCreate getIntent() is null!");
            }
            logTag(TAG, "LargeClassRoomActivity onCreate savedInstanceState is null!");
        }

        // finish() does not return from this method, so the danmaku and eye-mode setup below still
        // runs on the way out.
        if (mJoinRoomInfo == null) {
            Reporter.getInstance().reportError(this, "common", "4", "joininfo is null", "", "");
            logTagE(TAG, "LargeClassRoomActivity joinRoomInfo is null!");
            finish();
        }
        initDanmakuView();
        isEyeMode = SPUtils.getBoolean(this, "eye_mode", false);
    }

    @Override
    public void setViewsValue() {
        // Routes hardware volume keys to the music stream, which is the stream the class audio
        // plays on here.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        selectLineBtnEnable(false);
        initTitle();
        adjustChatLayout();
        // Order matters here. The presenter is created only after titles, layout listeners and
        // views are set up, and it joins immediately. The layout listeners fire after this method
        // returns, when mPresenter already exists, which initHandUpView needs.
        isMoveSurfaceViewMainArea = false;
        initView();
        mPresenter = new LargeClassRoomPresenter(this);
        mPresenter.joinRoom(mJoinRoomInfo);
    }

    private void initResource() {
        WcrClassJoinInfo.ClassInfo classInfo = mJoinRoomInfo.getClassInfo();
        // Both flags are compared to 1. Any other logo value makes the logos INVISIBLE, keeping
        // their space. Any other watermark value makes both watermark containers GONE.
        if (classInfo.isLogoShow() == 1) {
            if (classInfo.getSetLogoResource() == 1) {
                ivLogoOne.setImageResource(classInfo.getRoomLogoResource());
                largeClassFullScreenBgIvIcon.setImageResource(classInfo.getRoomLogoResource());
            }
            ivLogoOne.setVisibility(View.VISIBLE);
            largeClassFullScreenBgIvIcon.setVisibility(View.VISIBLE);
        } else {
            ivLogoOne.setVisibility(View.INVISIBLE);
            largeClassFullScreenBgIvIcon.setVisibility(View.INVISIBLE);
        }
        if (classInfo.isWatermarkShow() == 1) {
            rlWatermarkFull.setVisibility(View.VISIBLE);
            rlWatermarkWait.setVisibility(View.VISIBLE);
        } else {
            rlWatermarkFull.setVisibility(View.GONE);
            rlWatermarkWait.setVisibility(View.GONE);
        }

        // Only stores the URI. setWaterMarkPosition places the image and loads it with Glide once
        // the first layout pass runs.
        waterMarkUri = classInfo.getWaterMarkUri();
    }


    /**
     * 初始化标题
     */
    private void initTitle() {
        if (mJoinRoomInfo == null)
            return;
        WcrClassJoinInfo.ClassInfo classInfo = mJoinRoomInfo.getClassInfo();
        mClassStatus = classInfo.getClassState();
        // Only an ongoing class changes the two prepare hints. Other states keep the layout's text
        // until setPrepareHint replaces it.
        if (mClassStatus == ClassStatus.CLASS_ONGOING) {
            mTextViewPrepareHint.setText(getString(R.string.liveui_class_ongoing_left_title));
            mTvFullScreenPrepareHint.setText(getString(R.string.liveui_class_ongoing_left_title));
        }
        String teacherName = classInfo.getTeacherName();
        if (!TextUtils.isEmpty(teacherName)) {
            mTextViewTeacherName.setText(teacherName);
        }
        mLayoutTitleBar.setJoinInfo(mJoinRoomInfo);
        // Help requires a logged-in user. The help view gets class info only when the user token
        // is non-empty, matching the check in the onHelp callback.
        if(!TextUtils.isEmpty(mJoinRoomInfo.getUser().getUserToken()))
            mLayoutHelp.setClassInfo(mJoinRoomInfo);
        mLayoutTitleBar.setListener(new ClassTitleBar.SimpleListener() {
            @Override
            public void onBackClick(View view) {
                super.onBackClick(view);
                logTag(TAG, "The user clicks back");
                exitClassRoomTip();
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Refreshing needs confirmation. A confirmed answer goes to refreshConfirmed,
                // which shows a loading dialog and asks the presenter to refresh.
                PopOkCancelFragmentDialog dialog = new PopOkCancelFragmentDialog();
                dialog.setResultLister((isConfirmed) -> refreshConfirmed(isConfirmed));
                dialog.setHitText("确定刷新教室吗？");
                dialog.setModelDialog(true);
                dialog.show(LargeClassRoomActivity.this, "refreshConfirm");
            }

            @Override
            public void onSettingClick(View view) {
                super.onSettingClick(view);

                // Any settings dialog still showing is dismissed before a new one is built, so
                // only one instance is on screen. The field then points at the new instance.
                if (settingDialog != null && settingDialog.getDialog() != null && settingDialog.getDialog().isShowing()) {
                    settingDialog.dismissAllowingStateLoss();
                }
                // The third argument is the inverse of full screen: the dialog's video-chat switch
                // is on while the split layout with the chat panel is active.
                settingDialog = LargeClassSettingDialog.newInstance(isEyeMode, isDanmakuShow, !isVideoFullScreen, new LargeClassSettingDialog.Callback() {
                    @Override
                    public void onEyeModeChanged(DialogFragment dialog, boolean isEyeMode) {
                        // The filter is applied right away and then persisted, so onResume
                        // restores the same mode next time.
                        if (isEyeMode) {
                            openEye();
                        } else {
                            closeEye();
                        }
                        LargeClassRoomActivity.this.isEyeMode = isEyeMode;
                        SPUtils.putBoolean(LargeClassRoomActivity.this, "eye_mode", LargeClassRoomActivity.this.isEyeMode);
                    }

                    @Override
                    public void onDanmakuStatuseChanged(DialogFragment dialog, boolean isDanmakuShow) {
                        // Visibility changes immediately and the choice is persisted under
                        // Danmaku_Show, the key initDanmakuView reads.
                        LargeClassRoomActivity.this.isDanmakuShow = isDanmakuShow;
                        SPUtils.putBoolean(LargeClassRoomActivity.this, "Danmaku_Show", LargeClassRoomActivity.this.isDanmakuShow);
                        mDanmakuView.setVisibility(isDanmakuShow ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFreshen(DialogFragment dialog) {

                    }

                    @Override
                    public void onHelpSwitch(DialogFragment dialog) {
                        ToastUtils.show(LargeClassRoomActivity.this, "请切换线路");
                    }

                    @Override
                    public void onHelp(DialogFragment dialog) {
                        if(!TextUtils.isEmpty(mJoinRoomInfo.getUser().getUserToken()))
                            mLayoutHelp.helpClick();
                        else
                            ToastUtils.show(LargeClassRoomActivity.this,"请登录后发起求助");
                    }

                    @Override
                    public void onDanmakuSettingClicked(DialogFragment dialog) {
                        // The settings dialog closes before the danmaku dialog opens. The current
                        // transparency, position and size are passed in so the dialog can
                        // preselect them.
                        dialog.dismissAllowingStateLoss();
                        DanmakuSettingDialog
                                .newInstance(mDanmakuTransparency, mDanmakuPosition, (int) mDanmakuTextSize, new DanmakuSettingDialog.Callback() {


                                    @Override
                                    public void onBigStyleSelected(DialogFragment dialog) {
                                        // Each style button stores one of three fixed sizes (24,
                                        // 20 or 16), applies it to new danmaku and persists it as
                                        // an int.
                                        mDanmakuTextSize = 24f;
                                        DanmukuViewUtils.setDanmukuTextSize(mDanmakuTextSize);
                                        SPUtils.putInt(LargeClassRoomActivity.this, "Danmaku_TextSize", (int) mDanmakuTextSize);
                                    }

                                    @Override
                                    public void onMiddleStyleSelected(DialogFragment dialog) {
                                        mDanmakuTextSize = 20f;
                                        DanmukuViewUtils.setDanmukuTextSize(mDanmakuTextSize);
                                        SPUtils.putInt(LargeClassRoomActivity.this, "Danmaku_TextSize", (int) mDanmakuTextSize);

                                    }

                                    @Override
                                    public void onSmallStyleSelected(DialogFragment dialog) {
                                        mDanmakuTextSize = 16f;
                                        DanmukuViewUtils.setDanmukuTextSize(mDanmakuTextSize);
                                        SPUtils.putInt(LargeClassRoomActivity.this, "Danmaku_TextSize", (int) mDanmakuTextSize);
                                    }

                                    @Override
                                    public void onTransparencySelected(DialogFragment dialog, int transparency) {
                                        // Transparency is kept as a percentage and converted to a
                                        // fraction for the view: 80 becomes 0.8f.
                                        mDanmakuTransparency = transparency;
                                        SPUtils.putInt(LargeClassRoomActivity.this, "Danmaku_Transparency", mDanmakuTransparency);
                                        DanmukuViewUtils.setDanmukuTextTransparency(mDanmakuTransparency / 100f);
                                    }

                                    @Override
                                    public void onFullScreenSelected(DialogFragment dialog) {
                                        // Position codes go 0 top, 1 half and 2 full. The layout
                                        // uses the current display mode so the new height applies
                                        // at once, then the line cap is set from the same code.
                                        mDanmakuPosition = 2;
                                        SPUtils.putInt(LargeClassRoomActivity.this, "Danmaku_Position", mDanmakuPosition);
                                        setDanmakuPosition(isVideoFullScreen, mDanmakuPosition);
                                        DanmukuViewUtils.setMaxDanmakuLines(mDanmakuPosition);

                                    }

                                    @Override
                                    public void onHalfScreenSelected(DialogFragment dialog) {
                                        mDanmakuPosition = 1;
                                        SPUtils.putInt(LargeClassRoomActivity.this, "Danmaku_Position", mDanmakuPosition);
                                        setDanmakuPosition(isVideoFullScreen, mDanmakuPosition);
                                        DanmukuViewUtils.setMaxDanmakuLines(mDanmakuPosition);

                                    }

                                    @Override
                                    public void onTopScreenSelected(DialogFragment dialog) {
                                        mDanmakuPosition = 0;
                                        SPUtils.putInt(LargeClassRoomActivity.this, "Danmaku_Position", mDanmakuPosition);
                                        setDanmakuPosition(isVideoFullScreen, mDanmakuPosition);
                                        DanmukuViewUtils.setMaxDanmakuLines(mDanmakuPosition);

                                    }
                                }).show(LargeClassRoomActivity.this, "");

                    }

                    @Override
                    public void isVideoChatOpen(DialogFragment dialog, boolean isSwitched) {
                        // isSwitched true means the split layout, so full screen is its inverse.
                        // The steps that follow match onFullScreenSwitchClick.
                        isVideoFullScreen = !isSwitched;
                        mFullScreenSwitchIv.setSelected(isVideoFullScreen);
                        setIsVideoFullScreen(isVideoFullScreen);
                        switchFullScreenMode();
                        setWaterMarkPosition(isVideoFullScreen);
                        setWebWaterMarkPosition(isVideoFullScreen);
                        setDanmakuPosition(isVideoFullScreen, mDanmakuPosition);

                    }

                    @Override
                    public void onSwitchLine(DialogFragment dialog, int position) {
                        // Line switching is refused silently while the teacher is offline or
                        // before the presenter has enabled the line button.
                        if (mPresenter != null && !mPresenter.isTeacherOnline())
                            return;
                        if (!selectLineBtnEnable) {
                            return;
                        }
                        mPresenter.switchLine(position);
                    }
                });
                // linesInfo and currentPosition are whatever setVideoLinesInfo and
                // setSelectedLinePosition last stored. linesInfo stays null until a list arrives.
                settingDialog.setLineList(linesInfo)
                        .setCurrentPosition(currentPosition)
                        .setShowLine(isShowLine)
                        .show(LargeClassRoomActivity.this, "");

            }


            @Override
            public void onTitleShowHidden(boolean isShow) {
                super.onTitleShowHidden(isShow);
                // Hiding the title bar also dismisses the line-selection popup, so it never floats
                // without its anchor.
                if (!isShow) {
                    if (mSelectLinesPop != null && mSelectLinesPop.isShowing())
                        mSelectLinesPop.dismiss();
                }
            }
        });
    }

    /**
     * 初始化view的值
     */
    private void initView() {
        // Zoom starts disabled and startClass turns it on. Double-tap is off, the scale is capped
        // at 3x, and an overzoom factor of 1 stops gestures exactly at the limits.
        zoomableLayout.getController().getSettings()
                .setMaxZoom(3f)
                .setOverzoomFactor(1f)
                .setDoubleTapEnabled(false)
                .setZoomEnabled(false);
        setFullScreenSwitchIvPosition();
        showChatRoom();
        // The online-count button and the notice close button both return to the chat panel. The
        // notice button also clears the unread red dot.
        mOnlineNumBtn.setOnClickListener(v -> onOnlineNumClicked(v));
        mNoticeBtn.setOnClickListener(v -> onNoticeClicked(v));
        mNoticeCloseBtn.setOnClickListener(v -> onNoticeCloseClicked(v));
    }


    private void onOnlineNumClicked(View v) {
        showChatRoom();
    }

    private void onNoticeClicked(View v) {
        goneView(mNoticeRedIcon);
        showNotice();
    }

    private void onNoticeCloseClicked(View v) {
        showChatRoom();
    }


    /**
     * 信息页面  通知聊天界面
     */
    private void showChatRoom() {
        // The chat and notice panels share one slot: showing one always removes the other.
        showView(roomChatly);
        goneView(mNoticeContent);
    }

    private void showNotice() {
        goneView(roomChatly);
        showView(mNoticeContent);
    }

    /**
     * 申请校验权限
     */
    @Override
    @SuppressLint("CheckResult")
    public void requestPermissions() {
        //在初始化数据里面调用这个权限,或者哪里使用权限,哪里进行校验
        mRxPermissions
                .requestEach(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(permission -> onPermissionResult(permission));
    }

    /**
     * requestEach emits one Permission per requested name, so this runs once for each of the four
     * permissions. Both denied branches show the same toast and never-ask-again prompt. They
     * differ only in the log text, which separates a denial that may be asked again (rationale
     * true) from one with the system prompt suppressed.
     */
    private void onPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            logTag(TAG, "requestPermissions granted ---> permission.name = " + permission.name);
        } else if (permission.shouldShowRequestPermissionRationale) {
            logTag(TAG, "requestPermissions shouldShowRequestPermissionRationale ---> permission.name = " + permission.name);
            showToast(R.string.liveui_rationale_camera_record_note);
            checkDeniedPermissionsNeverAskAgain(getString(R.string.liveui_rationale_record_audio_camera));
        } else {
            logTag(TAG, "requestPermissions ---> permission.name = " + permission.name);
            showToast(R.string.liveui_rationale_camera_record_note);
            checkDeniedPermissionsNeverAskAgain(getString(R.string.liveui_rationale_record_audio_camera));
        }
    }

    /**
     * 显示连麦已开启的提示气泡
     */
    private void showVideoCallEnablePop() {

        // No bubble is shown while the activity is paused, because a popup cannot attach to a
        // window that is not in the foreground.
        if (isActivityPause()) {
            return;
        }
        if (mVideoCallEnablePop == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.liveui_popup_window_video_call_enable, null);
            // The bubble is focusable and has a transparent background, so touches outside it
            // dismiss it.
            mVideoCallEnablePop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mTvVideoCallEnablePop = view.findViewById(R.id.liveui_video_call_enable_pop_tv);
            mVideoCallEnablePop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int[] location = new int[2];

            mImageHandUp.getLocationOnScreen(location);

            int w = view.getWidth();
            int h = view.getHeight();

            // A freshly inflated view has no size yet, so it is measured with UNSPECIFIED specs to
            // get its natural width and height.
            if (w == 0 || h == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                //获取需要显示的布局的宽高
                w = view.getMeasuredWidth();
                h = view.getMeasuredHeight();
            }
            // The bubble sits to the left of the hand-up button and is centered on it vertically.
            // Example: button at (1800, 500), bubble 300x60, container height 150 gives x = 1500
            // and y = 500 + 75 - 30 = 545.
            mVideoCallEnablePopOffsetX = location[0] - w;
            mVideoCallEnablePopOffsetY = location[1] + ((mHandUpViewHeight / 2) - (h / 2));
            mVideoCallEnablePop.showAtLocation(mFlHandupParentLayout, Gravity.NO_GRAVITY, mVideoCallEnablePopOffsetX, mVideoCallEnablePopOffsetY);
        } else {
            mVideoCallEnablePop.showAtLocation(mFlHandupParentLayout, Gravity.NO_GRAVITY, mVideoCallEnablePopOffsetX, mVideoCallEnablePopOffsetY);
        }
        if (mTvVideoCallEnablePop != null) {
            // The hint text is refreshed on every showing, so it follows the current display mode
            // even though the popup is reused.
            if(isVideoFullScreen){
                mTvVideoCallEnablePop.setText("连麦已开启，可退出全屏举手发言");
            }else{
                mTvVideoCallEnablePop.setText(R.string.liveui_video_call_enable_pop_hint);
            }
        }

        // Each call posts its own 3 s dismiss. dismissVideoCallEnablePop does nothing while the
        // activity is paused.
        if (mVideoCallEnablePop != null) {
            // 3s dismiss
            frameLayoutFullScreen.postDelayed(() -> dismissVideoCallEnablePop(), 3 * 1000);
        }
    }


    /**
     * 设置全屏和退出全屏按钮的位置
     */
    public void setFullScreenSwitchIvPosition() {
        // Posted so that the margin is computed after the frame has been laid out and reports a
        // real width.
        mFullScreenSwitchIv.post(() -> adjustFullScreenSwitchMargin());
    }

    private void adjustFullScreenSwitchMargin() {
        DisplayMetrics dm = Utils.getDiaplayMetrics(this);
        if (dm == null) {
            return;
        }
        if (null != frameLayoutFullScreen) {
            // The button is shifted in by the side gap between screen and frame, plus 6 dp.
            // Example: a 2340 px screen with a 1920 px frame gives (2340 - 1920) / 2 = 210 px,
            // plus 6 dp.
            int rightMargin = (dm.widthPixels - frameLayoutFullScreen.getWidth()) / 2;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFullScreenSwitchIv.getLayoutParams();
            params.rightMargin = rightMargin + Utils.dp2px(this, 6f);
            mFullScreenSwitchIv.setLayoutParams(params);
        }
    }

    private void adjustChatLayout() {
        // Sizes are unknown until layout, so all geometry waits for the frame's global layout
        // callback.
        frameLayoutFullScreen.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isInitMainVideo) {
                    isInitMainVideo = true;
                    // The first run captures the real frame size. The full-screen height and the
                    // derived 16:9 and 3:4 widths are replaced with values based on the frame
                    // instead of the display.
                    mainVideoAreaWidth = frameLayoutFullScreen.getWidth();
                    mainVideoAreaHeight = frameLayoutFullScreen.getHeight();
                    mFullScreenHeight = mainVideoAreaHeight;
                    mFullScreenAdapterWidth = mFullScreenHeight / 9 * 16;
                    mFullScreenVideoMaxWidth = mFullScreenAdapterWidth / 4 * 3;
                    // ppt & video Zego
                    mainVideoX = frameLayoutFullScreen.getX();
                    mainVideoY = frameLayoutFullScreen.getY();
                    mainVideoWindowX = mSurfaceViewMainArea.getX();
                    mainVideoWindowY = mSurfaceViewMainArea.getY();
                    // Watermark and danmaku need the captured sizes, so they are placed here
                    // rather than in initData.
                    setWaterMarkPosition(isVideoFullScreen);
                    setDanmakuPosition(isVideoFullScreen, mDanmakuPosition);
                }

                // Example for a 1920x1080 frame: the chat is 1920*320/1280 = 480 wide and
                // 1080*480/720 = 720 tall, placed at windowX + 1440 and windowY + 360.
                chatAreaWidth = mainVideoAreaWidth * 320 / 1280;
                chatAreaHeight = mainVideoAreaHeight * 480 / 720;
                chatAreaX = mainVideoWindowX + (mainVideoAreaWidth - chatAreaWidth);
                chatAreaY = mainVideoWindowY + (mainVideoAreaHeight - chatAreaHeight);
                // The listener removes itself on its first call, so each adjustChatLayout call
                // results in exactly one recomputation.
                frameLayoutFullScreen.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                logTag(TAG, "videoW:" + mainVideoAreaWidth + " videoH:" +
                        mainVideoAreaHeight + " mainVideoX:" + mainVideoX + " mainVideoY:" + mainVideoY +
                        " mainVideoWindowX:" + mainVideoWindowX +
                        " mainVideoWindowY:" + mainVideoWindowY);
                setSurfaceViewMainArea();

                // 修改聊天区域布局
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(chatAreaWidth, chatAreaHeight);
                logTag(TAG, "chatAreaX:" + chatAreaX + " chatAreaY:" + chatAreaY + " chatAreaWidth:" +
                        chatAreaWidth + " chatAreaHeight:" + chatAreaHeight);
                layoutParams.width = chatAreaWidth;
                layoutParams.height = chatAreaHeight;
                if (mChatAreaLayout != null) {
                    mChatAreaLayout.setLayoutParams(layoutParams);
                    mChatAreaLayout.setX(chatAreaX);
                    mChatAreaLayout.setY(chatAreaY);
                }

                // The teacher name box is a quarter of the width and a sixth of the full height,
                // with its bottom on the top third line. For a 1920x1080 frame it is 480x180 at x
                // = windowX + 1440 and y = windowY + 180.
                FrameLayout.LayoutParams textNameParams = new FrameLayout.LayoutParams(mainVideoAreaWidth / 4, mFullScreenHeight / 6);
                textNameParams.width = mainVideoAreaWidth / 4;
                textNameParams.height = mFullScreenHeight / 6;
                if (mTextViewTeacherName != null) {
                    mTextViewTeacherName.setLayoutParams(textNameParams);
                    mTextViewTeacherName.setX(mainVideoWindowX + mainVideoAreaWidth / 4 * 3);
                    mTextViewTeacherName.setY(mainVideoWindowY + mFullScreenHeight / 3 - textNameParams.height);
                }
            }
        });


        showView(mSurfaceViewMainArea);
        // Builds the hand-up animator once the container has been measured, because the animation
        // range depends on its height. It runs once for each adjustChatLayout call.
        mFlHandupParentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initHandUpView();
                mFlHandupParentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    @Override
    public void showVideoCallView() {
        // Re-places the main surface for the current mode first, then removes it so it does not
        // compete with the video-call surfaces.
        setSurfaceViewMainArea();
        goneMainSurfaceView();
        // Split geometry for a 1920x1080 frame: the main tile is 1440x1080 at the window origin,
        // and the teacher tile is 480x360 at windowX + 1440 in the top-right corner.
        int width = mainVideoAreaWidth * 3 / 4;
        int height = mainVideoAreaHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.width = width;
        params.height = height;
        int widthT = mainVideoAreaWidth / 4;
        int heightT = mainVideoAreaHeight / 3;
        float xT = mainVideoWindowX + mainVideoAreaWidth * 3f / 4f;
        float yT = mainVideoWindowY;
        FrameLayout.LayoutParams paramsT = new FrameLayout.LayoutParams(widthT, heightT);
        paramsT.width = widthT;
        paramsT.height = heightT;
        // In full screen the centered layout decides between teacher and courseware. The split
        // branch below either gives the teacher the main area or puts the courseware there with
        // the teacher in the corner.
        if (isVideoFullScreen) {
            setFullScreenTeacherAndDocVideoLocation();
        } else {
            if (isTeacherOnPlatForm) {
                // 老师上台：老师画面占主区域
                mFlRemoteTeacherVideo.setLayoutParams(params);
                mFlRemoteTeacherVideo.setX(mainVideoWindowX);
                mFlRemoteTeacherVideo.setY(mainVideoWindowY);
                showView(mFlRemoteTeacherVideo);
                showView(mTextureViewTeacher);
                hideView(mTextureViewPptZego);
            } else {
                // 老师未上台：主区域显示课件，老师画面在右上角
                mTextureViewPptZego.setLayoutParams(params);
                mTextureViewPptZego.setX(mainVideoWindowX);
                mTextureViewPptZego.setY(mainVideoWindowY);
                showView(mTextureViewPptZego);
                //teacher
                mFlRemoteTeacherVideo.setLayoutParams(paramsT);
                mFlRemoteTeacherVideo.setX(xT);
                mFlRemoteTeacherVideo.setY(yT);
                showView(mFlRemoteTeacherVideo);
                showView(mTextureViewTeacher);
            }
        }

        // self-user
        showView(mFlLocalVideoArea);
        showView(mTextureViewLocalVideo);

        // Posted on mFlPptArea rather than mHandler, so removing mRunnableGoneHangUpIv does not
        // cancel this 3 s hide.
        mFlPptArea.postDelayed(() -> hideHangUpImage(), 3000);
    }

    /**
     * 根据是否全屏设置答题区布局
     */
    private void setLayoutQUestion() {
        // Both modes use the centered 3:4 width and full height. Full screen centers the area, for
        // example (1920 - 1440) / 2 = 240, and removes the side column. Split mode aligns it to
        // the window origin and keeps the column.
        if (isVideoFullScreen) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mFullScreenVideoMaxWidth, mFullScreenHeight);
            mLayoutQuestion.setLayoutParams(layoutParams);
            mLayoutQuestion.setX((mFullScreenAdapterWidth - layoutParams.width) / 2);
            goneView(mLayoutQuestionOther);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mFullScreenVideoMaxWidth, mFullScreenHeight);
            mLayoutQuestion.setLayoutParams(layoutParams);
            mLayoutQuestion.setX(mainVideoWindowX);
            showView(mLayoutQuestionOther);
        }
    }

    /**
     * 宽高变化
     */
    private void setDanmakuPosition(boolean isFullScreen, int danmakuPosition) {
        // Height follows the position code: a third for top, a half for half screen, full for full
        // screen. Width is the 3:4 slice in full screen and three quarters of the main area in
        // split mode.
        if (mDanmakuView == null) {
            return;
        }
        if (isFullScreen) {
            if (danmakuPosition == 0) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mFullScreenVideoMaxWidth, mFullScreenHeight / 3);
                layoutParams.gravity = Gravity.TOP;
                mDanmakuView.setLayoutParams(layoutParams);
            } else if (danmakuPosition == 1) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mFullScreenVideoMaxWidth, mFullScreenHeight / 2);
                layoutParams.gravity = Gravity.TOP;
                mDanmakuView.setLayoutParams(layoutParams);
            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mFullScreenVideoMaxWidth, mFullScreenHeight);
                mDanmakuView.setLayoutParams(layoutParams);
            }
            // Only the horizontal center is set in full screen, for example (1920 - 1440) / 2 =
            // 240. The vertical position comes from gravity.
            mDanmakuView.setX((mFullScreenAdapterWidth - mFullScreenVideoMaxWidth) / 2);
        } else {
            // The params are built at full height first, then the height is narrowed per position
            // before being applied. Example: a 1080 px area with code 1 ends up 540 px tall.
            int viewWidth = mainVideoAreaWidth * 3 / 4;
            int viewHeight = mainVideoAreaHeight;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            if (danmakuPosition == 0) {
                viewHeight = mainVideoAreaHeight / 3;
                layoutParams.gravity = Gravity.TOP;
            } else if (danmakuPosition == 1) {
                viewHeight = mainVideoAreaHeight / 2;
                layoutParams.gravity = Gravity.TOP;
            } else {
                layoutParams.gravity = Gravity.FILL;
            }
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
            mDanmakuView.setLayoutParams(layoutParams);
            mDanmakuView.setX(mainVideoWindowX);
            mDanmakuView.setY(mainVideoWindowY);
        }
    }

    /**
     * 宽高变化
     */
    public void setTeacherAndDocVideoLocation() {
        // Only positions the courseware and teacher views in their split-mode slots, without
        // changing their visibility. switchFullScreenMode uses it to stage positions before a
        // later call shows them.
        int width = mainVideoAreaWidth * 3 / 4;
        int height = mainVideoAreaHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.width = width;
        params.height = height;

        int widthT = mainVideoAreaWidth / 4;
        int heightT = mainVideoAreaHeight / 3;
        float xT = mainVideoWindowX + mainVideoAreaWidth * 3f / 4f;
        float yT = mainVideoWindowY;
        FrameLayout.LayoutParams paramsT = new FrameLayout.LayoutParams(widthT, heightT);
        paramsT.width = widthT;
        paramsT.height = heightT;
        mTextureViewPptZego.setLayoutParams(params);
        mTextureViewPptZego.setX(mainVideoWindowX);
        mTextureViewPptZego.setY(mainVideoWindowY);

        //teacher
        mFlRemoteTeacherVideo.setLayoutParams(paramsT);
        mFlRemoteTeacherVideo.setX(xT);
        mFlRemoteTeacherVideo.setY(yT);
    }

    public void setFullScreenTeacherAndDocVideoLocation() {
        // Teacher and courseware share the same centered slot and LayoutParams. The on-platform
        // flag decides which of them is visible.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mFullScreenVideoMaxWidth, mFullScreenHeight);
        mFlRemoteTeacherVideo.setLayoutParams(params);
        mFlRemoteTeacherVideo.setX((mFullScreenAdapterWidth - mFullScreenVideoMaxWidth) / 2);
        mTextureViewPptZego.setLayoutParams(params);
        mTextureViewPptZego.setX((mFullScreenAdapterWidth - mFullScreenVideoMaxWidth) / 2);
        if (isTeacherOnPlatForm) {
            showView(mFlRemoteTeacherVideo);
            showView(mTextureViewTeacher);
            goneView(mTextureViewPptZego);
        } else {
            showView(mTextureViewPptZego);
            goneView(mFlRemoteTeacherVideo);
            goneView(mTextureViewTeacher);
        }
    }

    private void hideHangUpImage() {
        goneView(mImageViewHangUp);
    }

    public void setSurfaceViewMainArea() {
        FrameLayout.LayoutParams params;
        // The flag chooses between the centered 3:4 box used for TM playback in full screen and
        // the whole main area. Example: 1920 and 1440 center it at x = 240.
        if (isMoveSurfaceViewMainArea) {
            params = new FrameLayout.LayoutParams(mFullScreenVideoMaxWidth, mFullScreenHeight);
            mSurfaceViewMainArea.setLayoutParams(params);
            mSurfaceViewMainArea.setX((mFullScreenAdapterWidth - mFullScreenVideoMaxWidth) / 2);
            mSurfaceViewMainArea.setY(mainVideoWindowY);
        } else {
            params = new FrameLayout.LayoutParams(mainVideoAreaWidth, mainVideoAreaHeight);
            mSurfaceViewMainArea.setLayoutParams(params);
            mSurfaceViewMainArea.setX(mainVideoWindowX);
            mSurfaceViewMainArea.setY(mainVideoWindowY);
        }
    }

    /**
     * 宽高变化
     */
    private void setWaterMarkPosition(boolean isFullScreen) {
        // Without a URI the image watermark is removed. Otherwise it takes the same slot as the
        // content in the current mode.
        if (waterMarkUri != null) {
            if (isFullScreen) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mFullScreenVideoMaxWidth, mFullScreenHeight);
                mIvWatermark.setLayoutParams(layoutParams);
                mIvWatermark.setX((mFullScreenAdapterWidth - mFullScreenVideoMaxWidth) / 2);
            } else {
                int viewWidth = mainVideoAreaWidth * 3 / 4;
                int viewHeight = mainVideoAreaHeight;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                layoutParams.width = viewWidth;
                layoutParams.height = viewHeight;
                mIvWatermark.setLayoutParams(layoutParams);
                mIvWatermark.setX(mainVideoWindowX);
                mIvWatermark.setY(mainVideoWindowY);
            }
            // Glide loads only when the view becomes visible again, so relayouts on mode switches
            // do not reload the image.
            if (mIvWatermark.getVisibility() != View.VISIBLE) {
                showView(mIvWatermark);
                Glide.with(this).load(waterMarkUri).into(mIvWatermark);
            }
        } else {
            goneView(mIvWatermark);
        }
    }

    /**
     * 宽高变化
     */
    private void setWebWaterMarkPosition(boolean isFullScreen) {
        // Layout mirrors the image watermark. Unlike it, the page reloads on every call, with the
        // text URI-encoded into the query string.
        if (!TextUtils.isEmpty(mWaterMarkText)) {
            if (isFullScreen) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mFullScreenVideoMaxWidth, mFullScreenHeight);
                mWebWatermark.setLayoutParams(layoutParams);
                mWebWatermark.setX((mFullScreenAdapterWidth - mFullScreenVideoMaxWidth) / 2);
            } else {
                int viewWidth = mainVideoAreaWidth * 3 / 4;
                int viewHeight = mainVideoAreaHeight;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                layoutParams.width = viewWidth;
                layoutParams.height = viewHeight;
                mWebWatermark.setLayoutParams(layoutParams);
                mWebWatermark.setX(mainVideoWindowX);
                mWebWatermark.setY(mainVideoWindowY);
            }

            showView(mWebWatermark);
            mWebWatermark.loadUrl("file:///android_asset/water_mark.html?watermark=" + Uri.encode(mWaterMarkText) + "&randomTime=" + randomTime);
        } else {
            goneView(mWebWatermark);
        }
    }

    private void dismissVideoCallEnablePop() {
        // A paused activity skips the dismiss, so a bubble whose timer fires in the background is
        // dismissed by onStop or onDestroy instead.
        if (mVideoCallEnablePop != null && !isActivityPause()) {
            mVideoCallEnablePop.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        logTag(TAG, "LargeClassRoomActivity is onStart");
        // When returning in full screen with the teacher online and the class ongoing, the loading
        // background is cleared, since playback resumes through the presenter.
        if (mPresenter != null) {
            mPresenter.onStart();
            if(isVideoFullScreen&&mPresenter.isTeacherOnline()&&mClassStatus == ClassStatus.CLASS_ONGOING){
                fullScreenLoadingShow(false);
            }
        }
    }

    @OnClick(R2.id.largeclass_full_screen_switch_iv)
    public void onFullScreenSwitchClick() {
        // The switch's selected state is the source of truth: toggling it flips the mode. The
        // presenter is told before switchFullScreenMode, so its flag is already updated when
        // setTMURL and the players are called.
        mFullScreenSwitchIv.setSelected(!mFullScreenSwitchIv.isSelected());
        isVideoFullScreen = mFullScreenSwitchIv.isSelected();
        setIsVideoFullScreen(isVideoFullScreen);
        this.switchFullScreenMode();
        setWaterMarkPosition(isVideoFullScreen);
        setWebWaterMarkPosition(isVideoFullScreen);
        setDanmakuPosition(isVideoFullScreen, mDanmakuPosition);
    }

    /**
     * Four cases are handled: full screen with or without a video call, and split with or without
     * one. The background and question area are updated first because both depend only on
     * isVideoFullScreen.
     */
    private void switchFullScreenMode() {
        setBgView();
        setLayoutQUestion();
        logTag(TAG, "switchFullScreenMode ---> isVideoFullScreen = " + isVideoFullScreen);
        if (isVideoFullScreen) {
            goneView(mChatAreaLayout);
            goneView(mTextViewTeacherName);
            // Full screen during a call stops the TM player and plays the teacher and courseware
            // SDK videos in the centered slot.
            if (isLianMaiState) {
                isMoveSurfaceViewMainArea = false;
                setSurfaceViewMainArea();
                setFullScreenTeacherAndDocVideoLocation();
                stopTMPlayer();
                goneMainSurfaceView();
                playDocumentViewVideo();
                playTeacherSDKVideo();
                fullScreenLoadingShow(false);
            } else {
                // Full screen without a call moves the main surface into the centered box. It
                // stops the SDK videos, then restarts the TM player after the presenter refreshes
                // its URL.
                isMoveSurfaceViewMainArea = true;
                setSurfaceViewMainArea();
                goneView(mTextureViewPptZego);
                goneView(mFlRemoteTeacherVideo);
                showView(mSurfaceViewMainArea);

                stopTeacherSdkVideo();
                stopDocumentViewVideo();
                if(mPresenter!=null){
                    mPresenter.setTMURL();
                    stopTMPlayer();
                    playTMPlayer();
                }
            }
        } else {
            // Back to split mode, the chat panel and teacher name return and the presenter's TM
            // URL is refreshed before either branch runs.
            isMoveSurfaceViewMainArea = false;
            showView(mChatAreaLayout);
            showView(mTextViewTeacherName);
            logTag(TAG, "switchFullScreenMode ---> isLianMaiState = " + isLianMaiState);
            if (mPresenter != null) {
                mPresenter.setTMURL();
            }
            // A call in progress keeps the SDK videos and rebuilds the call layout through
            // showVideoCallView. The TM player is stopped.
            if (isLianMaiState) {
                setSurfaceViewMainArea();
                playDocumentViewVideo();
                playTeacherSDKVideo();
                showVideoCallView();
                stopTMPlayer();
            } else {
                stopTeacherSdkVideo();
                stopDocumentViewVideo();
                goneView(mTextureViewPptZego);
                goneView(mFlRemoteTeacherVideo);
                setTeacherAndDocVideoLocation();
                stopTMPlayer();
                playTMPlayer();
                // Re-registers the one-shot layout listeners. The hand-up listener also runs
                // initHandUpView again, which replaces mAnimatorHandUpShow with one built from the
                // current measured size unless a hand-up animation is running.
                adjustChatLayout();
            }
        }
    }

    @Override
    public void setHandUpCanClick(boolean canClick) {
        // The presenter controls whether the hand-up button can be tapped, for example while video
        // calls are not open.
        mImageHandUp.setClickable(canClick);
    }

    public void setIsVideoFullScreen(boolean isVideoFullScreen) {
        if (mPresenter != null) {
            mPresenter.setIsVideoFullScreen(isVideoFullScreen);
        }
    }

    @Override
    public void playTeacherSDKVideo() {
        if (mPresenter != null) {
            mPresenter.playTeacherSdkVideo(mTextureViewTeacher);
        }
    }

    @Override
    public void playDocumentViewVideo() {
        if (mPresenter != null) {
            mPresenter.playDocumentViewVideo(mTextureViewPptZego);
        }
    }

    @Override
    public void stopDocumentViewVideo() {
        if (mPresenter != null) {
            mPresenter.stopDocumentViewVideo();
        }
    }

    @Override
    public void stopTeacherSdkVideo() {
        if (mPresenter != null) {
            mPresenter.stopTeacherSdkVideo();
        }
    }

    public void playTMPlayer() {
        if (mPresenter != null) {
            mPresenter.playTMPlayer();
        }
    }

    public void stopTMPlayer() {
        if (mPresenter != null) {
            mPresenter.stopTMPlayer();
        }
    }

    @Override
    public void showWeakNetWorkPop(int autoChangeLineCount, int lineCount) {

    }

    @Override
    public void showNetWorkPoorToast(String noticeContent) {
        // Nothing is shown while paused or finishing, since the popup needs a live window.
        if (isActivityPause()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // The toast popup is created once and reused. It is not focusable and ignores outside
        // touches, so it does not block the classroom while visible.
        if (mToastNetWork == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.liveui_popup_window_weak_net_toast_layout, null);
            mToastNetWork = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mToastNetWork.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mToastNetWork.setFocusable(false);
            mToastNetWork.setOutsideTouchable(false);
        }

        View contentView = mToastNetWork.getContentView();
        if (contentView != null) {
            TextView noticeToastText = contentView.findViewById(R.id.text_view_pop_notice_toast);
            noticeToastText.setText(noticeContent);
        }

        mToastNetWork.showAtLocation(mFlPptArea, Gravity.CENTER, 0, 0);
        // A poor-network toast also turns on the loading background, and dismissNetWorkPoorToast
        // turns it off again.
        fullScreenLoadingShow(true);
    }

    private PopupWindow mToastNetWork;

    @Override
    public void dismissNetWorkPoorToast() {
        fullScreenLoadingShow(false);
        if (mToastNetWork != null && mToastNetWork.isShowing()) {
            mToastNetWork.dismiss();
        }
    }

    @Override
    public void goneMainSurfaceView() {
        goneView(mSurfaceViewMainArea);
    }

    @Override
    public void showMainSurfaceView() {
        // Full screen during a call leaves the main surface alone, because the centered teacher or
        // courseware view occupies that slot.
        if (isLianMaiState && isVideoFullScreen) {
        } else {
            showView(mSurfaceViewMainArea);
        }
    }


    private PopupWindow mWeakNetWorkPop;

    @BindView(R2.id.img_chat_input_tag)
    ImageView mImageViewChatTag;
    @BindView(R2.id.text_view_teacher_name)
    TextView mTextViewTeacherName;


    /**
     * Width of the centered 3:4 content box in full screen, three quarters of the 16:9 width. Set
     * in initData and replaced on the first layout pass.
     */
    private int mFullScreenVideoMaxWidth;

    @Override
    public void onStop() {
        super.onStop();
        // Popups are dismissed on stop so they do not outlive the visible window, and the
        // presenter gets its own stop hook.
        if (mVideoCallEnablePop != null) {
            mVideoCallEnablePop.dismiss();
        }
        if (mSelectLinesPop != null) {
            mSelectLinesPop.dismiss();
        }
        if (mPresenter != null) {
            mPresenter.onStop();
        }
        logTag(TAG, "LargeClassRoomActivity is onStop");
    }

    /**
     * @param isLianMaiState 是否是连麦状态
     */
    @Override
    public void setIsLianMaiState(boolean isLianMaiState) {
        this.isLianMaiState = isLianMaiState;
    }

    /**
     * 禁言状态
     *
     * @param isUnspeak true 禁言，隐藏聊天入口
     */
    @Override
    public void unspeakState(boolean isUnspeak) {
        // Muting also closes an open input dialog, so a message cannot be sent after the mute
        // arrives.
        if (isUnspeak) {
            goneView(mImageViewChatTag);
            if (dlg != null && dlg.getDialog() != null&&dlg.getDialog().isShowing()) {
                dlg.dismissAllowingStateLoss();
            }
        } else {
            showView(mImageViewChatTag);
        }
    }

    @OnClick(R2.id.img_chat_input_tag)
    public void sendMessage() {
        // The chat panel is shown first, so the sent message is visible even if the notice panel
        // was open.
        showChatRoom();
        if (isCanChat) {
            dlg = ChatInputDialog.newInstance(new ChatInputDialog.SimpleCallback() {
                @Override
                public void onSend(String message, DialogFragment dialog) {
                    // Empty input keeps the dialog open with a toast. The dialog closes only after
                    // a message is handed to a non-null chat view.
                    if (!TextUtils.isEmpty(message)) {
                        if (mChatView != null) {
                            mChatView.sendChatMessage(message);
                            // The sender's own message becomes a danmaku here at once. The remote
                            // listener in joinRoomSuccess skips messages flagged isLocalSender ==
                            // 1, so it is not added twice.
                            DanmukuViewUtils.addDanmaku(0, true, true, message, LargeClassRoomActivity.this, mDanmakuTextSize);
                            dialog.dismissAllowingStateLoss();
                        }
                    } else {
                        showToast(R.string.liveui_fc_cannotsend_empty_text);
                    }
                }
            }, false);
            if (!dlg.isVisible())
                dlg.show(LargeClassRoomActivity.this, "sendMsgDialog");
        } else {
            showToast("系统全体禁言");
        }
    }

    /**
     * 开始连麦
     */
    @Override
    public void startLianMai() {
        // The teacher's device state is applied when the call starts. The camera-off icon shows
        // only if the video is closed, and the sound icon level reflects the mic.
        isLianMaiState = true;
        if (isTeacherOpenVideo) {
            goneView(mStreamDeviceStatusImg);
        } else {
            showView(mStreamDeviceStatusImg);
        }
        showView(mImageViewSoundLevelTeacher);
        if (isTeacherOpenMic) {
            mImageViewSoundLevelTeacher.setImageLevel(1);
        } else {
            mImageViewSoundLevelTeacher.setImageLevel(0);
        }
    }

    /**
     * 结束连麦
     */
    @Override
    public void endLianMai() {
        // Clears the call state and teacher indicators, then re-runs the layout dispatcher so the
        // non-call branch of the current mode takes over.
        isLianMaiState = false;
        goneView(mStreamDeviceStatusImg);
        goneView(mImageViewSoundLevelTeacher);

        switchFullScreenMode();
    }

    @Override
    public void onUndefined(String body) {
        JSONObject jsonObject;
        try {
            // Expects a body shaped like {"command":{"CHName":"X","ENName":"Y"}} and names X or Y
            // by locale. A missing command object throws and is only logged. A missing name yields
            // an empty string in the toast.
            jsonObject = new JSONObject(body);
            jsonObject = jsonObject.getJSONObject("command");
            if(LocalUtils.isCnOrTw(getApplicationContext())){
                String name = jsonObject.optString("CHName", "");
                ToastUtils.show(getApplicationContext(), String.format("当前版本不支持展示%s，下课后赶快更新客户端吧", name));
            }else{
                String name = jsonObject.optString("ENName", "");
                ToastUtils.show(getApplicationContext(), String.format("The current version does not support displaying %s , update after class", name));
            }
        } catch (JSONException e) {
            loge(e + "");
        }
    }


    /**
     * 老师端是否在连麦 显示ppt或者老师
     *
     * @param isTeacherOnPlatForm 老师端是否在连麦，否则显示互动ppt
     */
    @Override
    public void setTeacherOnPlatformState(boolean isTeacherOnPlatForm) {
        this.isTeacherOnPlatForm = isTeacherOnPlatForm;
        // A change of who is on the platform can swap teacher and courseware between the main area
        // and the corner, so the whole layout is recomputed.
        switchFullScreenMode();
    }

    @Override
    public void updateTeacherOnPlatformView() {
        // Repositions without restarting playback, using the same geometry as showVideoCallView.
        // In the on-platform branch only the courseware visibility changes.
        if (isVideoFullScreen) {
            setFullScreenTeacherAndDocVideoLocation();
        } else {
            if (isTeacherOnPlatForm) {
                int width = mainVideoAreaWidth * 3 / 4;
                int height = mainVideoAreaHeight;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.width = width;
                params.height = height;
                mFlRemoteTeacherVideo.setLayoutParams(params);
                mFlRemoteTeacherVideo.setX(mainVideoWindowX);
                mFlRemoteTeacherVideo.setY(mainVideoWindowY);
                goneView(mTextureViewPptZego);
            } else {
                int width = mainVideoAreaWidth * 3 / 4;
                int height = mainVideoAreaHeight;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.width = width;
                params.height = height;
                mTextureViewPptZego.setLayoutParams(params);
                mTextureViewPptZego.setX(mainVideoWindowX);
                mTextureViewPptZego.setY(mainVideoWindowY);
                showView(mTextureViewPptZego);

                //teacher
                int widthT = mainVideoAreaWidth / 4;
                int heightT = mainVideoAreaHeight / 3;
                float xT = mainVideoWindowX + mainVideoAreaWidth * 3f / 4f;
                float yT = mainVideoWindowY;
                FrameLayout.LayoutParams paramsT = new FrameLayout.LayoutParams(widthT, heightT);
                paramsT.width = widthT;
                paramsT.height = heightT;
                mFlRemoteTeacherVideo.setLayoutParams(paramsT);
                mFlRemoteTeacherVideo.setX(xT);
                mFlRemoteTeacherVideo.setY(yT);
            }
        }
    }

    @Override
    public TalLivePlayer createTMPlayer(List<LineInfo> urlTypes) {
        // The TM player renders into mSurfaceViewMainArea, the surface that setSurfaceViewMainArea
        // sizes and positions.
        return mPresenter.createTMPlayer(urlTypes, mSurfaceViewMainArea);
    }

    @Override
    public void showHandUpImg(boolean isShowHandUp) {
        // The bubble appears only on a change from hidden to shown, not on repeated show calls.
        // Hiding ends a running animation, which sends the hand-down through the end listener.
        if (isShowHandUp) {
            if (this.isShowHandUp != isShowHandUp) {
                showView(mImageHandUp);
                showVideoCallEnablePop();
            }
        } else {
            if (mAnimatorHandUpShow != null && mAnimatorHandUpShow.isRunning()) {
                mAnimatorHandUpShow.end();
            }
            goneView(mImageHandUp);
        }
        this.isShowHandUp = isShowHandUp;
    }

    private boolean isShowHandUp = false;

    /**
     * 开启举手动画，动画结束后取消举手
     */
    @OnClick(R2.id.img_hand_up)
    public void startHandUp() {
        // A tap toggles the hand: a running animation is ended (hand down), otherwise it starts
        // (hand up). Before initHandUpView has run the tap does nothing.
        if (mAnimatorHandUpShow != null) {
            if (mAnimatorHandUpShow.isRunning()) {
                mAnimatorHandUpShow.end();
            } else {
                mAnimatorHandUpShow.start();
            }
        }
    }

    /**
     * 取消举手动画
     */
    @Override
    public void cancelHandUpAnimator() {
        // Ending rather than cancelling runs onAnimationEnd, so the presenter receives
        // sendHandUp(false).
        if (mAnimatorHandUpShow != null && mAnimatorHandUpShow.isRunning()) {
            mAnimatorHandUpShow.end();
        }
    }

    @Override
    public void showToastContent(String content) {
        showToast(content);
    }


    @OnClick(R2.id.large_class_room_fl_full_screen)
    public void screenOnClicked() {
        // Taps on the content area and on the watermark page both toggle the title bar, since the
        // watermark can cover the content.
        mLayoutTitleBar.handleTitleVisible();
    }

    @OnClick(R2.id.web_bg_watermark)
    public void webWaterMarkOnClicked() {
        mLayoutTitleBar.handleTitleVisible();
    }



    @OnClick(R2.id.image_video_call_student_hang_up)
    public void hangUpVideoCall() {
        // The local call state is cleared before the presenter hangs up, so layout work triggered
        // by the hang-up already sees the call as ended.
        isLianMaiState = false;
        if (mPresenter != null) {
            mPresenter.hangUpVideoCall();
        }
    }

    @Override
    public void hideLianMaiRelatedVideoView() {
        goneView(mFlLocalVideoArea);
        goneView(mTextureViewLocalVideo);
        goneView(mFlRemoteTeacherVideo);
        goneView(mTextureViewPptZego);
        // The draggable local-video frame is reset to its origin, so the next call starts from the
        // default position.
        mNewDragViewLimit.setX(0f);
        mNewDragViewLimit.setY(0f);
    }

    @OnClick(R2.id.large_class_room_moveview_local_video_area)
    public void showHideHangUpTag() {
        // Toggles the hang-up button on a tap of the local video. Showing it schedules a 3 s hide,
        // and hiding it manually cancels that pending hide.
        if (mImageViewHangUp.getVisibility() == View.GONE) {
            showView(mImageViewHangUp);
            if (mHandler != null && mRunnableGoneHangUpIv != null)
                mHandler.postDelayed(mRunnableGoneHangUpIv, 3000);
        } else {
            goneView(mImageViewHangUp);
            if (mHandler != null && mRunnableGoneHangUpIv != null)
                mHandler.removeCallbacks(this.mRunnableGoneHangUpIv);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Full-screen and keep-screen-on flags are applied before super.onCreate, so the window is
        // configured before the base activity's creation work runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setQuestionLayoutHideOrVisible(boolean isShow) {
        if (isShow) {
            showView(mQuestionAll);
        } else {
            goneView(mQuestionAll);
        }
    }

    @Override
    public void onBackPressed() {
        logTag(TAG, "The user clicks the physical back key");
        exitClassRoomTip();
    }


    @Override
    public void onDestroy() {
        // Cleanup order: the view components first, then pending hang-up hides, popups and the
        // presenter. The exit-room notice is published before the view bindings are released.
        super.onDestroy();
        logTag(TAG, "LargeClassRoomActivity is destroy");
        //停止计时器
        mTimerView.onDestroy();
        mLayoutTitleBar.unInit();
        mLayoutHelp.destroy();

        removeHandUpMsg();

        if (mVideoCallEnablePop != null) mVideoCallEnablePop.dismiss();
        mVideoCallEnablePop = null;
        if (mSelectLinesPop != null) mSelectLinesPop.dismiss();
        mSelectLinesPop = null;

        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        if(mToastNetWork!=null){
            mToastNetWork.dismiss();
        }

        if(mWeakNetWorkPop!=null){
            mWeakNetWorkPop.dismiss();
        }

        // Clearing the presenter makes the null-checked forwarding methods ignore calls that
        // arrive after destruction.
        mPresenter = null;
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.EXIT_ROOM);

        unbinder.unbind();

        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }

    }

    /**
     * 移除隐藏挂断按钮的延时任务
     */
    private void removeHandUpMsg() {
        // Cancels the pending hang-up hide and nulls the handler. Later callers see a null handler
        // and skip their posts.
        if (mHandler != null) {
            if (mRunnableGoneHangUpIv != null) {
                mHandler.removeCallbacks(mRunnableGoneHangUpIv);
                mRunnableGoneHangUpIv = null;
            }
            mHandler = null;
        }
    }

    // 隐藏挂断按钮
    private Runnable mRunnableGoneHangUpIv = new Runnable() {
        @Override
        public void run() {
            goneView(mImageViewHangUp);
        }
    };


    /**
     * 暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        logTag(TAG, "LargeClassRoomActivity is onPause");
        // Danmaku is paused only once prepared. Calls before preparation are skipped on both pause
        // and resume.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Eye mode is re-applied on every resume, so the saved choice is restored after the app
        // returns to the foreground.
        if (isEyeMode) {
            openEye();
        } else {
            closeEye();
        }
        logTag(TAG, "LargeClassRoomActivity is onResume");
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the join info so a recreated activity can rejoin the same class from initData.
            outState.putParcelable("joinInfo", mJoinRoomInfo);
        }
    }


    /**
     * 视频是否开启
     */
    @Override
    public void onPlayUserVideoStatusChanged(WcrUser user) {
        // The camera-off icon appears only during a call. Outside a call it stays hidden, but
        // isTeacherOpenVideo is still recorded for startLianMai.
        if (user.isVideoOpen()) {
            isTeacherOpenVideo = true;
            goneView(mStreamDeviceStatusImg);
        } else {
            isTeacherOpenVideo = false;
            //进入连麦状态
            if (isLianMaiState) {
                showView(mStreamDeviceStatusImg);
            } else {
                goneView(mStreamDeviceStatusImg);
            }
        }
    }

    //老师端声音
    @Override
    public void onPlayUserAudioStatusChanged(WcrUser user) {
        // The mic state is recorded for startLianMai and shown as drawable level 1 when open or
        // 100 when closed.
        if (user.isAudioOpen()) {
            isTeacherOpenMic = true;
            mImageViewSoundLevelTeacher.setImageLevel(1);
        } else {
            isTeacherOpenMic = false;
            mImageViewSoundLevelTeacher.setImageLevel(100);
        }
    }

    @Override
    public boolean isTeacherOnPlatform() {
        return isTeacherOnPlatForm;
    }

    @Override
    public void onTimerCommand(String cmd, String cause, String state, int seconds) {
        mTimerView.updateTimer(cmd, cause, state, seconds);
    }

    @Override
    public void endClass(String endTime) {
        if (mChatView != null) {
            mChatView.endClass(endTime);
            logTag(TAG, "chatView is endClass");
        }
        mLayoutTitleBar.stopTimer();
        mLayoutTitleBar.updateClassTitle(ClassStatus.CLASS_OVER);
    }

    @Override
    public void startClass(String startTime) {
        if (mChatView != null) {
            mChatView.startClass(startTime);
            logTag(TAG, "chatView is startClass");
        }
        // The start time is parsed as a number for the class timer. A non-numeric value throws
        // NumberFormatException here.
        mLayoutTitleBar.startTimer(Long.parseLong(startTime));
        mLayoutTitleBar.updateClassTitle(ClassStatus.CLASS_ONGOING);

        // Content zoom is enabled only once the class starts. It stays disabled from initView
        // until then.
        zoomableLayout.getController().getSettings().setZoomEnabled(true);
    }

    @Override
    public void noticeNotify(String notice) {
        // An empty notice shows a placeholder and clears the red dot. A real notice shows the dot
        // only while the notice panel is hidden.
        if (TextUtils.isEmpty(notice)) {
            mTextViewNoticeBar.setText("暂无公告");
            goneView(mNoticeRedIcon);
        } else {
            String noticeText = DevicesUtils.toDBC(notice);
            if (mNoticeContent.getVisibility() == View.VISIBLE) {
                goneView(mNoticeRedIcon);
            } else {
                showView(mNoticeRedIcon);
            }
            mTextViewNoticeBar.setText(String.format("%s", noticeText));
        }
        logTag(TAG, "displayNoticeBar---:" + notice);
    }

    @Override
    public void initQuestionViewWrapper() {
        if (mPresenter != null) {
            mPresenter.initQuestionViewWrapper(mWebViewQuestion);
        }
    }

    @Override
    public void setPrepareHint(String message) {
        mTextViewPrepareHint.setText(message);
        mTvFullScreenPrepareHint.setText(message);
    }

    @Override
    public void showOrHideLoading(boolean show) {
        FrameLayout frame = this.frameLayoutPlayLoading;
        if (show) {
            showView(frame);
        } else {
            goneView(frame);
        }
    }

    @Override
    public void fullScreenLoadingShow(boolean show) {
        // Repeated calls with the same value return early, and a real change re-applies the
        // background views.
        if (isShowFlFullScreenLoading == show)
            return;

        isShowFlFullScreenLoading = show;
        setBgView();
    }

    private void setBgView() {
        // While loading, full screen shows the full-screen background and split mode shows the
        // loading panel. When loading ends, both are removed.
        if (isShowFlFullScreenLoading) {
            if (isVideoFullScreen) {
                goneView(mFlFullScreenLoading);
                showView(mLayoutFullScreenBg);
            } else {
                goneView(mLayoutFullScreenBg);
                showView(mFlFullScreenLoading);
            }
        } else {
            goneView(mLayoutFullScreenBg);
            goneView(mFlFullScreenLoading);
        }
    }

    @Override
    public void setMemberCount(int memberCount) {
        // Formats the count with %s, so the count appears as plain digits without grouping.
        mTextViewOnlineNum.setText(String.format("%s", memberCount));
    }


    @Override
    public void joinRoomSuccess(Room room) {
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.JOIN_ROOM_SUCCESS);
        // Zoom is reset on each join, so a refresh or rejoin starts at normal scale.
        zoomableLayout.getController().resetState();
        mChatView.initChatView(ChatUtils.makeChatConfigData(room.getWcrContext()));
        if (mPresenter != null) {
            mPresenter.setChatViewListener(mChatView);
        }

        mChatView.setMessageCountListener(new ChatListener() {
            @Override
            public void updateMessageCount(int count) {

            }

            @Override
            public void addDanmuMessage(int userRole,
                                        int isLocalSender,
                                        String danmuMessage) {
                // Only remote messages become danmaku here, because the sender's own messages are
                // added when sendMessage sends them.
                if (isLocalSender != 1) {
                    DanmukuViewUtils.addDanmaku(userRole, false, true, danmuMessage, LargeClassRoomActivity.this, mDanmakuTextSize);
                }
            }

            @Override
            public void addDanmuMessageList(String danmuMessageInfo) {
                // History danmaku get the local user id, so DanmukuViewUtils can tell the user's
                // own past messages apart.
                String userId = mJoinRoomInfo.getUser().getUserId();
                DanmukuViewUtils.addHistoryDanmaku(danmuMessageInfo, userId, LargeClassRoomActivity.this, mDanmakuTextSize);
            }
        });


        mChatView.setChatViewClickListener(new ChatView.ChatViewClickListener() {
            @Override
            public void onClicked() {
                mLayoutTitleBar.handleTitleVisible();
            }
        });
    }

    @Override
    public void joinRoomFail() {
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.JOIN_ROOM_FAILD);
        PopTipFragmentDialog dialog = new PopTipFragmentDialog();
        dialog.setHitText(getString(R.string.liveui_fc_get_config_failed_text));
        dialog.show(LargeClassRoomActivity.this, "poptip");
    }

    @Override
    public void isCanChat(boolean isCanChat) {
        this.isCanChat = isCanChat;
    }

    @Override
    public void selectLineBtnEnable(boolean isEnable) {
        this.selectLineBtnEnable = isEnable;
    }

    @Override
    public void setVideoLinesInfo(List<RoomLevelConfigInfo.NewPullListBean> newPullList) {
        // Lines are offered only when the list is non-empty and the class is ongoing. A null list
        // keeps the previously stored linesInfo but hides the line choices.
        ClassStatus classStatus = mJoinRoomInfo.getClassInfo().getClassState();
        if (newPullList != null) {
            this.linesInfo = newPullList;
            if (newPullList.size() > 0 && classStatus == ClassStatus.CLASS_ONGOING) {
                isShowLine = true;
            } else {
                isShowLine = false;
            }
        } else {
            isShowLine = false;
        }

        // An open settings dialog is updated in place. A closed one picks up the new values the
        // next time it is built.
        if (settingDialog != null&&settingDialog.getDialog() != null) {
            if (settingDialog.getDialog().isShowing()) {
                settingDialog
                        .setLineList(newPullList)
                        .setShowSwitchLine(isShowLine);
            }
        }
    }

    private List<RoomLevelConfigInfo.NewPullListBean> linesInfo;

    @Override
    public void setStudentSoundIcon(int level) {
        // The reported level is shifted by one before it reaches the drawable. For example, level
        // 0 shows as drawable level 1.
        mImageViewSoundLevelStudent.setImageLevel(level + 1);
    }

    @Override
    public void setTeacherSoundIcon(int volLevel) {
        // Teacher volume updates are ignored outside a call, since the sound icon is hidden then.
        if (!isLianMaiState) return;
        mImageViewSoundLevelTeacher.setImageLevel(volLevel);
    }

    @Override
    public void setStudentName(String studentName) {
        // An empty name removes the label instead of showing a blank box.
        if (TextUtils.isEmpty(studentName)) {
            goneView(mTvStudentName);
        } else {
            showView(mTvStudentName);
            mTvStudentName.setText(studentName);
        }

    }

    @Override
    public void setSelectedLinePosition(int selectedLinePosition) {
        // Negative positions are ignored, so currentPosition keeps its last valid index.
        if (selectedLinePosition >= 0) {
            this.currentPosition = selectedLinePosition;
            if (settingDialog != null&&settingDialog.getDialog() != null) {
                if (settingDialog.getDialog().isShowing()) {
                    settingDialog.setCurrentPosition(currentPosition);
                }
            }
        }
    }

    @Override
    public boolean prePareLocalVideo() {
        // Hands the local preview surface to the presenter and returns whatever the presenter
        // reports.
        return mPresenter.prePareLocalVideo(mTextureViewLocalVideo);
    }

    @Override
    public void talkViewChanged(int cw, int ch, int x, int y, int w, int h) {
        int videoW = mainVideoAreaWidth * 3 / 4;
        int videoH = mainVideoAreaHeight;
        // The size is scaled from the reported canvas into the 3/4-width video area. Example: cw
        // 640, w 320, videoW 960 gives 480. A zero cw or ch would divide by
        // zero and is only logged.
        if (cw == 0 || ch == 0) {
            logTagE(TAG, "talkViewChanged error");
        } else {
            int new_x = w * videoW / cw;
            int new_y = h * videoH / ch;
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new_x, new_y);
            mFlMoveView.setLayoutParams(params);
        }
    }

    @Override
    public void showConfigInfoFail() {
        PopTipFragmentDialog dialog = new PopTipFragmentDialog();
        dialog.setHitText(getString(R.string.liveui_fc_get_config_failed_text));
        // Uses the same config-failure text and tag as joinRoomFail.
        if (!dialog.isVisible()) {
            dialog.show(LargeClassRoomActivity.this, "poptip");
        }
    }

    @Override
    public void setWaterMarkInfo(String waterMarkText, int randomTime) {
        // Both values are stored first because setWebWaterMarkPosition reads them from the fields,
        // then the page is laid out for the current mode.
        this.mWaterMarkText = waterMarkText;
        this.randomTime = randomTime;
        setWebWaterMarkPosition(isVideoFullScreen);
    }

    @Override
    public void closeWaterMark() {
        goneView(mWebWatermark);
    }

    @Override
    public boolean isHasLianMaiPermissions() {
        // A video call needs both the microphone and the camera permission, and either one missing
        // returns false.
        boolean isHasRoomAudioPermission = isGranted(Manifest.permission.RECORD_AUDIO);
        boolean isHasRoomVideoPermission = isGranted(Manifest.permission.CAMERA);
        logTag(TAG, "isHasLianMaiPermissions ---> RECORD_AUDIO = " + isHasRoomAudioPermission
                + " -- CAMERA = " + isHasRoomVideoPermission);
        return isHasRoomAudioPermission && isHasRoomVideoPermission;
    }

    @Override
    public void forceExit() {
        logTag(TAG, "forceExit ---> User account kicked");
        PopTipFragmentDialog dialog = new PopTipFragmentDialog();
        // Finishing happens only through the confirm button, and the dialog cannot be cancelled,
        // so a kicked user always sees the notice before leaving.
        dialog.setConfirmListener(() -> onForceExitConfirmed());
        dialog.setCancelable(false);
        dialog.setHitText(getString(R.string.liveui_fc_force_exit_text));
        if (!dialog.isVisible()) dialog.show(LargeClassRoomActivity.this, "forceexit");
    }

    /**
     * 刷新教室
     */
    private void refreshConfirmed(boolean isConfirmed) {
        if (isConfirmed) {
            showLoadingDialog("刷新教室...");
            // Before refreshing, the pending hang-up hide is dropped and any running hand-up is
            // ended, which sends the hand-down. refreshSuccess or refreshFailed then dismisses the
            // loading dialog.
            if (mHandler != null && mRunnableGoneHangUpIv != null)
                mHandler.removeCallbacks(mRunnableGoneHangUpIv);
            cancelHandUpAnimator();
            mPresenter.refresh();
        }
    }

    @Override
    public void refreshSuccess() {
        dismissLoadingDialog();
    }

    @Override
    public void refreshFailed() {
        dismissLoadingDialog();
        showToast("刷新失败");
    }

    @Override
    public void showToastContent(int content) {
        showToast(content);
    }

    @Override
    public void hideTipPop() {
        // Dismisses only the popups that are currently showing. Both stay allocated for reuse.
        if(mToastNetWork!=null&&mToastNetWork.isShowing()){
            mToastNetWork.dismiss();
        }
        if(mWeakNetWorkPop!=null&&mWeakNetWorkPop.isShowing()){
            mWeakNetWorkPop.dismiss();
        }
    }
}
