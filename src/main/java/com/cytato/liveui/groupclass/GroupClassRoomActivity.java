/*
 * Runs the student screen of a group live class: it resolves the student's group, builds the room
 * through a presenter, and turns the presenter's callbacks into changes to the widgets on screen.
 * Control runs from initData to setViewsValue to joinGroup, which waits for a group result from
 * DivideGroupBean. handleGroupResult then stores the group on the user, wires the top window area,
 * creates the presenter and room, adds the document fragment and asks for permissions; that result
 * calls enterRoom, and onEnterResult(true) wires chat, hand-up, responder and online test. Shared
 * flags for full screen, screen sharing, teacher on the platform and the own/chosen audio and
 * camera pairs decide what the teacher area, chat icon and unread badge show. onDestroy cancels
 * the delayed runnables and tears down the widgets and the presenter.
 */
package com.cytato.liveui.groupclass;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.Permission;
import com.cytato.chat.listener.ChatListener;
import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.utils.LocalUtils;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.URL;
import com.cytato.livecore.interaction.InteractionWebView;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.DividerGroupInfo;
import com.cytato.livecore.model.MsTeacherRtmpBean;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.utils.ChatUtils;
import com.cytato.livecore.viewmodel.DivideGroupBean;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.AbstractAppActivity;
import com.cytato.liveui.bean.ExitRoomInfo;
import com.cytato.liveui.groupclass.widget.GroupHandUpView;
import com.cytato.liveui.groupclass.widget.GroupJoinLoadingDialog;
import com.cytato.liveui.groupclass.widget.GroupStudentVideoWindow;
import com.cytato.liveui.groupclass.widget.GroupTopWindowArea;
import com.cytato.liveui.helper.TakePhotoHelper;
import com.cytato.liveui.listener.GlobalNotifier;
import com.cytato.liveui.one2one.document.DocumentFragment;
import com.cytato.liveui.ui.dialog.ChatInputDialog;
import com.cytato.liveui.ui.dialog.GroupClassSettingDialog;
import com.cytato.liveui.ui.dialog.PopOkCancelFragmentDialog;
import com.cytato.liveui.ui.dialog.PopTipFragmentDialog;
import com.cytato.liveui.ui.dialog.ToSignInFragmentDialog;
import com.cytato.liveui.util.PermissionUtils;
import com.cytato.liveui.util.Screen;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.DiceView;
import com.cytato.liveui.view.GroupClassOnlineTestView;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.NewDragViewLimit;
import com.cytato.liveui.view.ResponderView;
import com.cytato.liveui.view.TimerView;
import com.cytato.msgchannel.model.MessageResult;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: GroupClassRoomActivity.java</p>
 * <p>Description: 团课教室内页</p>
 */
public class GroupClassRoomActivity extends AbstractAppActivity implements GroupClassContract.IView, ChatInputDialog.ChatDialogListener {

    /**
     * setDragViewPosition reads this view's X and Y to place the draggable teacher video at the
     * top edge of the courseware area.
     */
    @BindView(R.id.layout_ppt)
    public ConstraintLayout mLayoutPPTRootView;

    /**
     * Chat panel container; onChatIconClick toggles its visibility, and hideChatView hides it on
     * close, on refresh and on a second icon tap.
     */
    @BindView(R.id.wcr_flChatView)
    public FrameLayout mFLChatViewContainer;

    //课件和视频容器
    @BindView(R.id.room_class_room_layout)
    public ViewGroup mRootView;

    /**
     * Cover shown from beginChangeStream until onChangedStream, while the stream service is being
     * switched.
     */
    @BindView(R.id.classIcon_tv_change_service_bg)
    public FrameLayout mFLChangeServiceBg;

    /**
     * Background image behind the rtmp area, shown or hidden only through setIsShowRtmpBg.
     */
    @BindView(R.id.wcr_iv_rtmp_bg)
    public ImageView mIvRtmpBg;

    /**
     * 全屏界面 rtmp 显示区域
     */
    @BindView(R.id.room_rtmp)
    public FrameLayout mRtmpView;

    /**
     * 全屏界面需要显示的地方
     */
    @BindView(R.id.room_full_screen_rl)
    public FrameLayout mFullScreenArea;

    /**
     * 上台的view 容器
     */
    @BindView(R.id.wcr_camera_view_rl)
    public ViewGroup mGoPlatformContainerRl;
    /**
     * 上台的学生界面信息
     */
    private Map<String, GroupStudentVideoWindow> mGoPlatformCache = new HashMap<>();

    /**
     * Full screen toggle; fullScreenSwitch swaps its icon between the enter and cancel drawables
     * on every tap.
     */
    @BindView(R.id.room_class_full_screen)
    public ImageView mIvFullScreenSwitch;

    /**
     * Ranking button that opens or closes rankContainer. In full screen it follows the title bar's
     * visibility, and leaving full screen always shows it again.
     */
    @BindView(R.id.room_ranking_list)
    public ImageView mIvRanking;

    /**
     * Loads the group rank page built in onRankClick from the lesson id, the encoded bearer token
     * and a fixed device name.
     */
    @BindView(R2.id.web_view_rank)
    public WcrWebView mWebViewRank;

    /**
     * Rank overlay; tapping anywhere on it hides it, and so does a second tap on the ranking
     * button.
     */
    @BindView(R2.id.rank_container)
    public ConstraintLayout rankContainer;

    /**
     * 可拖动的老师视频区域
     */
    @BindView(R.id.tv_camera_view_platform)
    public NewDragViewLimit mDragView;

    /**
     * Short tip text; showWelcomeTip shows it and posts mHideTipRunnable to hide it again 2000 ms
     * later.
     */
    @BindView(R.id.tv_student_top_tip)
    public TextView mTvTip;

    /**
     * Close button of the chat panel; it goes through hideChatView, so the chat view is also
     * marked closed and the hide is reported.
     */
    @BindView(R.id.live_chat_say_close)
    public ImageView mIvClose;

    /**
     * Title bar whose listener, set in setOnClick, handles back, settings, help, refresh and the
     * title showing or hiding.
     */
    @BindView(R.id.room_title_bar)
    public ClassTitleBar mTitleBar;

    /**
     * exitClassRoomTip closes this help view before it considers leaving the room, so a back press
     * first closes help.
     */
    @BindView(R.id.open_help_view)
    public HelpView mHelpView;

    /**
     * Button that brings the teacher video area back after goneTeacherArea; it is hidden while the
     * courseware is in full screen.
     */
    @BindView(R.id.room_class_iv_show)
    public ImageView mIvShowTeacherVideo;

    /**
     * 在线测试
     */
    @BindView(R.id.room_class_web_view_online_test)
    public GroupClassOnlineTestView mOnlineTestView;

    /**
     * Responder button, visible only while the last responder command received was "start";
     * tapping it sends a responder request through the presenter.
     */
    @BindView(R.id.tv_responder)
    public ResponderView mResponderTv;

    @BindView(R.id.wcr_fl_ppt)
    public FrameLayout mPPTContainer;

    /**
     * 讲台计时器
     * */
    @BindView(R.id.tv_timer_view)
    public TimerView mTimerView;

    /**
     * Dice view driven by onDiceCommand; a room refresh also resets it and hides it.
     */
    @BindView(R.id.tv_dice_view)
    public DiceView mDiceView;

    /**
     * Hand-up view; after a successful room entry its listener sends each hand-up change through
     * the presenter, and on refresh or destroy a raised hand is lowered first.
     */
    @BindView(R.id.tv_hand_up)
    public GroupHandUpView mHandUpView;

    /**
     * Unread chat badge; it shows the count, or "..." once the count is above MAXMSGCOUNT, and
     * only while the chat icon is shown.
     */
    @BindView(R.id.wcr_textView_top_msg_count)
    public TextView mTvChatMsgCount;

    /**
     * 教室内的菜单栏以及功能区
     */
    @BindView(R.id.wcr_lv_camera)
    public GroupTopWindowArea mTopWindowAreaRl;

    /**
     * Created the first time the input field is tapped and reused for every later tap.
     */
    private ChatInputDialog mChatInputDialog;

    @BindView(R.id.wcr_chat_view)
    public ChatView mChatView;

    // 讲台的老师头像，在播放老师视频rtmp窗口上显示
    @BindView(R.id.wcr_iv_teacher_head)
    public ImageView mIvTeacherBg;

    /**
     * Tapping this teacher head hides the whole teacher video area.
     */
    @BindView(R.id.wcr_iv_teacher_head_gone)
    public ImageView mIvTeacherGone;

    /**
     * Text over the teacher head that reads either the on-platform or the screen-sharing label,
     * set in setTeacherAreaView.
     */
    @BindView(R.id.wcr_tv_hide_teacher_video)
    public TextView mTvTeacherBg;

    /**
     * Filled once in handleGroupResult with the teacher name from the class info.
     */
    @BindView(R.id.wcr_tv_teacher_name)
    public TextView mIvTeacherName;

    /**
     * Offline marker shown when setTeacherOnline(false) is called and hidden when it is called
     * with true.
     */
    @BindView(R.id.wcr_layout_teacher_video_offline)
    public ImageView mIvTeacherOffline;

    /**
     * Teacher video area; mShowTeacherVideoRunnable shows it 300 ms after setup, and
     * goneTeacherArea or showTeacherArea hide and restore it.
     */
    @BindView(R.id.room_teacher_video_area_rl)
    public FrameLayout mFLTeacherVideoArea;

    /**
     * Frame the presenter renders the teacher video and screen share into; onShareScreen and
     * onFullScreenChange move it between mFLTeacherVideoParent and mFullScreenArea.
     */
    @BindView(R.id.layout_teacher_video_container)
    public FrameLayout mFLTeacherVideo;

    /**
     * Normal parent of the teacher video frame; the frame is put back at child index 0, so the
     * frame is drawn first and stays beneath this parent's other children.
     */
    @BindView(R.id.room_float_teacher_video_pos_framelayout)
    public FrameLayout mFLTeacherVideoParent;

    /**
     * Chat icon; setIsShowIvChat keeps isShowChatIv in step with its visibility so the badge can
     * follow it.
     */
    @BindView(R.id.live_iv_chat)
    public ImageView mIvChat;

    /**
     * 互动网页的容器
     */
    @BindView(R.id.group_webview_interaction_parent)
    View mWebViewInteractionParent;

    /**
     * Web view for room interactions, handed to the presenter in initInteraction; its parent is
     * shown and hidden by the red packet methods.
     */
    @BindView(R.id.group_webview_interaction)
    InteractionWebView mWebViewInteraction;

    @BindView(R.id.livechat_send_bt)
    public View mChatSendBt;

    @BindView(R.id.chat_take_photo_bt)
    public ImageView mChatTakePhotoBt;

    /**
     * Inline chat input; a tap opens ChatInputDialog, and typed text is mirrored into mSendMsg.
     */
    @BindView(R.id.chat_input_et)
    public EditText mChatInputEt;

    /**
     * Created in handleGroupResult before setOnClick, which sets its callback; it gets the room
     * only after the permission result.
     */
    private DocumentFragment mDocumentFragment;

    /**
     * Read under the key "joinInfo", from saved state when present and otherwise from the intent
     * extras; the activity finishes when it is missing.
     */
    private WcrClassJoinInfo mJoinRoomInfo;
    /**
     * Group the student was put in; it stays null when the group request fails, and
     * handleGroupResult then finishes the activity.
     */
    private DividerGroupInfo.GroupBean groupInfo;

    private final String TAG = GroupClassRoomActivity.class.getSimpleName();
    /**
     * Counts above this are shown as "..." on the badge; for example 100 shows "...", and 99 shows
     * "99".
     */
    private final int MAXMSGCOUNT = 99;
    /**
     * Whether other people's audio is on, as last chosen in the settings dialog; it is pushed to
     * the top window area only when it changes.
     */
    private boolean isOtherAudio = true;
    /**
     * The user's choice for their own camera in the settings dialog. It is forced to false
     * whenever isCameraOpenMySelf is false.
     */
    private boolean isCameraOpen = true;
    private boolean isAudioOpen = true;

    /**
     * Own camera and microphone state as reported by the top window area; the settings dialog may
     * change the chosen state only while this is true.
     */
    private boolean isCameraOpenMySelf = true;
    private boolean isAudioOpenMySelf = true;

    /**
     * Whether the courseware is in full screen; fullScreenSwitch flips it, and onTitleShowHidden
     * acts only while it is true.
     */
    private boolean isFullScreen = false;
    private boolean isTitleShow = true;
    /**
     * Teacher video switched on and teacher stream playing; the teacher area shows the live video
     * only when both are true and no share or platform state applies.
     */
    private boolean isOpenTeacherVideo = true;
    private boolean isPlaying = true;
    /**
     * Screen share state; in updateTeacherAreaView it takes precedence over the teacher being full
     * screen on the platform.
     */
    private boolean isShare = false;
    private boolean isFullScreenOnThePlatform = false;
    /**
     * False while the chat view reports that the student is muted; the input, photo and send
     * actions then only show a muted toast.
     */
    private boolean isCanChat = true;

    /**
     * Set by onEnterResult; onPause and onResume move the top window area to background and
     * foreground only when it is true.
     */
    private boolean enterResult;

    private Room mWcrLiveRoom;
    private GroupClassContract.IPresenter mPresenter;

    /**
     * Replaced by a new dialog on every settings click after any showing one is dismissed; the top
     * window listener updates it while it exists.
     */
    private GroupClassSettingDialog settingDialog;
    private ToSignInFragmentDialog mToSignInFragmentDialog;

    /**
     * Teacher stream id and rtmp urls filled by setStreamInfo and consumed by startPlayingRtmpUrl;
     * stopPlayingRtmpUrl stops this id.
     */
    private String streamId;
    private String[] rtmpUrls;
    private ArrayList<String> rtmpUrlList = new ArrayList<>();

    // 是否签到
    private boolean isSignIn = false;
    // 聊天未读消息数量
    private int mChatMsgCount = 0;
    // 聊天按钮是否显示
    private boolean isShowChatIv = true;

    /**
     * Shared by the delayed runnables; onDestroy sets it to null, and each place that posts
     * recreates it when it is null.
     */
    private Handler mHandler = new Handler();
    /**
     * Posted 1000 ms after a fresh group result; closing the loading dialog fires its dismiss
     * listener, which calls handleGroupResult.
     */
    private Runnable mDismissJoinLoadingRunnable = () -> {
        // 关闭等待框
        GroupJoinLoadingDialog.dismissLoading();
    };

    /**
     * Posted 300 ms after setup so the layout pass has run first; before layout getWidth returns 0
     * and the drag view would be placed wrongly.
     */
    Runnable mShowTeacherVideoRunnable = new Runnable() {
        @Override
        public void run() {
            setDragViewPosition();
            if (mFLTeacherVideoArea != null) {
                showView(mFLTeacherVideoArea);
            }
        }
    };

    private Runnable mHideTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTvTip != null) {
                mTvTip.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Full screen and keep-screen-on are set on the window before super.onCreate runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public int getContentViewId() {
        return R.layout.liveui_activity_group_class_room;
    }

    /**
     * Restores the join info, with saved state taking priority over the intent; a missing value is
     * reported and the activity finishes.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        logTag(TAG, "GroupClassRoomActivity is onCreate");
        Intent intent;
        if (savedInstanceState != null) {
            mJoinRoomInfo = savedInstanceState.getParcelable("joinInfo");
            logTag(TAG, "GroupClassRoomActivity onCreate savedInstanceState is not null!");
        } else {
            Bundle extras = null;
            if ((intent = getIntent()) != null) {
                extras = intent.getExtras();
                if (extras != null) {
                    mJoinRoomInfo = extras.getParcelable("joinInfo");
                } else {
                    logTag(TAG, "GroupClassRoomActivity onCreate Bundle is null!");
                }
            } else {
                logTag(TAG, "GroupClassRoomActivity onCreate getIntent() is null!");
            }
            logTag(TAG, "GroupClassRoomActivity onCreate savedInstanceState is null!");
        }
        if (mJoinRoomInfo == null) {
            Reporter.getInstance().reportError(this, "common", "4", "joininfo is null", "", "");
            logTagE(TAG, "initData ---> GroupClassRoomActivity joinRoomInfo is null!");
            finish();
        }
    }

    /**
     * Runs joinGroup once the base class has finished setting up the views.
     */
    @Override
    public void setViewsValue() {
        super.setViewsValue();
        joinGroup();
    }

    // 参加课堂动作需要SDK先获取分组信息，所以先要等访问SDK分组访问结果下来，然后再持续完成动作
    private void joinGroup() {
        // Without join info, class info or user the room cannot be built, so the activity finishes
        // before any request is made.
        if (mJoinRoomInfo == null) {
            Reporter.getInstance().reportError(this, "common", "4", "joininfo is null", "", "");
            logTagE(TAG, "joinGroup ---> GroupClassRoomActivity joinRoomInfo is null!");
            finish();
            return;
        } else {
            if (mJoinRoomInfo.getClassInfo() == null) {
                logTagE(TAG, "mJoinRoomInfo.getClassInfo() is null!");
                finish();
                return;
            }
            if (mJoinRoomInfo.getUser() == null) {
                logTagE(TAG, "mJoinRoomInfo.getUser() is null!");
                finish();
                return;
            }
        }

        String classId = mJoinRoomInfo.getClassInfo().getRealClassID();
        // The same class id and bearer token pair is used both for the cache check and for the
        // fetch.
        String token = "Bearer " + mJoinRoomInfo.getUser().getUserToken();

        DivideGroupBean divideGroupBean = DivideGroupBean.getInstance();
        // A cached result skips the loading dialog and handles the group at once in onNext.
        // Otherwise the dialog stays up until it is dismissed 1000 ms after the result arrives,
        // and its dismiss listener then calls handleGroupResult.
        final boolean isFromCache = divideGroupBean.isInCache(classId, token);
        if (!isFromCache) {
            GroupJoinLoadingDialog.showGroupDivideLoading(this, dialog -> onJoinLoadingDismissed(isFromCache, dialog));
        }

        divideGroupBean.getGroupResultInfo(classId, token).subscribe(new Observer<DividerGroupInfo.GroupBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DividerGroupInfo.GroupBean bean) {
                // Stored before either path, because handleGroupResult reads the field and not the
                // argument.
                groupInfo = bean;
                if (!isFromCache) {
                    if(mHandler == null) {
                        mHandler = new Handler();
                    }
                    mHandler.postDelayed(mDismissJoinLoadingRunnable, 1000);
                } else {
                    handleGroupResult(isFromCache);
                }
            }

            // A failed request goes down the same path as an empty result: groupInfo becomes null,
            // and handleGroupResult then finishes the activity.
            @Override
            public void onError(Throwable t) {
                // 出错时按没有分组信息处理
                onNext(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void onJoinLoadingDismissed(boolean isFromCache, DialogInterface dialog) {
        handleGroupResult(isFromCache);
    }

    /**
     * A message is chosen only while the class is still in the prepare state: inner_seq_id 1 gets
     * the first-to-enter text, and any other value gets a welcome naming the group. In other
     * states msg stays null and showWelcomeTip returns without showing anything.
     */
    private void onGroupWelcomeDismiss(DialogInterface dialog) {
        String msg = null;
        if (mJoinRoomInfo.getClassInfo().getClassState() == ClassStatus.CLASS_PREPARE) {
            msg = groupInfo.getInner_seq_id() == 1 ? "真棒！成为第一个进入教室的组员" : ("欢迎来到" + groupInfo.getGroup_name() + "组，快给组员打个招呼吧");
        }

        showWelcomeTip(msg);
    }

    /**
     * Reached once per join, directly on a cache hit or from the loading dialog's dismissal
     * otherwise; everything below depends on a non-null groupInfo.
     */
    private void handleGroupResult(boolean isFromCache) {
        if (groupInfo == null) {
            // 走到这个地方就代表这里没有分组信息了，不需要再继续往下走了
            logTagE(TAG, "GroupClassRoomActivity get groupInfo is null!");
            finish();
            return;
        }

        if(!isFromCache) {
            // The second argument compares the current epoch time in seconds with the estimated
            // start time, which is also in seconds; for example now 1001 against a start of 1000
            // gives true.
            GroupJoinLoadingDialog.showGroupDivideSuccess(this,
                    (System.currentTimeMillis() / 1000) > mJoinRoomInfo.getClassInfo().getEstimatedStartTime(),
                    groupInfo,
                    dialog -> onGroupWelcomeDismiss(dialog));
        }

        logTag(TAG, "GroupClassRoomActivity get groupInfo is --> " + groupInfo);
        // The group id and name are copied onto the user before the presenter is created from
        // mJoinRoomInfo.
        mJoinRoomInfo.getUser().setGroup_id(groupInfo.getGroup_id());
        mJoinRoomInfo.getUser().setGroup_name(groupInfo.getGroup_name());

        mTopWindowAreaRl.initRoom();
        mTopWindowAreaRl.setListener(new GroupTopWindowArea.TopWindowListener() {
            @Override
            public void onAudioOpen(boolean isOpen) {
                logTag(TAG, "onAudioOpen is " + isOpen);
                isAudioOpenMySelf = isOpen;
                isAudioOpen = isAudioOpenMySelf;
                if (settingDialog != null) {
                    settingDialog.setMyAudioCanClick(isAudioOpenMySelf);
                }
            }

            @Override
            public void onFloatToPreview(String userId, GroupStudentVideoWindow videoWindow) {
                GroupClassRoomActivity.this.floatToPreview(userId, videoWindow);
            }

            @Override
            public void onFloatVideoPosChanged(String userId, GroupStudentVideoWindow videoWindow, final float screenWidthRatio, final float screenHeightRatio, final float leftPosRatio, final float topPosRatio, final boolean animate) {
                GroupClassRoomActivity.this.floatVideoPosChanged(userId, videoWindow, screenWidthRatio, screenHeightRatio, leftPosRatio, topPosRatio, animate);
            }

            @Override
            public void onFloatPreviewLayoutMode(final int mode, final List<String> streamIds) {
                GroupClassRoomActivity.this.floatPreviewLayoutMode(mode, streamIds);
            }

            @Override
            public void onFullScreenListener(GroupStudentVideoWindow videoWindow, boolean fullState) {
                GroupClassRoomActivity.this.onStudentFullScreen(videoWindow, fullState);
            }

            @Override
            public void onVideoOpen(boolean isOpen) {
                logTag(TAG, "onVideoOpen is " + isOpen);
                isCameraOpenMySelf = isOpen;
                isCameraOpen = isCameraOpenMySelf;
                if (settingDialog != null) {
                    settingDialog.setMyVideoCanClick(isCameraOpenMySelf);
                }
            }
        });

        // The presenter owns the room; the same Room is later passed to the document fragment, the
        // chat config and the top window area.
        mPresenter = new GroupClassRoomPresenter(this, mJoinRoomInfo);
        mWcrLiveRoom = mPresenter.createRoom();

        ClassStatus classStatus = mJoinRoomInfo.getClassInfo().getClassState();

        mTitleBar.setJoinInfo(mJoinRoomInfo);
        mHelpView.setClassInfo(mJoinRoomInfo);

        mIvTeacherName.setText(mJoinRoomInfo.getClassInfo().getTeacherName());

        // Must be added before setOnClick, which sets a callback on this fragment.
        mDocumentFragment = DocumentFragment.newInstance(mJoinRoomInfo, false);
        addFragment(R.id.group_class_ppt_fragment_container, mDocumentFragment);

        //设置点击事件
        setOnClick();

        // The permission result, granted or not, triggers enterRoom, so entering the room waits
        // for this request to finish.
        requestPermissions();
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(mShowTeacherVideoRunnable, 300);
    }

    private void setOnClick() {

        mIvRanking.setOnClickListener(view -> onRankClick(view));

        rankContainer.setOnClickListener(view -> onRankContainerClick(view));

        //文档和appBar回调
        mDocumentFragment.setCallback(() -> onDocumentCallback());

        //课件界面和视频界面
        mRootView.setOnClickListener(view -> onRootViewClick(view));

        //抢答
        mResponderTv.setOnClickListener(view -> onResponderClick(view));

        //点击聊天关闭按钮
        mIvClose.setOnClickListener(view -> onChatCloseClick(view));

        //点击聊天开关
        mIvChat.setOnClickListener(view -> onChatIconClick(view));

        //输入框点击事件
        mChatInputEt.setOnClickListener(view -> onChatInputEtClick(view));

        //图片选择的点击事件
        mChatTakePhotoBt.setOnClickListener(view -> onChatTakePhotoClick(view));

        //发送按钮的点击事件
        mChatSendBt.setOnClickListener(view -> onChatSendClick(view));

        // Keeps mSendMsg equal to the inline input text; getChatMessage returns it to the
        // presenter.
        mChatInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSendMsg = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (mChatView != null) {
            mChatView.setListener(new ChatView.SimpleListener() {

                @Override
                public void loginStateChanged(int state) {
                    super.loginStateChanged(state);
                    logTag(TAG, "loginStateChanged == "+ state);
                }

                // Muting switches the input hint to the muted text, and unmuting restores the
                // normal hint from resources.
                @Override
                public void unspeakState(boolean isUnspeak) {
                    super.unspeakState(isUnspeak);
                    isCanChat = !isUnspeak;
                    if(isUnspeak) {
                        if (mChatInputEt != null) {
                            mChatInputEt.setHint("禁言中，等待教师解除禁言");
                        }
                    } else {
                        if (mChatInputEt != null) {
                            mChatInputEt.setHint(GroupClassRoomActivity.this.getResources().getString(R.string.liveui_btn_send_message_edit_text_hint));
                        }
                    }
                }
            });
        }

        mTitleBar.setListener(new ClassTitleBar.SimpleListener() {

            // On confirm it refreshes the room through the presenter, shows a loading dialog and
            // resets local state: share off, timer hidden, dice reset, hand lowered and chat
            // closed. refreshSuccess or refreshFailed dismisses the loading dialog.
            private void refreshRoomConfirmed(boolean isConfirmed) {
                if (isConfirmed) {
                    if (mPresenter != null) {
                        mPresenter.refreshRoom();
                    }
                    showLoadingDialog("刷新教室...");
                    mTopWindowAreaRl.refresh();
                    onShareScreen(false);
                    mTimerView.setVisibility(View.GONE);
                    mDiceView.reset();
                    mDiceView.setVisibility(View.GONE);
                    releaseHandUp();
                    hideChatView();
                }
            }

            @Override
            public void onBackClick(View view) {
                logTag(TAG, "The user clicks back");
                exitClassRoomTip();
            }

            // Dismisses any dialog still showing, then builds a new one seeded from the current
            // flags.
            @Override
            public void onSettingClick(View view) {
                super.onSettingClick(view);
                if (settingDialog != null && settingDialog.getDialog() != null && settingDialog.getDialog().isShowing()) {
                    settingDialog.dismissAllowingStateLoss();
                }
                // newInstance receives whether course_type differs from 1, and the builder chain
                // further down also passes the room config's camera switch flag.
                boolean showCameraSwitch = mJoinRoomInfo.getClassInfo().getCourse_type() != 1;
                settingDialog = GroupClassSettingDialog.newInstance(showCameraSwitch, new GroupClassSettingDialog.Callback() {
                    @Override
                    public void isOtherAudio(DialogFragment dialog, boolean isOpen) {
                        logTag(TAG, "isOtherAudio is " + isOpen);
                        // Acts only on a real change, so reopening the dialog with the same value
                        // does not call the top window area again.
                        if (isOtherAudio != isOpen) {
                            isOtherAudio = isOpen;
                            mTopWindowAreaRl.setOtherAllAudio(isOtherAudio);
                        }
                    }

                    @Override
                    public void isAudioOpen(DialogFragment dialog, boolean isOpen) {
                        logTag(TAG, "isAudioOpen ---> isOpen" + isOpen + " isAudioOpenMySelf =" + isAudioOpenMySelf);
                        // While own audio is not allowed the chosen state is forced to false and
                        // the top window area is not called.
                        if (isAudioOpenMySelf) {
                            if (isAudioOpen != isOpen) {
                                isAudioOpen = isOpen;
                                mTopWindowAreaRl.setOpenAudio(isAudioOpen, false, false, true);
                            }
                        } else {
                            isAudioOpen = false;
                        }
                    }

                    @Override
                    public void isCameraOpen(DialogFragment dialog, boolean isOpen) {
                        logTag(TAG, "isCameraOpen ---> isOpen" + isOpen + " isCameraOpenMySelf =" + isCameraOpenMySelf);
                        // The camera follows the same rule as audio: the choice is applied only
                        // while isCameraOpenMySelf is true.
                        if (isCameraOpenMySelf) {
                            if (isCameraOpen != isOpen) {
                                isCameraOpen = isOpen;
                                mTopWindowAreaRl.setOpenCamera(isCameraOpen, false, true);
                            }
                        } else {
                            isCameraOpen = false;
                        }
                    }

                    @Override
                    public void onHelp(DialogFragment dialog) {
                        if (mHelpView != null) {
                            mHelpView.helpClick();
                        }
                    }

                    @Override
                    public void cameraPermissionOpen(DialogFragment dialog) {
                        checkSettingCameraPermission();
                    }

                    @Override
                    public void audioPermissionOpen(DialogFragment dialog) {
                        checkSettingAudioPermission();
                    }
                });
                // The dialog is seeded from the chosen states and from whether each own device may
                // be toggled, so it reflects the current room state when it opens.
                settingDialog.setOtherAudio(isOtherAudio).setMyCamera(isCameraOpen).setMyAudio(isAudioOpen).initMyVideoCanClick(isCameraOpenMySelf).initMyAudioCanClick(isAudioOpenMySelf).showCameraSwitch(isShowCameraSwitch(mWcrLiveRoom)).show(GroupClassRoomActivity.this, GroupClassSettingDialog.TAG);
            }

            @Override
            public void onHelp() {
                super.onHelp();
                if (mHelpView != null) {
                    mHelpView.helpClick();
                }
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // A modal confirm dialog; only a confirmed result runs refreshRoomConfirmed.
                PopOkCancelFragmentDialog dialog = new PopOkCancelFragmentDialog();
                dialog.setResultLister(isConfirmed -> refreshRoomConfirmed(isConfirmed));
                dialog.setHitText("确定刷新教室吗？");
                dialog.setModelDialog(true);
                dialog.show(GroupClassRoomActivity.this, "refreshConfirm");
            }

            // The ranking button and chat icon follow the title bar only in full screen; outside
            // full screen they stay visible.
            @Override
            public void onTitleShowHidden(boolean isShow) {
                super.onTitleShowHidden(isShow);
                isTitleShow = isShow;
                if (isFullScreen) {
                    if (isShow) {
                        showView(mIvRanking);
                        setIsShowIvChat(true);
                        seTvChatMsgCountShow();
                    } else {
                        goneView(mIvRanking);
                        setIsShowIvChat(false);
                        seTvChatMsgCountShow();
                    }
                }
            }

        });
    }

    /**
     * Tapping the document or the root area toggles the title bar and calls setColorGone on the
     * document fragment.
     */
    private void onDocumentCallback() {
        mTitleBar.handleTitleVisible();
        mDocumentFragment.setColorGone();
    }

    private void onRootViewClick(View view) {
        mTitleBar.handleTitleVisible();
        if (mDocumentFragment != null) {
            mDocumentFragment.setColorGone();
        }
    }

    private void onRankContainerClick(View view) {
        goneView(rankContainer);
    }

    /**
     * requestEachCombined emits one combined Permission, which is granted only when all three
     * permissions are granted.
     */
    @SuppressLint("CheckResult")
    public void requestPermissions() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
        };
        mRxPermissions.requestEachCombined(permissions)
                .subscribe(permission -> onRequestPermissionsResult(permission));
    }

    /**
     * A non-zero code means sending the hand-up failed; it is only logged.
     */
    private void onHandUpResult(MessageResult result) {
        if (result.getCode() != 0) {
            loge("send doodle_hand up failed ");
        }
    }

    private void sendHandUp(boolean isHandUp) {
        mPresenter.sendHandUp(mJoinRoomInfo.getUser().getUserId(), isHandUp, msgResult -> onHandUpResult(msgResult));
    }

    /**
     * Lowers a raised hand on the server before resetting the view; used on refresh, while
     * stopHandUp does the same but destroys the view when the activity is destroyed.
     */
    private void releaseHandUp() {
        if (mHandUpView != null) {
            boolean isHandUp = mHandUpView.isHandUp();
            if (isHandUp) {
                mPresenter.sendHandUp(mJoinRoomInfo.getUser().getUserId(), false, null);
            }
            mHandUpView.release();
        }
    }

    private void stopHandUp() {
        if (mHandUpView != null) {
            boolean isHandUp = mHandUpView.isHandUp();
            if (isHandUp) {
                mPresenter.sendHandUp(mJoinRoomInfo.getUser().getUserId(), false, null);
            }
            mHandUpView.destroy();
        }
    }

    /**
     * Does nothing when the join info, class info or user is missing; otherwise a second tap hides
     * the overlay.
     */
    private void onRankClick(View view) {
        if (mJoinRoomInfo != null && mJoinRoomInfo.getClassInfo() != null && mJoinRoomInfo.getUser() != null) {
            String classId = mJoinRoomInfo.getClassInfo().getRealClassID();
            if (rankContainer.getVisibility() == View.VISIBLE) {
                goneView(rankContainer);
            } else {
                //数据请求
                String url = URL.GROUP_RANK + "?lessonId=" + classId;
                String token = Uri.encode("Bearer " + mJoinRoomInfo.getUser().getUserToken());
                String param = "&token=" + token + "&deviceName=mobile";
                String loadUrl = url + param;
                mWebViewRank.loadUrl(loadUrl);
                showView(rankContainer);
            }

        }
    }

    private void onResponderClick(View view) {
        mPresenter.sendResponder();
    }

    private void onChatCloseClick(View view) {
        hideChatView();
    }

    /**
     * Besides hiding the panel, the chat view is marked closed and the hide is reported.
     */
    private void hideChatView() {
        mFLChatViewContainer.setVisibility(View.GONE);
        mChatView.setOpened(false);
        Reporter.getInstance().hideChatView(this);
    }

    /**
     * Opening the panel clears the unread count and hides the badge; a second tap closes it
     * through hideChatView.
     */
    private void onChatIconClick(View view) {
        if (mFLChatViewContainer.getVisibility() == View.VISIBLE) {
            hideChatView();
        } else {
            mFLChatViewContainer.setVisibility(View.VISIBLE);
            mChatMsgCount = 0;
            mTvChatMsgCount.setVisibility(View.GONE);
            mChatView.setOpened(true);
        }
    }

    private void onChatInputEtClick(View view) {
        //禁言中
        if(isCanChat) {
            showInputDialog();
        } else {
            ToastUtils.show(view.getContext(), "禁言中");
        }
    }

    private String mSendMsg;

    /**
     * The dialog is built once; if the instance is still added it is dismissed before being shown
     * again, so it is never shown twice at once.
     */
    private void showInputDialog() {
        if (mChatInputDialog == null) {
            mChatInputDialog = ChatInputDialog.newInstance(new ChatInputDialog.Callback() {
                @Override
                public void onSend(String text, DialogFragment dialogFragment) {
                    // The dialog's text is sent as is, and the inline field is cleared only when
                    // it held text.
                    mChatView.sendChatMessage(text);
                    if (!TextUtils.isEmpty(mSendMsg)) {
                        mSendMsg = "";
                        mChatInputEt.setText("");
                    }
                    dialogFragment.dismiss();
                }

                @Override
                public void onTakePhoto(DialogFragment dialogFragment) {
                    // A photo chosen here comes back through onActivityResult and is sent as a
                    // picture.
                    TakePhotoHelper.getHelper().pickPhoto(GroupClassRoomActivity.this);
                    dialogFragment.dismiss();
                }
            });
        }
        if (mChatInputDialog.isAdded()) {
            mChatInputDialog.dismiss();
        }
        mChatInputDialog.show(this, ChatInputDialog.TAG);
    }

    /**
     * Empty or null tips are ignored; any other tip is shown and hidden after 2000 ms.
     */
    private void showWelcomeTip(String tip) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(tip);
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(mHideTipRunnable, 2000);
    }

    /**
     * Picking a photo needs storage and then camera permission, asked in that order by the chain
     * that follows.
     */
    private void onChatTakePhotoClick(View view) {
        //禁言中
        if(isCanChat) {
            checkStoragePermission();
        } else {
            ToastUtils.show(view.getContext(), "禁言中");
        }
    }

    private void onChatSendClick(View view) {
        //禁言中
        if(!isCanChat) {
            ToastUtils.show(view.getContext(), "禁言中");
            return;
        }
        // Empty input shows a toast; otherwise the text is sent and both the field and mSendMsg
        // are cleared.
        String msg = mChatInputEt.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mChatView.sendChatMessage(msg);
            mChatInputEt.setText("");
            mSendMsg = "";
        }
    }

    @SuppressLint("CheckResult")
    private void checkStoragePermission() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        mRxPermissions.requestEachCombined(permissions)
                .subscribe(permission -> onStoragePermissionResult(permission));
    }

    /**
     * Storage denied ends the chain with a toast; storage granted goes on to the camera request.
     */
    private void onStoragePermissionResult(Permission permission) throws Exception {
        if (!permission.granted) {
            Toast.makeText(this, "请在设置中打开存储权限", Toast.LENGTH_SHORT).show();
        } else {
            checkCameraPermission();
        }
    }

    @SuppressLint("CheckResult")
    private void checkCameraPermission() {
        String[] permissions = {
                Manifest.permission.CAMERA
        };
        mRxPermissions.requestEachCombined(permissions)
                .subscribe(permission -> onCameraPermissionResult(permission));
    }

    /**
     * Camera denied also tells the top window area that camera permission is missing; camera
     * granted opens the photo picker.
     */
    private void onCameraPermissionResult(Permission permission) throws Exception {
        if (!permission.granted) {
            Toast.makeText(this, "请在设置中打开相应权限", Toast.LENGTH_SHORT).show();
            boolean granted = mRxPermissions.isGranted(Manifest.permission.CAMERA);
            if (!granted) {
                mTopWindowAreaRl.cameraPermissionNorGrand();
                log("no camera permission");
            }
        } else {
            TakePhotoHelper.getHelper().pickPhoto(this);
        }
    }

    /**
     * Any denied permission is flagged, with camera and audio also reported to the top window
     * area, yet the room is entered in every case, and the document fragment gets the room right
     * after.
     */
    private void onRequestPermissionsResult(Permission permission) throws Exception {
        if (!permission.granted) {
            Toast.makeText(this, "请在设置中打开相应权限", Toast.LENGTH_SHORT).show();
            boolean granted = mRxPermissions.isGranted(Manifest.permission.CAMERA);
            if (!granted) {
                mTopWindowAreaRl.cameraPermissionNorGrand();
                logTag(TAG, "no camera permission");
            }
            granted = mRxPermissions.isGranted(Manifest.permission.RECORD_AUDIO);
            if (!granted) {
                mTopWindowAreaRl.audioPermissionNotGrand();
                logTag(TAG, "no audio permission");
            }
            granted = mRxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!granted) {
                logTag(TAG, "no WRITE_EXTERNAL_STORAGE permission");
            }
        }
        mPresenter.enterRoom();
        mDocumentFragment.setRoom(mWcrLiveRoom);
    }


    /**
     * Re-asked from the settings dialog; a denial leads to checkDeniedPermissionsNeverAskAgain
     * with a message that points the user to grant the permission.
     */
    @SuppressLint("CheckResult")
    private void checkSettingCameraPermission() {
        String[] permissions = {
                Manifest.permission.CAMERA
        };
        mRxPermissions.requestEachCombined(permissions)
                .subscribe(permission -> onSettingCameraPermissionResult(permission));
    }

    @SuppressLint("CheckResult")
    private void checkSettingAudioPermission() {
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO
        };
        mRxPermissions.requestEachCombined(permissions)
                .subscribe(permission -> onAudioPermissionResult(permission));
    }

    private void onAudioPermissionResult(Permission permission) throws Exception {
        if (!permission.granted) {
            logTag(TAG, "no RECORD_AUDIO permission");
            checkDeniedPermissionsNeverAskAgain("麦克风权限未开启，立即前往授权");
        }
    }

    private void onSettingCameraPermissionResult(Permission permission) throws Exception {
        if (!permission.granted) {
            logTag(TAG, "no CAMERA permission");
            checkDeniedPermissionsNeverAskAgain("摄像头权限未开启，立即前往授权");
        }
    }

    /**
     * Returns false when the room, its context or its config info is null, otherwise the config's
     * camera switch flag.
     */
    private boolean isShowCameraSwitch(Room room) {
        if (room != null
                && room.getWcrContext() != null
                && room.getWcrContext().getRoomConfigInfo() != null) {
            return room.getWcrContext().getRoomConfigInfo().isShowCameraSwitch();
        }
        return false;
    }

    /**
     * Hides the rtmp view, then stops the stream only if a stream id was set and a presenter
     * exists.
     */
    @Override
    public void stopPlayingRtmpUrl() {
        if (mRtmpView != null) {
            goneView(mRtmpView);
        }
        if (!TextUtils.isEmpty(streamId) && mPresenter != null) {
            mPresenter.stopPlaying(streamId);
        }
    }

    /**
     * Only status 200 is handled. The url list is rebuilt from the live records, the array is
     * replaced only when the list is non-empty, and playback is started with no delay;
     * startPlayingRtmpUrl checks whether there is anything to play.
     */
    @Override
    public void setStreamInfo(final MsTeacherRtmpBean msTeacherRtmpBean) {
        if (msTeacherRtmpBean.getStatus_code() == 200) {
            if (msTeacherRtmpBean.getData() != null && msTeacherRtmpBean.getData().getTeacherLive() != null && msTeacherRtmpBean.getData().getTeacherLive().getLiveRecords() != null) {
                if (rtmpUrlList == null) {
                    rtmpUrlList = new ArrayList<>();
                }
                rtmpUrlList.clear();
                for (MsTeacherRtmpBean.DataBean.TeacherLiveBean.LiveRecordsBeanX bean : msTeacherRtmpBean.getData().getTeacherLive().getLiveRecords()) {
                    rtmpUrlList.add(bean.getRTMP());
                }
                if (rtmpUrlList != null && rtmpUrlList.size() > 0) {
                    rtmpUrls = rtmpUrlList.toArray(new String[rtmpUrlList.size()]);
                }
                streamId = msTeacherRtmpBean.getData().getTeacherLive().getStreamId();
            }
            startPlayingRtmpUrl(0);
        }
    }

    @Override
    public void startPlayingRtmpUrl(final int delay) {
        if (mPresenter != null) {
            logTag(TAG, "startPlayingRtmpUrl ---> streamId " + streamId + " -- " + rtmpUrls);
            // Plays only with a stream id, at least one url and the rtmp view present; otherwise
            // the call does nothing.
            if (!TextUtils.isEmpty(streamId) && rtmpUrls != null && rtmpUrls.length > 0 && mRtmpView != null) {
                mPresenter.setRtmpStreamId(streamId);
                mPresenter.startPlaying(streamId, delay, mRtmpView, rtmpUrls);
                showView(mRtmpView);
            }
        }
    }

    @Override
    public void setIsShowRtmpBg(final boolean showRtmpBg) {
        if (showRtmpBg) {
            showView(mIvRtmpBg);
        } else {
            goneView(mIvRtmpBg);
        }
    }

    private void setIsShowIvChat(boolean isShow) {
        if (isShow) {
            isShowChatIv = true;
            showView(mIvChat);
        } else {
            isShowChatIv = false;
            goneView(mIvChat);
        }
    }

    /**
     * The badge shows only when there are unread messages and the chat icon is visible; for
     * example 5 unread with the icon hidden gives no badge.
     */
    private void seTvChatMsgCountShow() {
        if (mChatMsgCount > 0 && isShowChatIv) {
            showView(mTvChatMsgCount);
        } else {
            goneView(mTvChatMsgCount);
        }
    }

    /**
     * Entering full screen hides the top window area and the teacher restore button, and hides
     * ranking and chat only if the title is already hidden; leaving shows all of them again.
     */
    @OnClick(R.id.room_class_full_screen)
    public void fullScreenSwitch() {
        isFullScreen = !isFullScreen;
        mDocumentFragment.switchFullScreen(isFullScreen);
        if (isFullScreen) {
            mIvFullScreenSwitch.setImageResource(R.drawable.liveui_icon_btn_cancel_full_screen);
            goneView(mTopWindowAreaRl);
            goneView(mIvShowTeacherVideo);
            if (!isTitleShow) {
                goneView(mIvRanking);
                setIsShowIvChat(false);
                seTvChatMsgCountShow();
            }
        } else {
            mIvFullScreenSwitch.setImageResource(R.drawable.liveui_icon_btn_full_screen);
            showView(mTopWindowAreaRl);
            showView(mIvShowTeacherVideo);
            showView(mIvRanking);
            setIsShowIvChat(true);
            seTvChatMsgCountShow();
        }
    }

    /**
     * The hint about tapping the teacher head to restore the video is shown only outside full
     * screen.
     */
    @OnClick(R.id.wcr_iv_teacher_head_gone)
    public void goneTeacherArea() {
        goneView(mFLTeacherVideoArea);
        if (!isFullScreen) {
            showWelcomeTip("点击老师头像恢复视频窗口");
        }
    }

    @OnClick(R.id.room_class_iv_show)
    public void showTeacherArea() {
        showView(mFLTeacherVideoArea);
        setDragViewPosition();
    }

    public void floatPreviewLayoutMode(final int mode, final List<String> streamIds) {
    }

    /**
     * 浮动视频位置改变
     *
     * @param screenWidthRatio 屏幕宽度比率
     * @param screenHeightRatio 屏幕高度比率
     * @param leftPosRatio 左边点比率
     * @param topPosRatio 上边点比率
     * @param animate 是否动画
     */
    public void floatVideoPosChanged(String stdId, GroupStudentVideoWindow studentVideoWindow, final float screenWidthRatio, final float screenHeightRatio, final float leftPosRatio, final float topPosRatio, final boolean animate) {
        // Ratios are scaled by the container size, and the window grows by 2 px on each side; for
        // a 1000 by 500 container with ratios 0.2, 0.3, 0.1 and 0.4 this gives a width of 204, a
        // height of 154, a left margin of 98 and a top margin of 198.
        final int videoWidth = (int) (mGoPlatformContainerRl.getWidth() * screenWidthRatio + 4);
        final int videoHeight = (int) (mGoPlatformContainerRl.getHeight() * screenHeightRatio + 4);

        FrameLayout.LayoutParams lpSurfaceView = new FrameLayout.LayoutParams(videoWidth, videoHeight);
        lpSurfaceView.leftMargin = (int) (mGoPlatformContainerRl.getWidth() * leftPosRatio - 2);
        lpSurfaceView.topMargin = (int) (mGoPlatformContainerRl.getHeight() * topPosRatio - 2);
        studentVideoWindow.setShouldSetSize(false);
        // A window already cached and laid out with frame params is only repositioned; otherwise
        // it is added, put above other surfaces and cached under the student id.
        if (mGoPlatformCache.get(stdId) != null && studentVideoWindow.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            (studentVideoWindow).setLayoutParams(lpSurfaceView);
        } else {
            mGoPlatformContainerRl.addView(studentVideoWindow, lpSurfaceView);
            setSurfaceViewOverlay(studentVideoWindow, true);
            mGoPlatformCache.put(stdId, studentVideoWindow);
        }

    }

    /**
     * Only the first child of the window's video group is checked; setZOrderMediaOverlay on a
     * SurfaceView places its surface above other media surfaces in the window.
     */
    private void setSurfaceViewOverlay(GroupStudentVideoWindow studentVideoWindow, boolean overlay) {
        if (studentVideoWindow == null) {
            return;
        }
        ViewGroup group = studentVideoWindow.findViewById(R.id.group_student_video);
        if (group.getChildCount() > 0) {
            View v = group.getChildAt(0);
            if (v instanceof SurfaceView) {
                ((SurfaceView) v).setZOrderMediaOverlay(overlay);
            }
        }
    }

    /**
     * 移除上台的浮动视频窗口
     *
     * @param userId 用户id
     * @param studentVideoWindow 学生视频窗口
     */
    public void floatToPreview(final String userId, final GroupStudentVideoWindow studentVideoWindow) {
        // Removing the cache entry as well means a later position change adds the window again
        // instead of only moving it.
        mGoPlatformContainerRl.removeView(studentVideoWindow);
        mGoPlatformCache.remove(userId);
    }

    @Override
    public void beginChangeStream() {
        mFLChangeServiceBg.setVisibility(View.VISIBLE);
        mTopWindowAreaRl.changeStreamService();
    }

    @Override
    public void onChangedStream() {
        mFLChangeServiceBg.setVisibility(View.GONE);
    }

    /**
     * On success the chat, hand-up, responder and online-test views are wired to the joined room
     * before the join is published; on failure a failed-join notice and a config error tip are
     * shown.
     */
    @Override
    public void onEnterResult(boolean result) {
        logTag(TAG, "enter room result = " + result);
        enterResult = result;
        if (result) {
            mOnlineTestView.setData(mJoinRoomInfo, mPresenter, this);
            mResponderTv.setJoinInfo(mJoinRoomInfo);
            mHandUpView.setHandUpTime(mPresenter.getLianMaiHandupKeepTime());
            mHandUpView.setHandUpListener((hasHandUp) -> sendHandUp(hasHandUp));
            mChatView.initChatView(ChatUtils.makeChatConfigData(mWcrLiveRoom.getWcrContext()));
            mChatView.setMessageCountListener(new ChatListener() {
                @Override
                public void updateMessageCount(int messageSize) {
                    if (mIvChat == null) {
                        return;
                    }
                    // While the icon is selected the count is not updated.
                    if (mIvChat.isSelected()) {
                        return;
                    }
                    mChatMsgCount = messageSize;

                    if (messageSize > MAXMSGCOUNT) {
                        mTvChatMsgCount.setText("...");
                        seTvChatMsgCountShow();
                    } else {
                        mTvChatMsgCount.setText(String.valueOf(messageSize));
                        seTvChatMsgCountShow();
                    }
                }

                @Override
                public void addDanmuMessage(int userRole, int isLocalSender, String msg) {

                }

                @Override
                public void addDanmuMessageList(String danmuMessageInfo) {

                }
            });
            GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.JOIN_ROOM_SUCCESS);
            mTopWindowAreaRl.enterRoomSuccess(mWcrLiveRoom, groupInfo);
        } else {
            GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.JOIN_ROOM_FAILD);
            PopTipFragmentDialog dialog = new PopTipFragmentDialog();
            dialog.setHitText(getString(R.string.liveui_fc_get_config_failed_text));
            dialog.show(this, "poptip");
        }
    }

    @Override
    public void onBackPressed() {
        logTag(TAG, "The user clicks the physical back key");
        exitClassRoomTip();
    }

    /**
     * Back is handled in order: the chat view first, then an open help view, and only after those
     * the exit. An ongoing class asks for confirmation, and any other state finishes at once.
     */
    private void exitClassRoomTip() {
        //聊天页面的回退
        if (mChatView.onBackForward()) {
            return;
        }
        //帮助页面的关闭
        if (mHelpView.helpViewOpen()) {
            mHelpView.close();
            return;
        }
        if (mJoinRoomInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
            PopOkCancelFragmentDialog dialog = new PopOkCancelFragmentDialog();
            dialog.setResultLister(isConfirmed -> onExitConfirmed(isConfirmed));
            dialog.setHitText(getString(R.string.liveui_fc_sure_to_leave_text));
            dialog.setModelDialog(true);
            if (!dialog.isVisible())
                dialog.show(this, "EditNameDialog");
        } else {
            logTag(TAG, "exitClassRoomTip ---> Drop out of the classroom");
            finish();
        }

    }

    /**
     * Only a confirmed result reports the leave event and finishes.
     */
    private void onExitConfirmed(boolean isConfirmed) {
        if (isConfirmed) {
            logTag(TAG, "exitClassRoomTip ---> User active exit");
            Reporter.getInstance().reportLeaveRoomEvent(this);
            finish();
        }
    }

    /**
     * Setting the class state to ongoing here makes later back presses ask for confirmation.
     */
    @Override
    public void onStartClass(long time) {
        logTag(TAG, "onStartClass ---> time " + time);
        showWelcomeTip("开始上课了，请保持安静");
        mChatView.startClass(String.valueOf(time));
        mTitleBar.startTimer(time);
        mTitleBar.updateClassTitle(ClassStatus.CLASS_ONGOING);
        mJoinRoomInfo.getClassInfo().setClassState(ClassStatus.CLASS_ONGOING);
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.STATE_CLASS_START);
    }

    /**
     * Publishes an exit info that holds the join info and the business server URL before
     * finishing, so listeners of the end state receive both.
     */
    @Override
    public void onEndClass(long time) {
        logTag(TAG, "onEndClass ---> time " + time);
        mChatView.endClass(String.valueOf(time));
        mTitleBar.stopTimer();
        mTitleBar.updateClassTitle(ClassStatus.CLASS_OVER);
        mJoinRoomInfo.getClassInfo().setClassState(ClassStatus.CLASS_OVER);
        ExitRoomInfo exitRoomInfo = new ExitRoomInfo();
        exitRoomInfo.setClassJoinInfo(mJoinRoomInfo);

        final String bUrl = mWcrLiveRoom.getWcrContext().getUserLevelConfigInfo().getBusinessServerUrl();
        exitRoomInfo.setBusinessServerUrl(bUrl);
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.STATE_CLASS_END, exitRoomInfo);

        finish();
    }

    /**
     * The dialog cannot be cancelled, so the activity finishes only through its confirm button.
     */
    @Override
    public void forceExit() {
        logTag(TAG, "forceExit ---> User account kicked");
        PopTipFragmentDialog dialog = new PopTipFragmentDialog();
        dialog.setConfirmListener(() -> onForceExitConfirmed());
        dialog.setCancelable(false);
        dialog.setHitText(getString(R.string.liveui_fc_force_exit_text));
        if (!dialog.isVisible())
            dialog.show(this, "forceexit");
    }

    private void onForceExitConfirmed() {
        logTag(TAG, "forceExit ---> onUserClickTipButton");
        finish();
    }

    @Override
    public void setTeacherVideoState(boolean isOpen) {
        this.isOpenTeacherVideo = isOpen;
    }

    @Override
    public void isTeacherPlaying(boolean isPlay) {
        this.isPlaying = isPlay;
    }

    /**
     * Precedence is screen share, then teacher full screen on the platform, then playing when
     * video is on and playing, and stopped otherwise.
     */
    @Override
    public void updateTeacherAreaView() {
        if (isShare) {
            setTeacherAreaView(TEACHERSTATE.screensharing);
        } else if (isFullScreenOnThePlatform) {
            setTeacherAreaView(TEACHERSTATE.ontheplatform);
        } else {
            if (isOpenTeacherVideo && isPlaying) {
                setTeacherAreaView(TEACHERSTATE.playing);
            } else {
                setTeacherAreaView(TEACHERSTATE.stoping);
            }
        }
    }

    @Override
    public void onNetworkQuality(int quality) {
        mTitleBar.changeNetworkState(quality);
    }

    /**
     * Commands other than open, start and close are ignored.
     */
    @Override
    public void onDiceCommand(String body, String cmd, int number) {
        if ("open".equals(cmd)) {
            mDiceView.openDice();
            mDiceView.setVisibility(View.VISIBLE);
        } else if ("start".equals(cmd)) {
            mDiceView.playDice(number);
            mDiceView.setVisibility(View.VISIBLE);
        } else if ("close".equals(cmd)) {
            mDiceView.reset();
            mDiceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimerCommand(String body, String cmd, String cause, String state, int seconds) {
        mTimerView.updateTimer(cmd, cause, state, seconds);
    }

    @Override
    public void onResponder(String body, String cmd, String winUserId, String winUserName) {
        if ("start".equals(cmd)) {
            mResponderTv.setVisibility(View.VISIBLE);
        } else {
            mResponderTv.setVisibility(View.GONE);
        }
        mResponderTv.processResponderCmd(cmd, winUserId, winUserName);
    }

    /**
     * Only start and closedialog change visibility, but every command is passed to the online test
     * view.
     */
    @Override
    public void onOnlineTestCmd(String body, long id, String cmd, String url, String args) {
        if ("start".equals(cmd)) {
            mOnlineTestView.setVisibility(View.VISIBLE);
        } else if ("closedialog".equals(cmd)) {
            mOnlineTestView.setVisibility(View.GONE);
        }
        mOnlineTestView.processMessage(id, cmd, url, args);
    }

    /**
     * Starting a share moves the teacher video into the full screen area and clears the platform
     * flag; stopping moves it back only if it is still in that area.
     */
    @Override
    public void onShareScreen(boolean isShareScreen) {
        this.isShare = isShareScreen;
        updateTeacherAreaView();
        if (isShareScreen) {
            if (mFLTeacherVideo != null) {
                isFullScreenOnThePlatform = false;
                Toast.makeText(this, "正在共享屏幕", Toast.LENGTH_SHORT).show();
                mFLTeacherVideoParent.removeView(mFLTeacherVideo);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                mFLTeacherVideo.setLayoutParams(layoutParams);
                if (mFLTeacherVideo.getParent() != null) {
                    ((ViewGroup) mFLTeacherVideo.getParent()).removeView(mFLTeacherVideo);
                }
                mFullScreenArea.addView(mFLTeacherVideo);
            }
        } else {
            if (mFLTeacherVideo != null && mFLTeacherVideo.getParent() == mFullScreenArea) {
                mFullScreenArea.removeView(mFLTeacherVideo);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mFLTeacherVideo.setLayoutParams(layoutParams);
                if (mFLTeacherVideo.getParent() != null) {
                    ((ViewGroup) mFLTeacherVideo.getParent()).removeView(mFLTeacherVideo);
                }
                mFLTeacherVideoParent.addView(mFLTeacherVideo, 0);
            }
        }
    }

    /**
     * Same move as screen sharing, driven by the teacher going full screen on the platform; the
     * stream id is not used here.
     */
    @Override
    public void onFullScreenChange(boolean isFullScreen, String streamId) {
        isFullScreenOnThePlatform = isFullScreen;
        updateTeacherAreaView();
        if (isFullScreen) {
            if (mFLTeacherVideo != null) {
                mFLTeacherVideoParent.removeView(mFLTeacherVideo);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mFLTeacherVideo.setLayoutParams(layoutParams);
                if (mFLTeacherVideo.getParent() != null) {
                    ((ViewGroup) mFLTeacherVideo.getParent()).removeView(mFLTeacherVideo);
                }
                mFullScreenArea.addView(mFLTeacherVideo);
            }
        } else {
            if (mFLTeacherVideo != null && mFLTeacherVideo.getParent() == mFullScreenArea) {
                mFullScreenArea.removeView(mFLTeacherVideo);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mFLTeacherVideo.setLayoutParams(layoutParams);
                if (mFLTeacherVideo.getParent() != null) {
                    ((ViewGroup) mFLTeacherVideo.getParent()).removeView(mFLTeacherVideo);
                }
                mFLTeacherVideoParent.addView(mFLTeacherVideo, 0);
            }
        }
    }

    @Override
    public void onTeacherJoin(WcrUser teacher) {
        if (teacher != null) {
            showWelcomeTip("同学们好，我是" + teacher.getUserName() + "老师");
        }
    }

    /**
     * A leaving teacher clears both the platform full screen and the share, returning the video to
     * its normal parent.
     */
    @Override
    public void onTeacherLeave(WcrUser teacher) {
        onFullScreenChange(false, teacher.getStreamId());
        onShareScreen(false);
    }

    @Override
    public void startPlayingScreenShare(WcrUser user, int delay) {
        if (mPresenter != null) {
            mPresenter.startPlayingScreenShare(user, delay, mFLTeacherVideo);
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

    /**
     * Expects an object with a command field that holds CHName and ENName; the name matching the
     * device locale is shown in a not-supported toast, and a parse failure is only logged.
     */
    @Override
    public void onUndefined(String jsonString) {
        try {
            JSONObject command = (new JSONObject(jsonString)).getJSONObject("command");
            if (LocalUtils.isCnOrTw(getApplicationContext())) {
                String name = command.optString("CHName", "");
                ToastUtils.show(getApplicationContext(), String.format("当前版本不支持展示%s，下课后赶快更新客户端吧", name));
            } else {
                String name = command.optString("ENName", "");
                ToastUtils.show(getApplicationContext(), String.format("The current version does not support displaying %s , update after class", name));
            }
        } catch (JSONException e) {
            loge("" + e);
        }
    }

    /**
     * The current inline input text, kept up to date by the text watcher.
     */
    @Override
    public String getChatMessage() {
        return mSendMsg;
    }

    @Override
    public void setTeacherOnline(boolean isOnline) {
        if (isOnline) {
            goneView(mIvTeacherOffline);
        } else {
            showView(mIvTeacherOffline);
        }
    }

    @Override
    public void isCanChat(boolean isCanChat) {

    }

    @Override
    public void onHandUp(String body, String uid, boolean handUp) {

    }

    /**
     * Skipped while the activity is paused; the dialog is reused, shown only if not visible,
     * refreshed with the time, and its callbacks are set again on every call.
     */
    @Override
    public void showSignInDialog(int time) {
        if (isActivityPause()) {
            return;
        }
        if (mToSignInFragmentDialog == null) {
            mToSignInFragmentDialog = new ToSignInFragmentDialog();
        }
        if (!mToSignInFragmentDialog.isVisible()) {
            mToSignInFragmentDialog.show(this, "signin");
        }
        mToSignInFragmentDialog.updateData(time);
        mToSignInFragmentDialog.setSignInInterface(new ToSignInFragmentDialog.SignInInterface() {
            @Override
            public void onClickSignIn() {
                if (mPresenter != null) {
                    mPresenter.signIn();
                }
            }

            @Override
            public void onTimeOut() {
                isSignIn = false;
                logTag(TAG, "onTimeOut ---> ");
                if (mPresenter != null) {
                    mPresenter.reportUnSign();
                }
            }
        });
    }

    /**
     * Marks the student signed in so that onReceiveFinishSign does not report them unsigned.
     */
    @Override
    public void onSign() {
        if (mToSignInFragmentDialog != null) {
            logTag(TAG, "SignIn is success");
            mToSignInFragmentDialog.dismissAllowingStateLoss();
            ToastUtils.show(this, "答到成功");
        }
        isSignIn = true;
    }

    @Override
    public void onUnSign() {
        isSignIn = false;
    }

    /**
     * When sign-in ends without a sign, the student is reported unsigned, and any visible sign-in
     * dialog is closed.
     */
    @Override
    public void onReceiveFinishSign() {
        logTag(TAG, "onReceiveFinishSign ---> isSignIn " + isSignIn);
        if (!isSignIn) {
            if (mPresenter != null) {
                mPresenter.reportUnSign();
            }
        }
        if (mToSignInFragmentDialog != null && mToSignInFragmentDialog.isVisible()) {
            mToSignInFragmentDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showConfigInfoFail() {
        PopTipFragmentDialog dialog = new PopTipFragmentDialog();
        dialog.setHitText(getString(R.string.liveui_fc_get_config_failed_text));
        if (!dialog.isVisible()) {
            dialog.show(this, "poptip");
        }
    }

    /**
     * Runs only after onPause has set isBackGround. A device goes back on only if both the own and
     * chosen flags are true and the permission is still granted; for example audio allowed but
     * permission revoked restores it as off.
     */
    @Override
    protected void onResume() {
        super.onResume();

        logTag(TAG, "GroupClassRoomActivity is onResume");

        // 仅在进入课堂后应用置过背景的场景下恢复前后台状态，没有 enterResult 就代表没有通过 mPresenter 加入过课堂
        if (isBackGround) {
            if (enterResult) {
                // 前台
                if (mTopWindowAreaRl != null) {
                    mTopWindowAreaRl.onForeGround();
                    if (isAudioOpenMySelf && isAudioOpen) {
                        mTopWindowAreaRl.setOpenAudio(PermissionUtils.checkAudioPermission(this), false, false, false);
                    } else {
                        mTopWindowAreaRl.setOpenAudio(false, false, false, false);
                    }
                    if (isCameraOpenMySelf && isCameraOpen) {
                        mTopWindowAreaRl.setOpenCamera(PermissionUtils.checkCameraPermission(this), false, false);
                    } else {
                        mTopWindowAreaRl.setOpenCamera(false, false, false);
                    }
                }
            }
            isBackGround = false;
            if (mPresenter != null) {
                mPresenter.requestTimerSync();
            }
            logTag(TAG, "back foreground");
        }
    }

    private boolean isBackGround;

    /**
     * Marks the background state for onResume, and moves the top window area to background only
     * after a successful room entry.
     */
    @Override
    protected void onPause() {
        super.onPause();

        logTag(TAG, "GroupClassRoomActivity is onPause");
        isBackGround = true;
        if (enterResult) {
            // 置后台
            if (mTopWindowAreaRl != null) {
                mTopWindowAreaRl.onBackGround();
            }
        }
        logTag(TAG, "go to background");
        Reporter.getInstance().reportAppBackground(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        logTag(TAG, "GroupClassRoomActivity is onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        logTag(TAG, "GroupClassRoomActivity is onStop");
    }

    /**
     * Does nothing before the presenter exists.
     */
    @Override
    public void initInteraction() {
        if (mPresenter != null) {
            mPresenter.initInteractionWrapper(mWebViewInteraction);
        }
    }

    /**
     * 显示红包webview窗口
     */
    public void showRedPacketLayout() {
        mWebViewInteractionParent.setVisibility(View.VISIBLE);
    }

    public void hideRedPacketLayout() {
        mWebViewInteractionParent.setVisibility(View.GONE);
    }

    @Override
    public void startPlaying(WcrUser user, int mode) {
        if (mPresenter != null) {
            mPresenter.startPlaying(user, mode, mFLTeacherVideo);
        }
    }

    /**
     * playing and defaultstate both fall to the default branch, which hides the teacher head and
     * its label so the video shows.
     */
    private void setTeacherAreaView(TEACHERSTATE value) {
        switch (value) {
            case stoping:
                showView(mIvTeacherBg);
                goneView(mTvTeacherBg);
                break;
            case ontheplatform:
                showView(mIvTeacherBg);
                mTvTeacherBg.setText("已上讲台");
                showView(mTvTeacherBg);
                break;
            case screensharing:
                showView(mIvTeacherBg);
                mTvTeacherBg.setText("屏幕共享中");
                showView(mTvTeacherBg);
                break;
            default:
                goneView(mIvTeacherBg);
                goneView(mTvTeacherBg);
                break;
        }
    }

    public enum TEACHERSTATE {
        playing,
        stoping,
        ontheplatform,
        screensharing,
        defaultstate,
    }


    /**
     * 学生全屏显示
     * @param videoWindow 视频窗口
     */
    public void onStudentFullScreen(GroupStudentVideoWindow videoWindow, boolean fullState) {
        // Going full screen detaches the window from its parent and fills the full screen area;
        // leaving only removes it, so it is not put back into any container here.
        if (fullState) {
            if (videoWindow != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                videoWindow.setLayoutParams(layoutParams);
                if (videoWindow.getParent() != null) {
                    ((ViewGroup) videoWindow.getParent()).removeView(videoWindow);
                }
                mFullScreenArea.addView(videoWindow);
            }
        } else {
            if (videoWindow != null) {
                if (videoWindow.getParent() == mFullScreenArea) {
                    mFullScreenArea.removeView(videoWindow);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo picker's request code with RESULT_OK is handled, and only the first
        // chosen path is sent.
        if (requestCode == TakePhotoHelper.REQUEST_CODE_CHOOSE) {
            if (resultCode == Activity.RESULT_OK) {
                List<String> paths = Matisse.obtainPathResult(data);
                if (mChatView != null && paths != null && paths.size() > 0) {
                    mChatView.sendPicture(paths.get(0));
                }
            }
        }
    }

    /**
     * Pending runnables are removed and nulled before the widgets and the presenter are destroyed,
     * and the exit is published before views are unbound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        logTag(TAG, "GroupClassRoomActivity is destroy");

        mChatMsgCount = 0;
        stopPlayingRtmpUrl();

        // 移除延时任务
        if(mHandler != null) {
            if(mDismissJoinLoadingRunnable != null) {
                mHandler.removeCallbacks(mDismissJoinLoadingRunnable);
                mDismissJoinLoadingRunnable = null;
            }
            if (mHideTipRunnable != null) {
                mHandler.removeCallbacks(mHideTipRunnable);
                mHideTipRunnable = null;
            }
            if(mShowTeacherVideoRunnable != null) {
                mHandler.removeCallbacks(mShowTeacherVideoRunnable);
                mShowTeacherVideoRunnable = null;
            }
            mHandler = null;
        }

        if (mTimerView != null) {
            mTimerView.onDestroy();
        }
        if (mResponderTv != null) {
            mResponderTv.onDestroy();
        }
        //降低手
        stopHandUp();
        if (mTitleBar != null) {
            mTitleBar.stopTimer();
        }
        if (mHelpView != null) {
            mHelpView.destroy();
        }

        if (mDragView != null) {
            mDragView.destroy();
        }

        if (mTopWindowAreaRl != null) {
            mTopWindowAreaRl.onDestroy();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        mPresenter = null;
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.EXIT_ROOM);
        unbinder.unbind();
    }

    /**
     * Places the teacher video at the top of the courseware area, with X counted from the right
     * edge of the screen; for a 1920 px screen, root X of 0 and a parent 400 px wide, X is 1520.
     */
    private void setDragViewPosition() {
        if (mLayoutPPTRootView != null && mDragView != null && mFLTeacherVideoParent != null) {
            float rootViewStartXLocation = mLayoutPPTRootView.getX();
            float startYlocation = mLayoutPPTRootView.getY();
            int fLTeacherVideoParentWith = mFLTeacherVideoParent.getWidth();
            int rootWidth = Screen.getScreenWidth(this);
            mDragView.setX(rootWidth - rootViewStartXLocation - fLTeacherVideoParentWith);
            mDragView.setY(startYlocation);
        }
    }
}
