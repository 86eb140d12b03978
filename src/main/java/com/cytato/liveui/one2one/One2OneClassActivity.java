/*
 * Runs the student side of a one-to-one live class screen. It builds the room from the join info
 * passed in the launching intent, shows the teacher, assistant, screen-share and on-platform
 * streams, and keeps the student's own camera and microphone tiles, chat, dice, timer and award
 * widgets in step with room events. The presenter drives the room, and its One2OneContract.View
 * callbacks land here and move one teacher video view, flTeacherVideo, between the avatar,
 * screen-share and on-platform containers. The fields playingMode and mUser record what was last
 * shown so setTeacherVideoState can replay it after the platform closes. The room is created only
 * after the combined permission request started in handleIntent reports back.
 */
package com.cytato.liveui.one2one;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.tbruyelle.rxpermissions2.Permission;
import com.cytato.chat.listener.ChatListener;
import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.Utils;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.io.SPUtils;
import com.cytato.commonutils.utils.LocalUtils;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.utils.ChatUtils;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.AbstractAppActivity;
import com.cytato.liveui.bean.ExitRoomInfo;
import com.cytato.liveui.helper.TakePhotoHelper;
import com.cytato.liveui.listener.GlobalNotifier;
import com.cytato.liveui.one2one.document.DocumentFragment;
import com.cytato.liveui.ui.dialog.AdjustVolumeDialog;
import com.cytato.liveui.ui.dialog.ChatInputDialog;
import com.cytato.liveui.ui.dialog.OtherClassSettingDialog;
import com.cytato.liveui.ui.dialog.PopOkCancelFragmentDialog;
import com.cytato.liveui.ui.dialog.PopTipFragmentDialog;
import com.cytato.liveui.util.PermissionUtils;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.DiceView;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.TimerView;
import com.zhihu.matisse.Matisse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class One2OneClassActivity extends AbstractAppActivity implements One2OneContract.View {
    public static final int CODE_SELECT_IMG = 16;
    /**
     * Compared with the teacher's stream play mode in onTeacherPlaying; when they match, the
     * teacher video is placed straight onto the full-size platform layer.
     */
    public static final String FULL_SCREEN_PLAY = "1";
    
    /**
     * The four student tile states are consecutive ints from 0 to 3, each defined from the one
     * before. setStudentVideoState switches on them, so a new state needs its own distinct value
     * and its own case there, or calling it changes nothing.
     */
    public static final int STATE_VIDEO_DISABLE = 0;
    public static final int STATE_LEAVE = STATE_VIDEO_DISABLE + 1;
    public static final int STATE_PUSH = STATE_LEAVE + 1;
    public static final int STATE_VIDEO_UNAUTHORIZED = STATE_PUSH + 1;
    @BindView(R2.id.cl_root)
    ConstraintLayout rootLayout;
    @BindView(R2.id.layout_upvote)
    View layoutUpvote;
    @BindView(R2.id.tv_upvote)
    TextView tvUpvote;

    @BindView(R2.id.iv_award_star)
    ImageView ivAwardStar;
    @BindView(R2.id.iv_award)
    ImageView ivAward;

    @BindView(R2.id.layout_title)
    ClassTitleBar layoutTitle;
    @BindView(R2.id.tv_class_title)
    TextView tvClassTitle;
    @BindView(R2.id.chat_webview)
    public ChatView mChatView;
    @BindView(R2.id.chat_view_container)
    public FrameLayout mChatViewContainer;
    @BindView(R2.id.edit_text_chat)
    public EditText mChatInputEt;
    @BindView(R2.id.chat_iv)
    public ImageView mChatImageBt;
    @BindView(R2.id.chat_message_count_tv)
    public TextView mChatMsgCount;

    // <editor-fold desc="绑定视图">
    @BindView(R2.id.fl_student_video)
    FrameLayout flStudentVideo;
    @BindView(R2.id.fl_student_container)
    FrameLayout flStudentContainer;
    @BindView(R2.id.fl_doc_doodle_container)
    FrameLayout flDocDoodleContainer;
    @BindView(R2.id.fl_on_platform_video)
    FrameLayout flOnPlatformVideo;
    @BindView(R2.id.fl_screen_video)
    FrameLayout flScreenVideo;
    @BindView(R2.id.fl_teacher_video)
    FrameLayout flTeacherVideo;
    @BindView(R2.id.fl_chat_container)
    FrameLayout flChatContainer;
    @BindView(R2.id.layout_help)
    HelpView layoutHelp;
    @BindView(R2.id.dice_view)
    DiceView mDiceView;
    // </editor-fold>

    // <editor-fold desc="绑定视图">
    @BindView(R2.id.iv_authorize)
    ImageView ivAuthorize;
    // </editor-fold>

    private One2OneContract.Presenter presenter;
    /**
     * Assigned only in handleAudioCameraPermissions, so it stays null until the startup permission
     * request has reported. enterRoomSuccess, onBackPressed and onClassEnd read it without a
     * check; isShowCameraSwitch checks it for null.
     */
    private Room room;
    private WcrClassJoinInfo classJoinInfo;
    /**
     * The student's own camera choice. It starts true, is changed by the settings dialog and
     * onStudentVideoOpen, and setPermissionUiShow combines it with the runtime camera permission.
     */
    private boolean isCameraOpen = true;

    // <editor-fold desc="视频相关逻辑">
    private boolean isAudioOpen = true;

    /**
     * The user whose stream was last shown in the teacher area: the teacher, the monitoring
     * assistant or the screen sharer. setTeacherVideoState replays it, and onChangePreviewToFloat
     * does nothing while it is null.
     */
    private WcrUser mUser;
    /**
     * Set in playTeacherOnAvatar and cleared in onPlayingUserRemove; onKickOut stops its playback
     * only while it is set.
     */
    private WcrUser teacher;
    /**
     * Records what kind of stream holds the teacher area, so setTeacherVideoState can pick which
     * callback to run again when the platform closes.
     */
    private enum PlayingMode {
        SCREEN_ALL,
        ROLE_TEACHER,
        ROLE_ASSISTANT,
        TEACHER_LEAVE
    }
    /**
     * Starts as ROLE_TEACHER, and a confirmed refresh resets it to the same value.
     */
    private PlayingMode playingMode = PlayingMode.ROLE_TEACHER;
    private boolean isRefresh;
    /**
     * True from onChangePreviewToFloat until downPlatform. onFloatVideoPosChanged uses it to
     * choose between moving the existing window and building the platform layout first.
     */
    private boolean isOnPlatform = false;
    private boolean isScreenShare = false;

    /**
     * True when the share is a new-style screen share whose stream service is not AGORA (compared
     * ignoring case). In that case the share plays directly into flScreenVideo and the teacher
     * video view stays where it is.
     */
    private boolean playShareScreenWithAvatar;
    /**
     * Size of the platform area cached by onChangePreviewToFloat; every float position is scaled
     * by these two values.
     */
    private int flOnPlatformVideoWidth;
    private int flOnPlatformVideoHeight;

    /**
     * Persisted under the key "eye_mode". initData loads it with a default of false, and onResume
     * applies it each time the screen returns.
     */
    private boolean isEyeMode;
    private DocumentFragment documentFragment;
    @BindView(R2.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R2.id.content_root)
    View mContentRootView;
    @BindView(R2.id.rl_teacher_default)
    public RelativeLayout mRlTeacherDefault;
    @BindView(R2.id.tv_teacher_center_name)
    public TextView mTvTeacherCenterName;
    @BindView(R2.id.tv_student_center_name)
    public TextView mTvStudentCenterName;
    @BindView(R2.id.rl_teacher_center)
    public RelativeLayout mRlTeacherCenter;
    @BindView(R2.id.fl_teacher_container)
    FrameLayout flTeacherContainer;
    @BindView(R2.id.rl_student_default)
    public RelativeLayout mRlStudentDefault;
    @BindView(R2.id.rl_student_center)
    public RelativeLayout mRlStudentCenter;
    @BindView(R2.id.tv_share_label)
    TextView tvShareLabel;
    @BindView(R2.id.iv_teacher_camera)
    ImageView ivTeacherCamera;
    @BindView(R2.id.iv_teacher_audio)
    ImageView ivTeacherAudio;
    @BindView(R2.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R2.id.tv_student_video_center_tip)
    TextView tvStudentCenter;
    @BindView(R2.id.tv_teacher_video_center_tip)
    TextView tvTeacherCenter;
    @BindView(R2.id.tv_teacher_small_name)
    TextView tvTeacherSmallName;
    @BindView(R2.id.iv_student_camera)
    ImageView ivStudentCamera;
    @BindView(R2.id.iv_student_audio)
    ImageView ivStudentAudio;
    @BindView(R2.id.tv_student_name)
    TextView tvStudentName;
    @BindView(R2.id.timer_view)
    TimerView mTimerView;
    @BindView(R2.id.student_leave_room_img)
    public ImageView mStudentLeaveRoomIv;
    @BindView(R2.id.one2one_full_screen_switch_iv)
    View mFullScreenSwitchIv;
    @BindView(R2.id.layout_zoomable)
    GestureFrameLayout zoomableLayout;
    @BindView(R2.id.text_btn_send)
    public View mChatSendBt;
    @BindView(R2.id.input_dialog_take_photo_bt)
    public ImageView mChatTakePhotoBt;
    @BindView(R2.id.teacher_leave_room_img)
    public ImageView mTeacherLeaveRoomIv;

    // </editor-fold>

    private OtherClassSettingDialog settingDialog;
    /**
     * Created lazily on the first volume key press and reused afterwards; onBackPressed dismisses
     * it before anything else.
     */
    private AdjustVolumeDialog volumeDialog;
    // <editor-fold desc="点击事件">
    private void onTakePhotoClick(View view) {
        // The photo flow is chained: storage permission first, then camera permission, then the
        // picker, and any denial stops the chain with a toast.
        checkStoragePermission();
    }

    @SuppressLint("CheckResult")
    private void checkStoragePermission() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // requestEachCombined emits one Permission for the whole array; with a single entry here
        // it is simply the storage result.
        mRxPermissions
                .requestEachCombined(permissions)
                .subscribe(this::handleStoragePermission);
    }

    private void handleStoragePermission(Permission permission) throws Exception {
        // The camera check runs only when the storage result's granted is true. Otherwise a toast is
        // shown and the chain stops.
        if (!permission.granted) {
            Toast.makeText(this, "请在设置中打开存储权限", Toast.LENGTH_SHORT).show();
            return;
        }
        checkCameraPermission();
    }

    @SuppressLint("CheckResult")
    private void checkCameraPermission() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA
        };
        mRxPermissions
                .requestEachCombined(permissions)
                .subscribe(this::handleCameraPermission);
    }

    private void handleCameraPermission(Permission permission) throws Exception {
        if (!permission.granted) {
            Toast.makeText(this, "请在设置中打开相应权限", Toast.LENGTH_SHORT).show();
            mRxPermissions.isGranted(Manifest.permission.CAMERA);
            return;
        }
        // The picker's result comes back through onActivityResult with
        // TakePhotoHelper.REQUEST_CODE_CHOOSE.
        TakePhotoHelper.getHelper().pickPhoto(this);
    }

    @OnClick(R2.id.one2one_full_screen_switch_iv)
    public void onFullScreenSwitchClick() {
        // The selected state of the switch view is the only record of full-screen mode. It is
        // flipped first and then read twice below, and the settings dialog later reads its inverse
        // as the video chat state.
        mFullScreenSwitchIv.setSelected(!mFullScreenSwitchIv.isSelected());
        if (null != documentFragment) {
            documentFragment.switchFullScreen(mFullScreenSwitchIv.isSelected());
        }
        if (mFullScreenSwitchIv.isSelected()) {
            // In full screen the teacher, student and chat columns are all hidden so the document
            // area can take the space; leaving full screen shows all three again.
            flTeacherContainer.setVisibility(View.GONE);
            flStudentContainer.setVisibility(View.GONE);
            flChatContainer.setVisibility(View.GONE);
        } else {
            flTeacherContainer.setVisibility(View.VISIBLE);
            flStudentContainer.setVisibility(View.VISIBLE);
            flChatContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the timer stops, then the presenter leaves and destroys the room, and
        // only after that is EXIT_ROOM published. The view unbinding comes last because every
        // earlier step still uses bound views.
        super.onDestroy();
        log("student begin leave room");
        mTimerView.onDestroy();
        presenter.leaveRoom();
        presenter.destroyRoom();
        layoutTitle.stopTimer();
        layoutHelp.destroy();
        mUser = null;
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.EXIT_ROOM);
        unbinder.unbind();
    }

    @OnClick(R2.id.iv_close)
    public void onViewClicked() {
        // Hides the chat panel the same way as the hide branch of onChatInputClick, and also
        // reports the hide.
        mChatViewContainer.setVisibility(View.GONE);
        mChatView.setOpened(false);
        mChatImageBt.setSelected(false);
        Reporter.getInstance().hideChatView(this);
    }

    @OnClick(R2.id.cl_root)
    void onRootClick() {
        layoutTitle.handleTitleVisible();
        if (null != documentFragment) {
            documentFragment.setColorGone();
        }
    }
    // </editor-fold>

    @Override
    public void enterRoomSuccess() {
        // Clears any zoom or pan left on the document area before the class starts.
        zoomableLayout.getController().resetState();
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.JOIN_ROOM_SUCCESS);
        // The chat is set up here and not in initData because its config is built from the room's
        // context, which exists only after entering.
        mChatView.initChatView(ChatUtils.makeChatConfigData(room.getWcrContext()));
        mChatView.setMessageCountListener(new ChatListener() {
            @Override
            public void updateMessageCount(int unreadMessageCount) {
                // While the chat panel is open (its button selected), unread counts are ignored.
                // Counts above 99 collapse to "...": 150 shows "...", while 42 shows "42". A count
                // of 0 still shows the badge with "0".
                if (mChatImageBt.isSelected()) return;
                if (unreadMessageCount > 99) {
                    mChatMsgCount.setText("...");
                    mChatMsgCount.setVisibility(View.VISIBLE);
                } else {
                    mChatMsgCount.setText(String.valueOf(unreadMessageCount));
                    mChatMsgCount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void addDanmuMessage(int isTeacher, int isSelf, String msg) {

            }

            @Override
            public void addDanmuMessageList(String message) {

            }
        });
        RecordingViewModel viewModel = room.getViewModel(RecordingViewModel.class);
        // Removing before adding keeps the listener registered once, even if enterRoomSuccess runs
        // more than once on the same room.
        viewModel.removeListener(networkListener);
        viewModel.addListener(networkListener);
        tvStudentName.setText(classJoinInfo.getUser().getUserName());
        mTvStudentCenterName.setText(classJoinInfo.getUser().getUserName());
        // The student tile is set from the permissions before pushing starts, so it already shows
        // the right state when the stream begins.
        setPermissionUiShow();
        presenter.startPush(flStudentVideo, 1);
        log("进房成功");
    }

    /**
     * The camera tile shows the pushing state only when the camera permission is granted and
     * isCameraOpen is true. In every other case, including a camera the student turned off, it
     * shows the unauthorized state. A missing audio permission sets level 100, the same level
     * onRecordingVolume uses for a muted microphone.
     */
    private void setPermissionUiShow() {
        // 判断video状态
        if (PermissionUtils.checkCameraPermission(this) && isCameraOpen) {
            setStudentVideoState(STATE_PUSH);
        } else {
            setStudentVideoState(STATE_VIDEO_UNAUTHORIZED);
        }
        // 判断audio状态
        if (PermissionUtils.checkAudioPermission(this)) {
            ivStudentAudio.setImageLevel(1);
        } else {
            ivStudentAudio.setImageLevel(100);
        }
    }

    /**
     * Returns false while the room, its context or its room config is missing, so a settings
     * dialog opened before the room exists hides the camera switch.
     */
    private boolean isShowCameraSwitch(Room room) {
        if (null == room || null == room.getWcrContext() || null == room.getWcrContext().getRoomConfigInfo()) {
            return false;
        }
        return room.getWcrContext().getRoomConfigInfo().isShowCameraSwitch();
    }

    @Override
    public void enterRoomFailed() {
        showToast("进房失败");
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.JOIN_ROOM_FAILD);
        loge("进房失败");
    }

    @Override
    public void refreshRoomSuccess() {
        // Closes the loading dialog that the confirmed refresh in handleRefreshConfirm opened.
        dismissLoadingDialog();
    }

    @Override
    public void refreshRoomFailed() {
        dismissLoadingDialog();
        showToast("刷新教室失败");
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The presenter is created here, and every later callback and lifecycle hook calls it
        // without a null check.
        presenter = new One2OnePresenter(this);
        // Zoom stays disabled until onClassStart enables it. Once enabled it allows up to 3x, with
        // no overzoom beyond the limits and no double-tap zoom.
        zoomableLayout.getController().getSettings().setOverzoomFactor(1.0f)
                .setDoubleTapEnabled(false)
                .setMaxZoom(3.0f)
                .setZoomEnabled(false);
        // Tapping the inline input field opens ChatInputDialog instead of typing in place.
        mChatInputEt.setOnClickListener(this::showChatInputDialog);
        mChatTakePhotoBt.setOnClickListener(this::onTakePhotoClick);
        if (mChatView != null) {
            mChatView.setListener(new ChatView.SimpleListener() {
                @Override
                public void loginStateChanged(int state) {
                    super.loginStateChanged(state);
                    logTag(TAG, "loginStateChanged == " + state);
                }
            });
        }
        isEyeMode = SPUtils.getBoolean(this, "eye_mode", false);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The "joinInfo" parcelable extra is required: checkNotNull stops here when it is absent,
        // before anything reads it.
        classJoinInfo = intent.getParcelableExtra("joinInfo");
        Utils.checkNotNull(classJoinInfo);
        // The document fragment is built from the join info now, but it only receives the room
        // later, once handleAudioCameraPermissions creates it.
        documentFragment = DocumentFragment.newInstance(classJoinInfo);
        addFragment(R.id.fl_doc_doodle_container, documentFragment);
        documentFragment.setCallback(this::toggleTitleAndDocument);
        String[] pers = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        // Storage, camera and audio are requested together, so the handler gets one combined
        // result, granted only when all three are granted.
        mRxPermissions.requestEachCombined(pers).subscribe(this::handleAudioCameraPermissions);
        layoutTitle.setJoinInfo(classJoinInfo);
        tvClassTitle.setText("课程名称：" + classJoinInfo.getClassInfo().getClassTitle());
        tvTeacherSmallName.setText(classJoinInfo.getClassInfo().getTeacherName());
        // The help view gets the class info only when the user token is non-empty.
        if (!TextUtils.isEmpty(classJoinInfo.getUser().getUserToken())) {
            layoutHelp.setClassInfo(classJoinInfo);
        }
        layoutTitle.setListener(new ClassTitleBar.SimpleListener() {
            @Override
            public void onBackClick(View view) {
                super.onBackClick(view);
                onBackPressed();
            }

            @Override
            public void onHelp() {
                super.onHelp();
                layoutHelp.helpClick();
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                PopOkCancelFragmentDialog dialog = new PopOkCancelFragmentDialog();
                dialog.setResultLister(this::handleRefreshConfirm);
                dialog.setHitText("确定刷新教室吗？");
                dialog.setModelDialog(true);
                dialog.show(One2OneClassActivity.this, "refreshConfirm");
            }

            // A confirmed refresh resets the teacher mode, shows a loading dialog, and tears down
            // the platform, screen share, dice and timer before refreshRoom runs. Then the
            // fragment's scribble view is set up again. refreshRoomSuccess or refreshRoomFailed
            // closes the loading dialog.
            private void handleRefreshConfirm(boolean confirmed) {
                if (confirmed) {
                    isRefresh = true;
                    playingMode = PlayingMode.ROLE_TEACHER;
                    showLoadingDialog("刷新教室...");
                    downPlatform();
                    onStopScreenShare(null);
                    closeDice();
                    mTimerView.setVisibility(View.GONE);
                    presenter.refreshRoom();
                    documentFragment.initScribbleView();
                }
            }

            @Override
            public void onSettingClick(View view) {
                super.onSettingClick(view);
                // A dialog that is already showing is dismissed before a new one is built, so only
                // one settings dialog is on screen at a time.
                if (null != settingDialog &&
                        null != settingDialog.getDialog() &&
                        settingDialog.getDialog().isShowing()) {
                    settingDialog.dismissAllowingStateLoss();
                }
                settingDialog = OtherClassSettingDialog.newInstance(new OtherClassSettingDialog.Callback() {
                    @Override
                    public void isAudioChatOpen(DialogFragment dialog, boolean isAudioChatOpen) {
                        isAudioOpen = isAudioChatOpen;
                        presenter.isOpenAudio(isAudioOpen);
                    }

                    @Override
                    public void isCameraOpen(DialogFragment dialog, boolean isCameraChatOpen) {
                        // Turning the camera off or on updates both the presenter's own-video
                        // switch and its camera state, after storing the new value for later
                        // dialogs and setPermissionUiShow.
                        isCameraOpen = isCameraChatOpen;
                        presenter.selfSwitchVideo(isCameraOpen);
                        presenter.isOpenCamera(isCameraChatOpen);
                    }

                    @Override
                    public void isVideoChatOpen(DialogFragment dialog, boolean isVideoChatOpen) {

                    }

                    @Override
                    public void cameraPermissionOpen(DialogFragment dialog) {
                        checkSettingCameraPermission();
                    }

                    @Override
                    public void audioPermissionOpen(DialogFragment dialog) {
                        checkAudioPermission();
                    }

                    @Override
                    public void onEyeModeChanged(DialogFragment dialog, boolean eyeMode) {
                        if (eyeMode) {
                            openEye();
                        } else {
                            closeEye();
                        }
                        // The new mode is stored in the field and in preferences, so the next
                        // onResume and the next initData both restore it.
                        isEyeMode = eyeMode;
                        SPUtils.putBoolean(One2OneClassActivity.this, "eye_mode", isEyeMode);
                    }

                    @Override
                    public void onHelp(DialogFragment dialog) {
                        dialog.dismissAllowingStateLoss();
                        layoutHelp.helpClick();
                    }

                    @Override
                    public boolean isTeacherCloseMyAudio() {
                        return presenter.isTeacherCloseMyAudio();
                    }
                });
                // The dialog starts from the activity's current fields. The audio switch is always
                // hidden, the camera switch follows the room config, and video chat counts as open
                // unless full screen is selected.
                settingDialog.setSmall(false)
                        .setAudioOpen(isAudioOpen)
                        .setCameraOpen(isCameraOpen)
                        .showAudioSwitch(false)
                        .showCameraSwitch(isShowCameraSwitch(room))
                        .setVideoChatOpen(!mFullScreenSwitchIv.isSelected())
                        .setIsBigClass(false)
                        .setIsEyeMode(isEyeMode)
                        .show(One2OneClassActivity.this, OtherClassSettingDialog.TAG);
            }
        });
        // Initial teacher tile. For an ongoing class it shows the placeholder with the
        // teacher-away text; otherwise it shows the default placeholder with no text.
        if (classJoinInfo.getClassInfo().getClassState().equals(ClassStatus.CLASS_ONGOING)) {
            mRlTeacherDefault.setVisibility(View.VISIBLE);
            mTeacherLeaveRoomIv.setImageResource(R.drawable.liveui_placeholder);
            tvTeacherCenter.setVisibility(View.VISIBLE);
            tvTeacherCenter.setText("老师暂时离开");
            mRlTeacherCenter.setVisibility(View.VISIBLE);
            mTvTeacherCenterName.setVisibility(View.GONE);
        } else {
            mRlTeacherDefault.setVisibility(View.VISIBLE);
            mTeacherLeaveRoomIv.setImageResource(R.drawable.liveui_placeholder_default);
            tvTeacherCenter.setVisibility(View.GONE);
            mRlTeacherCenter.setVisibility(View.VISIBLE);
            mTvTeacherCenterName.setVisibility(View.GONE);
        }
    }

    /**
     * On a combined denial, each missing permission (audio, then camera) prompts on its own, so
     * both can prompt; a denial of storage alone prompts nothing. The room is then built whatever
     * the outcome.
     */
    private void handleAudioCameraPermissions(Permission permission) throws Exception {
        if (!permission.granted) {
            if (!mRxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                checkDeniedPermissionsNeverAskAgain("录音权限未开启，立即前往授权");
                log("no audio permission");
            }
            if (!mRxPermissions.isGranted(Manifest.permission.CAMERA)) {
                checkDeniedPermissionsNeverAskAgain("摄像头权限未开启，立即前往授权");
                log("no camera permission");
            }
        }
        // The room is created here and handed to the document fragment. This is the only
        // assignment of the room field, which is why it stays null until the permission result
        // arrives.
        room = presenter.initRoom(this, classJoinInfo);
        documentFragment.setRoom(room);
    }

    /**
     * The camera tile does not change from this request itself; it only updates on the next
     * setPermissionUiShow call, such as the one in onResume.
     */
    @SuppressLint("CheckResult")
    private void checkSettingCameraPermission() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA
        };
        // 只发起权限请求，结果不做处理
        mRxPermissions.requestEachCombined(permissions).subscribe(permission -> {
        });
    }

    @SuppressLint("CheckResult")
    private void checkAudioPermission() {
        String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO
        };
        // 只发起权限请求，结果不做处理
        mRxPermissions.requestEachCombined(permissions).subscribe(permission -> {
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.liveui_activity_one_to_one;
    }

    /**
     * Result listener for the leave confirmation; a cancel keeps the activity open.
     */
    private void finishIfConfirmed(boolean confirmed) {
        if (confirmed) {
            finish();
        }
    }

    /**
     * Back handling runs in order: close the volume dialog, let the chat view consume it, close
     * the help view, and only then leave. When the room view model reports class status 0, leaving
     * needs confirmation; any other status finishes at once.
     */
    @Override
    public void onBackPressed() {
        PopOkCancelFragmentDialog dialog;
        if (null != volumeDialog && volumeDialog.isVisible()) {
            volumeDialog.dismissAllowingStateLoss();
            return;
        }
        if (mChatView.onBackForward()) {
            return;
        }
        if (layoutHelp.helpViewOpen()) {
            layoutHelp.close();
            return;
        }
        if (room.getViewModel(RoomViewModel.class).getClassStatus() == 0) {
            dialog = new PopOkCancelFragmentDialog();
            dialog.setResultLister(this::finishIfConfirmed);
            dialog.setHitText(getString(R.string.liveui_fc_sure_to_leave_text));
            dialog.setModelDialog(true);
            dialog.show(this, "EditNameDialog");
        } else {
            finish();
        }
    }

    // 监课老师进入
    @Override
    public void onAssistantPlaying(WcrUser user) {
        // The assistant stream is started with a null container, so no video view is attached. The
        // teacher area shows the default placeholder and the share label is hidden.
        playingMode = PlayingMode.ROLE_ASSISTANT;
        mUser = user;
        flOnPlatformVideo.setVisibility(View.GONE);
        flScreenVideo.setVisibility(View.GONE);
        mRlTeacherDefault.setVisibility(View.VISIBLE);
        mTeacherLeaveRoomIv.setImageResource(R.drawable.liveui_placeholder_default);
        tvTeacherCenter.setVisibility(View.GONE);
        tvTeacherCenter.setText("老师暂时离开");
        mRlTeacherCenter.setVisibility(View.VISIBLE);
        mTvTeacherCenterName.setVisibility(View.GONE);
        tvShareLabel.setVisibility(View.GONE);
        showToast("监课老师进入语音...");
        presenter.startPlay(null, 0, user);
        log("start playing assistant stream %s", user.getStreamId());
    }

    @Override
    public void onTeacherPlaying(WcrUser user) {
        //普通老师进入
        playTeacherOnAvatar(user);
        if (null != mUser) {
            presenter.requestOnPlatform(mUser);
        }
        // A matching play mode goes straight to a full-size float. For example, with a 1000x600
        // platform parent the window becomes 1004x604 at (-2, -2).
        if (FULL_SCREEN_PLAY.equals(user.getStreamPlayMode())) {
            onChangePreviewToFloat("", 1.0f, 1.0f, 0.0f, 0.0f);
        }
    }

    @Override
    public void onScreenShare(WcrUser user) {
        //屏幕共享
        if (isOnPlatform) {
            downPlatform();
            playTeacherOnAvatar(mUser);
        }
        isScreenShare = true;
        playShareScreenWithAvatar = user.isNewScreenShare() &&
                !"AGORA".equalsIgnoreCase(user.getStreamService());

        playingMode = PlayingMode.SCREEN_ALL;
        showToast("开始屏幕共享");
        mUser = user;
        flScreenVideo.setVisibility(View.VISIBLE);
        // Old-style share: the teacher video view is taken out of both possible parents, since a
        // view can have only one, and added full-size into the share container. The share then
        // plays into it.
        if (!playShareScreenWithAvatar) {
            mRlTeacherDefault.setVisibility(View.VISIBLE);
            mTeacherLeaveRoomIv.setImageResource(R.drawable.liveui_placeholder_default);
            tvTeacherCenter.setVisibility(View.GONE);
            tvTeacherCenter.setText("老师暂时离开");
            mRlTeacherCenter.setVisibility(View.VISIBLE);
            mTvTeacherCenterName.setVisibility(View.GONE);
            tvShareLabel.setVisibility(View.VISIBLE);
            flScreenVideo.setVisibility(View.VISIBLE);
            flOnPlatformVideo.setVisibility(View.GONE);
            flTeacherContainer.removeView(flTeacherVideo);
            flOnPlatformVideo.removeView(flTeacherVideo);
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            flScreenVideo.addView(flTeacherVideo, mLayoutParams);
        }
        // The new-style share plays into the share container itself; the old style plays into the
        // teacher video view that was just moved there.
        FrameLayout layout = playShareScreenWithAvatar ? flScreenVideo : flTeacherVideo;
        presenter.startPlayScreenShare(layout, 0, user);
        Reporter.getInstance().reportStartShareScreen(this);
        log("start screen share %s", user.getStreamId());
    }

    @Override
    public void onStopScreenShare(WcrUser user) {
        isScreenShare = false;
        // The teacher video view is taken out of the share container if it is there, but it is not
        // put back anywhere. playTeacherOnAvatar reattaches it the next time the teacher plays.
        goneView(flScreenVideo);
        if (flScreenVideo.getChildCount() > 0) {
            // 屏幕共享容器中仍有教师视频窗口时将其移除
            flScreenVideo.removeView(flTeacherVideo);
        }
    }

    @Override
    public void onTeacherState(int state) {
        // 非 0 表示老师离开
        if (state != 0) {
            // TEACHER_LEAVE is set before onFloatToPreview runs, so its call to
            // setTeacherVideoState finds this mode and replays no stream.
            playingMode = PlayingMode.TEACHER_LEAVE;
            if (isOnPlatform) {
                onFloatToPreview(classJoinInfo.getClassInfo().getTeacherID());
            }
            if (isScreenShare) {
                onStopScreenShare(null);
            }
        } else {
            // When the teacher is back, the student tile is rebuilt from the permissions and any
            // share view is cleared.
            setPermissionUiShow();
            onStopScreenShare(null);
        }
    }

    @Override
    public void onDoodleAuthorize(boolean isAuthorize) {
        ivAuthorize.setVisibility(isAuthorize ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChangePreviewToFloat(String userId, float width, float height, float pos_x, float pos_y) {
        // Nothing happens until a stream user is known, so a float command that arrives before any
        // stream leaves isOnPlatform false.
        if (mUser != null) {
            isOnPlatform = true;
            mRlTeacherDefault.setVisibility(View.VISIBLE);
            mTeacherLeaveRoomIv.setImageResource(R.drawable.liveui_up_platform);
            tvTeacherCenter.setVisibility(View.VISIBLE);
            tvTeacherCenter.setText("老师已上讲台");
            mRlTeacherCenter.setVisibility(View.VISIBLE);
            mTvTeacherCenterName.setVisibility(View.GONE);
            tvShareLabel.setVisibility(View.GONE);
            flOnPlatformVideo.setVisibility(View.VISIBLE);
            flScreenVideo.setVisibility(View.GONE);
            // The container size is cached here. onFloatVideoPosChanged reuses these two fields
            // instead of measuring again, so they must be set before any position update while on
            // the platform. It is read from the parent, which this match_parent container fills:
            // the container itself has no size yet the first time, as it starts gone.
            flOnPlatformVideoWidth = ((View) flOnPlatformVideo.getParent()).getWidth();
            flOnPlatformVideoHeight = ((View) flOnPlatformVideo.getParent()).getHeight();
            // The computed size and offset add a 2 px margin on every side: width w becomes w*W +
            // 4 and x becomes x*W - 2. These params are passed to addView below, so both the size
            // and the X/Y offsets carry over from this step.
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams((int) (flOnPlatformVideoWidth * width + 4), (int) (flOnPlatformVideoHeight * height + 4));
            flTeacherVideo.setLayoutParams(mLayoutParams);
            flTeacherVideo.setX((int) (flOnPlatformVideoWidth * pos_x - 2));
            flTeacherVideo.setY((int) (flOnPlatformVideoHeight * pos_y - 2));
            // The teacher video view is detached from its current parent first, because addView on
            // a view that still has a parent throws.
            if (flTeacherVideo.getParent() != null) {
                ((ViewGroup) flTeacherVideo.getParent()).removeView(flTeacherVideo);
            }
            flOnPlatformVideo.addView(flTeacherVideo, mLayoutParams);
            // The platform start is reported through the same screen-share report call as a real
            // share.
            Reporter.getInstance().reportStartShareScreen(this);
            log("start on platform %s", mUser.getStreamId());
        }
    }

    @Override
    public void onFloatVideoPosChanged(String userId, float width, float height, float pos_x, float pos_y, boolean isFull) {
        // While on the platform, only the cached size is reused to resize and move the window.
        // Otherwise the full platform layout is built through onChangePreviewToFloat, which also
        // caches the size.
        if (isOnPlatform) {
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams((int) (flOnPlatformVideoWidth * width + 4), (int) (flOnPlatformVideoHeight * height + 4));
            flTeacherVideo.setLayoutParams(mLayoutParams);
            flTeacherVideo.setX((int) (flOnPlatformVideoWidth * pos_x - 2));
            flTeacherVideo.setY((int) (flOnPlatformVideoHeight * pos_y - 2));
        } else {
            onChangePreviewToFloat(userId, width, height, pos_x, pos_y);
        }
    }

    @Override
    public void onFloatToPreview(String userId) {
        // The platform is closed first, then the last mode is replayed; with TEACHER_LEAVE nothing
        // is replayed.
        downPlatform();
        setTeacherVideoState();
    }

    private void closeDice() {
        mDiceView.reset();
        mDiceView.setVisibility(View.GONE);
    }

    /**
     * Only hides the platform layer and detaches the teacher video view; putting the view back
     * into another container is left to the caller.
     */
    private void downPlatform() {
        isOnPlatform = false;
        goneView(flOnPlatformVideo);
        flOnPlatformVideo.removeView(flTeacherVideo);
    }

    @Override
    public void onKickOut() {
        // On kick-out, teacher playback stops, the teacher and student tiles show their left
        // state, and a non-cancelable dialog finishes the activity on confirm.
        if (teacher != null) {
            presenter.stopPlay(teacher);
        }
        mRlTeacherDefault.setVisibility(View.VISIBLE);
        mTeacherLeaveRoomIv.setImageResource(R.drawable.liveui_placeholder_default);
        tvTeacherCenter.setVisibility(View.GONE);
        mRlTeacherCenter.setVisibility(View.VISIBLE);
        mTvTeacherCenterName.setVisibility(View.GONE);
        ivTeacherCamera.setVisibility(View.GONE);
        setStudentVideoState(STATE_LEAVE);
        PopTipFragmentDialog dialog = new PopTipFragmentDialog();
        dialog.setConfirmListener(this::finish);
        dialog.setCancelable(false);
        dialog.setHitText(getResources().getString(R.string.liveui_fc_force_exit_text));
        dialog.show(this, "forceexit");
        log("student was kick out");
    }

    @Override
    public void onPlayingUserRemove(WcrUser user) {
        // Clears the teacher and stops the removed user's stream. The teacher tile goes back to
        // the placeholder with the teacher-away text, with the name, camera and audio indicators
        // cleared or hidden.
        teacher = null;
        user.getStreamType();
        presenter.stopPlay(user);
        tvShareLabel.setVisibility(View.GONE);
        tvTeacherName.setText("");
        mRlTeacherDefault.setVisibility(View.VISIBLE);
        mTeacherLeaveRoomIv.setImageResource(R.drawable.liveui_placeholder);
        tvTeacherCenter.setVisibility(View.VISIBLE);
        tvTeacherCenter.setText("老师暂时离开");
        mRlTeacherCenter.setVisibility(View.VISIBLE);
        mTvTeacherCenterName.setVisibility(View.GONE);
        ivTeacherCamera.setVisibility(View.GONE);
        ivTeacherAudio.setVisibility(View.GONE);
        log("user %s remove stream", user.getStreamId());
    }

    @Override
    public void onTimerCommand(String body, String cmd, String cause, String state, int seconds) {
        mTimerView.updateTimer(cmd, cause, state, seconds);
    }

    @Override
    public void onDiceCommand(String body, String cmd, int number) {
        // The dice command is matched on cmd. Any value other than open, start or
        // close is ignored.
        if ("open".equals(cmd)) {
            mDiceView.openDice();
            mDiceView.setVisibility(View.VISIBLE);
        } else if ("start".equals(cmd)) {
            mDiceView.setVisibility(View.VISIBLE);
            mDiceView.playDice(number);
        } else if ("close".equals(cmd)) {
            closeDice();
        }
    }

    @Override
    public void onTeacherVideoOpen(WcrUser user) {
        // The default tile shows whenever the teacher's video is off. Each device status below
        // picks its own centre text and placeholder, and a placeholder resource of 0 clears the
        // image while the video is open. Status 2 instead hides the centre block and shows only
        // the centred name.
        boolean teacherVideoOpen = user.isVideoOpen();
        mRlTeacherDefault.setVisibility(teacherVideoOpen ? View.GONE : View.VISIBLE);
        //关闭摄像头时，要针对是否应用后台显示不同状态界面
        if (user.getDeviceStatus() == 6) {
            mRlTeacherCenter.setVisibility(View.VISIBLE);
            tvTeacherName.setVisibility(View.VISIBLE);
            mTvTeacherCenterName.setVisibility(View.GONE);
            tvTeacherCenter.setText("应用后台进行中");
            mTeacherLeaveRoomIv.setImageResource(user.isVideoOpen() ? 0 : R.drawable.liveui_app_background);
        } else if (user.getDeviceStatus() == 2) {
            mRlTeacherCenter.setVisibility(View.GONE);
            tvTeacherName.setVisibility(View.GONE);
            mTvTeacherCenterName.setVisibility(View.VISIBLE);
        } else if (user.getDeviceStatus() == 5) {//没有权限
            mRlTeacherDefault.setVisibility(user.isVideoOpen() ? View.GONE : View.VISIBLE);
            mRlTeacherCenter.setVisibility(View.VISIBLE);
            tvTeacherName.setVisibility(View.VISIBLE);
            mTvTeacherCenterName.setVisibility(View.GONE);
            tvTeacherCenter.setText("未授权摄像头");
            mTeacherLeaveRoomIv.setImageResource(user.isVideoOpen() ? 0 : R.drawable.liveui_camera_uncheked);
        } else {
            mRlTeacherDefault.setVisibility(user.isVideoOpen() ? View.GONE : View.VISIBLE);
            mRlTeacherCenter.setVisibility(View.VISIBLE);
            mTvTeacherCenterName.setVisibility(View.GONE);
            tvTeacherCenter.setText("未检测到摄像头");
            tvTeacherName.setVisibility(View.VISIBLE);
            mTeacherLeaveRoomIv.setImageResource(user.isVideoOpen() ? 0 : R.drawable.liveui_camera_uncheked);
        }
        // The camera-off icon follows the video state for every device status.
        ivTeacherCamera.setVisibility(user.isVideoOpen() ? View.GONE : View.VISIBLE);
        log("teacher video is open -> %s", user);
    }

    @Override
    public void onClassStart(String timeStamp) {
        // The title bar timer takes the timestamp parsed as a long, so a non-numeric timestamp
        // throws NumberFormatException here. Zoom is enabled only from class start.
        mChatView.startClass(timeStamp);
        layoutTitle.startTimer(Long.parseLong(timeStamp));
        layoutTitle.updateClassTitle(ClassStatus.CLASS_ONGOING);
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.STATE_CLASS_START);
        zoomableLayout.getController().getSettings().setZoomEnabled(true);
        log("class start");
    }

    @Override
    public void onClassEnd(String timeStamp) {
        mChatView.endClass(timeStamp);
        layoutTitle.stopTimer();
        layoutTitle.updateClassTitle(ClassStatus.CLASS_OVER);
        // The exit event carries the join info and the business server URL from the room's
        // user-level config; finish then triggers onDestroy, which leaves the room.
        ExitRoomInfo exitRoomInfo = new ExitRoomInfo();
        exitRoomInfo.setClassJoinInfo(classJoinInfo);
        exitRoomInfo.setBusinessServerUrl(room.getWcrContext().getUserLevelConfigInfo().getBusinessServerUrl());
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.STATE_CLASS_END, exitRoomInfo);
        log("class end");
        finish();
    }

    @Override
    public void onUndefined(String message) {
        // The message must be JSON with a "command" object. The shown name comes from CHName or
        // ENName depending on the locale check, and an absent name becomes an empty string in the
        // toast. Malformed JSON or a missing "command" is only logged.
        try {
            JSONObject command = new JSONObject(message).getJSONObject("command");
            if (LocalUtils.isCnOrTw(getApplicationContext())) {
                String name = command.optString("CHName", "");
                ToastUtils.show(getApplicationContext(),
                        String.format("当前版本不支持展示%s，下课后赶快更新客户端吧", name));
            } else {
                String name = command.optString("ENName", "");
                ToastUtils.show(getApplicationContext(),
                        String.format("The current version does not support displaying %s , update after class", name));
            }
        } catch (JSONException e) {
            loge("" + e);
        }
    }

    // <editor-fold desc="音量控制">

    private final RecordingViewModel.Listener networkListener = new RecordingViewModel.SimpleListener() {
        @Override
        public void onNetworkQuality(int senderQuanlity) {
            super.onNetworkQuality(senderQuanlity);
            layoutTitle.changeNetworkState(senderQuanlity);
        }
    };

    @Override
    public void onRecordingVolume(boolean isMuted, int level) {
        // isAudioOpen is the inverse of isMuted. An open settings dialog is kept in sync
        // with the new value.
        isAudioOpen = !isMuted;
        if (null != settingDialog && null != settingDialog.getDialog() && settingDialog.getDialog().isShowing()) {
            settingDialog.setAudioOpen(isAudioOpen).setAudioUI();
        }
        // The level is applied only while audio is open; muted audio always shows level 100
        // whatever level was reported.
        if (isAudioOpen) {
            ivStudentAudio.setImageLevel(level);
        } else {
            log("student mute volume");
            ivStudentAudio.setImageLevel(100);
        }
    }

    @Override
    public void onStudentVideoOpen(boolean isVideoOpen) {
        // Keeps isCameraOpen and any open settings dialog in line with the reported state, then
        // starts or stops the local preview and switches the tile between the pushing and disabled
        // states.
        isCameraOpen = isVideoOpen;
        if (null != settingDialog && null != settingDialog.getDialog() && settingDialog.getDialog().isShowing()) {
            settingDialog.setCameraOpen(isVideoOpen).setCameraUI();
        }
        if (isVideoOpen) {
            presenter.startPreview(flStudentVideo, 1);
            setStudentVideoState(STATE_PUSH);
        } else {
            presenter.stopPreview();
            setStudentVideoState(STATE_VIDEO_DISABLE);
        }
        log("student video is open -> %s", isVideoOpen);
    }

    @Override
    public void onPlayingVolume(boolean isMuted, int level) {
        // 更新老师的音量UI
        if (isMuted) {
            // As with the student, mute forces level 100 and the reported level is ignored.
            ivTeacherAudio.setImageLevel(100);
            log("teacher mute volume");
        } else {
            ivTeacherAudio.setImageLevel(level);
        }
    }

    @Override
    public void onAward(int awardCount, int type) {
        // Only positive counts are shown, and only type 1 plays the star animation. The badge caps
        // at "999+": 1200 shows "999+", 35 shows "35".
        if (awardCount > 0) {
            // 播放打赏动画
            if (type == 1) {
                ivAwardStar.bringToFront();
                playAwardStarAnimation();
            }

            layoutUpvote.setVisibility(View.VISIBLE);
            tvUpvote.setText(awardCount > 999 ? 999 + "+" : awardCount + "");
            log("receive award count -> %s", awardCount);
        }
    }

    private void playAwardStarAnimation() {
        ivAwardStar.setVisibility(View.VISIBLE);
        // Each animation's length is the frame count times the first frame's duration, so all
        // frames are assumed equal: 12 frames of 80 ms give 960 ms. After that delay the star is
        // hidden and the second award animation runs for its own length in the same way.
        AnimationDrawable awardAnimation = (AnimationDrawable) ivAwardStar.getDrawable();
        long duration = awardAnimation.getNumberOfFrames() * awardAnimation.getDuration(0);
        awardAnimation.start();
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.liveui_sound_reward);
        // The reward sound releases its MediaPlayer when playback completes, so each award creates
        // and frees its own player.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
        ivAwardStar.postDelayed(() -> {
            ivAwardStar.setVisibility(View.GONE);
            awardAnimation.stop();
            ivAwardStar.clearAnimation();

            ivAward.setVisibility(View.VISIBLE);
            AnimationDrawable drawable = (AnimationDrawable) ivAward.getDrawable();
            long awardDuration = drawable.getNumberOfFrames() * drawable.getDuration(0);
            drawable.start();
            ivAward.postDelayed(() -> {
                ivAward.setVisibility(View.GONE);
                drawable.stop();
                ivAward.clearAnimation();
            }, awardDuration);
        }, duration);
    }

    @Override
    public void onPushSuccess() {
        log("student push stream success");
    }

    // </editor-fold>

    @Override
    protected void onResume() {
        super.onResume();
        // Eye mode is applied again on each resume. The permission UI is refreshed too, so
        // permission changes made while away show on the student tile.
        if (isEyeMode) {
            openEye();
        } else {
            closeEye();
        }
        presenter.resume();
        setPermissionUiShow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window goes full screen and keeps the screen on for the whole class.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The switch margin needs measured widths, so the adjustment is posted to run after
        // layout.
        setFullScreenSwitchIvPosition();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    /**
     * Sets the student tile for one state; an unknown value changes nothing. STATE_PUSH only hides
     * the default tile and the camera icon and shows the name, leaving the other views as the
     * previous state set them.
     */
    private void setStudentVideoState(int state) {
        switch (state) {
            case STATE_VIDEO_DISABLE:
                ivStudentCamera.setVisibility(View.VISIBLE);
                mRlStudentDefault.setVisibility(View.VISIBLE);
                mRlStudentCenter.setVisibility(View.GONE);
                mTvStudentCenterName.setVisibility(View.VISIBLE);
                tvStudentName.setVisibility(View.GONE);
                break;
            case STATE_LEAVE:
                mRlStudentDefault.setVisibility(View.VISIBLE);
                mRlStudentCenter.setVisibility(View.VISIBLE);
                mStudentLeaveRoomIv.setVisibility(View.VISIBLE);
                mStudentLeaveRoomIv.setImageResource(R.drawable.liveui_placeholder_default);
                mTvStudentCenterName.setVisibility(View.GONE);
                tvStudentCenter.setVisibility(View.GONE);
                tvStudentName.setVisibility(View.VISIBLE);
                ivStudentCamera.setVisibility(View.GONE);
                break;
            case STATE_VIDEO_UNAUTHORIZED:
                ivStudentCamera.setVisibility(View.VISIBLE);
                mRlStudentDefault.setVisibility(View.VISIBLE);
                mRlStudentCenter.setVisibility(View.VISIBLE);
                mStudentLeaveRoomIv.setVisibility(View.VISIBLE);
                mStudentLeaveRoomIv.setImageResource(R.drawable.liveui_camera_uncheked);
                mTvStudentCenterName.setVisibility(View.GONE);
                tvStudentCenter.setVisibility(View.VISIBLE);
                tvStudentCenter.setText("未授权摄像头");
                tvStudentName.setVisibility(View.VISIBLE);
                break;
            case STATE_PUSH:
                mRlStudentDefault.setVisibility(View.GONE);
                tvStudentName.setVisibility(View.VISIBLE);
                ivStudentCamera.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Replays the last shown stream for the current mode, when one is known. TEACHER_LEAVE leaves
     * the teacher area as it is.
     */
    private void setTeacherVideoState() {
        if (playingMode == PlayingMode.ROLE_TEACHER) {
            if (mUser != null) {
                onTeacherPlaying(mUser);
            }
        } else if (playingMode == PlayingMode.SCREEN_ALL) {
            if (mUser != null) {
                onScreenShare(mUser);
            }
        } else if (playingMode == PlayingMode.ROLE_ASSISTANT) {
            if (mUser != null) {
                onAssistantPlaying(mUser);
            }
        } else if (playingMode == PlayingMode.TEACHER_LEAVE) {
            playingMode = PlayingMode.TEACHER_LEAVE;
        }
    }

    private void startTeacherPlay(WcrUser user) {
        // Plays the user into the teacher video view; playTeacherOnAvatar posts this call after
        // re-adding the view.
        presenter.startPlay(flTeacherVideo, 1, user);
    }

    private void playTeacherOnAvatar(WcrUser user) {
        // Marks the teacher mode and makes this user both the teacher and the last shown user,
        // then shows the name and audio icon and hides the placeholder, camera icon and share
        // label.
        playingMode = PlayingMode.ROLE_TEACHER;
        teacher = user;
        mUser = teacher;
        flOnPlatformVideo.setVisibility(View.GONE);
        mRlTeacherDefault.setVisibility(View.GONE);
        ivTeacherCamera.setVisibility(View.GONE);
        ivTeacherAudio.setVisibility(View.VISIBLE);
        tvShareLabel.setVisibility(View.GONE);
        tvTeacherName.setText(teacher.getUserName());
        mTvTeacherCenterName.setText(teacher.getUserName());

        if (flTeacherContainer.indexOfChild(flTeacherVideo) < 0) { // view 可能在别的容器中，这时候 removeFromParent ，然后 addView。
            flScreenVideo.removeView(flTeacherVideo); // 需要移除分享屏幕的容器。
            flOnPlatformVideo.removeView(flTeacherVideo);
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            flTeacherVideo.setLayoutParams(mLayoutParams);
            // Added at index 0 so the container's other children stay drawn above the video.
            flTeacherContainer.addView(flTeacherVideo, 0);
            // Playback is posted, so it starts on a later loop pass after the view has been
            // re-added, rather than in the same pass.
            flTeacherContainer.post(() -> startTeacherPlay(user));
        } else {
            presenter.startPlay(flTeacherVideo, 1, user);
        }
        log("start play stream %s", user.getStreamId());
    }

    // <editor-fold desc="聊天相关">
    private void toggleTitleAndDocument() {
        layoutTitle.handleTitleVisible();
        documentFragment.setColorGone();
    }

    @OnClick(R2.id.chat_iv)
    void onChatInputClick() {
        // The panel's visibility decides the action. Opening it hides the unread badge, and the
        // selected button then makes the count listener ignore new counts.
        if (mChatViewContainer.getVisibility() == View.VISIBLE) {
            mChatViewContainer.setVisibility(View.GONE);
            mChatView.setOpened(false);
            mChatImageBt.setSelected(false);
            Reporter.getInstance().hideChatView(One2OneClassActivity.this);
        } else {
            mChatMsgCount.setVisibility(View.GONE);
            mChatViewContainer.setVisibility(View.VISIBLE);
            mChatView.setOpened(true);
            mChatImageBt.setSelected(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful pick with the picker's request code is handled, and only the first
        // picked path is sent to the chat.
        if (requestCode == TakePhotoHelper.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(intent);
            if (mChatView != null && paths != null && paths.size() > 0) {
                mChatView.sendPicture(paths.get(0));
            }
        }
    }

    private void showChatInputDialog(View view) {
        // The dialog either sends its text to the chat or opens the photo picker directly,
        // skipping the permission chain used by the take-photo button; both paths dismiss it.
        ChatInputDialog.newInstance(new ChatInputDialog.Callback() {
            @Override
            public void onSend(String content, DialogFragment dialog) {
                mChatView.sendChatMessage(content);
                dialog.dismissAllowingStateLoss();
            }

            @Override
            public void onTakePhoto(DialogFragment dialog) {
                TakePhotoHelper.getHelper().pickPhoto(One2OneClassActivity.this);
                dialog.dismissAllowingStateLoss();
            }
        }).show(this, ChatInputDialog.TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the activity stops, the app is reported as going to the background.
        Reporter.getInstance().reportAppBackground(this);
    }

    // <editor-fold desc="全面屏相关">
    public void setFullScreenSwitchIvPosition() {
        mFullScreenSwitchIv.post(() -> adjustFullScreenSwitchMargin());
    }

    private void adjustFullScreenSwitchMargin() {
        DisplayMetrics dm = Utils.getDiaplayMetrics(this);
        if (dm == null) return;
        // The content root is centred on the screen, so half the width difference is its side
        // margin: a 2340 px screen with a 2200 px root gives 70 px, to which 6 dp is added for the
        // switch's right margin.
        int parentLeftMargin = (dm.widthPixels - mContentRootView.getWidth()) / 2;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFullScreenSwitchIv.getLayoutParams();
        lp.rightMargin = parentLeftMargin + Utils.dp2px(this, 6.0f);
        mFullScreenSwitchIv.setLayoutParams(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first volume key press opens the volume dialog and consumes the key. While the
        // dialog is visible, keys go to the default handling so the volume itself changes.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            if (null == volumeDialog) {
                volumeDialog = AdjustVolumeDialog.newInstance();
            }
            if (!volumeDialog.isVisible()) {
                volumeDialog.show(this, AdjustVolumeDialog.TAG);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }



    // </editor-fold>

    // </editor-fold>

    @Override
    public void setCameraStatus(Room room) {
        // no implement
    }
}
