/*
 * Runs a small-class live classroom screen for the local user. initData reads the join info from
 * the intent, builds the presenter and the room, and wires the title bar, chat, document fragment,
 * hand-up button and settings dialog; it then requests permissions, and the room is entered only
 * from that permission result. Presenter callbacks come back through the IView methods:
 * interactive commands go to the interact view as raw bodies, and class, stream and group events
 * update the title bar and the video window area. The camera, audio and eye-mode flags are shared
 * fields that seed each new settings dialog and are updated from it. Lifecycle pause, resume, stop
 * and destroy are forwarded to the presenter, the gather-mode controller and the window area.
 */
package com.cytato.liveui.smallclass;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.tbruyelle.rxpermissions2.Permission;
import com.cytato.chat.listener.ChatListener;
import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.io.SPUtils;
import com.cytato.commonutils.utils.LocalUtils;
import com.cytato.livecore.interaction.InteractView;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.SmallClassGroup;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.room.WcrLiveRoom;
import com.cytato.livecore.utils.ChatUtils;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.AbstractAppActivity;
import com.cytato.liveui.bean.ExitRoomInfo;
import com.cytato.liveui.helper.TakePhotoHelper;
import com.cytato.liveui.interaction.DiceAction;
import com.cytato.liveui.interaction.DiceActionWindow;
import com.cytato.liveui.interaction.RedPacketAction;
import com.cytato.liveui.interaction.ResponderAction;
import com.cytato.liveui.interaction.RollcallAction;
import com.cytato.liveui.interaction.SmallClassTestOnlineAction;
import com.cytato.liveui.interaction.TimerAction;
import com.cytato.liveui.interaction.TimerActionWindow;
import com.cytato.liveui.listener.GlobalNotifier;
import com.cytato.liveui.smallclass.widget.GatherModeController;
import com.cytato.liveui.smallclass.widget.HandUpView;
import com.cytato.liveui.smallclass.widget.SmallClassDocumentFragment;
import com.cytato.liveui.smallclass.widget.TopWindowArea;
import com.cytato.liveui.ui.dialog.AdjustVolumeDialog;
import com.cytato.liveui.ui.dialog.ChatInputDialog;
import com.cytato.liveui.ui.dialog.OtherClassSettingDialog;
import com.cytato.liveui.ui.dialog.PopOkCancelFragmentDialog;
import com.cytato.liveui.ui.dialog.PopTipFragmentDialog;
import com.cytato.liveui.ui.dialog.SmallClassGroupRankPage;
import com.cytato.liveui.util.PermissionUtils;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.DiceView;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.ResponderView;
import com.cytato.liveui.view.SmallClassOnlineTestView;
import com.cytato.liveui.view.TimerView;
import com.cytato.model.DocHandWriterCommand;
import com.cytato.model.DocHandWriterOperateCommand;
import com.cytato.msgchannel.ChannelManager;
import com.cytato.msgchannel.model.MessageResult;
import com.zhihu.matisse.Matisse;

import kotlin.Unit;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view through SmallClassContract.IView and supplies the draft chat text
 * to ChatInputDialog through ChatDialogListener.
 */
public class SmallClassActivity extends AbstractAppActivity implements SmallClassContract.IView, ChatInputDialog.ChatDialogListener {

    /**
     * Tag passed to logTag so this screen's log lines can be filtered.
     */
    private final String TAG = SmallClassActivity.class.getSimpleName();

    /**
     * Created in initData only when the intent extras carry a join info, so most callers below
     * check it for null before use.
     */
    private SmallClassPresenter mPresenter;

    /**
     * Video window area. It receives the room, permission state, camera and audio switches,
     * hand-up marks, group ids and award updates from this activity.
     */
    @BindView(R2.id.bottom_window_container_rl)
    public TopWindowArea mTopWindowAreaRl;


    @BindView(R2.id.classroom_title_bar)
    public ClassTitleBar mTitleBar;

    /**
     * Zoom stays disabled until onStartClass turns it on, and the zoom state is reset when the
     * room is entered.
     */
    @BindView(R2.id.zoomableLayout)
    GestureFrameLayout zoomableLayout;

    @BindView(R2.id.ppt_item_container)
    public FrameLayout mPPTContainer;

    @BindView(R2.id.main_room_layout)
    public ConstraintLayout mRootView;

    @BindView(R2.id.tg_handup_small_simpledraweeview)
    public HandUpView mHandUpView;

    @BindView(R2.id.chat_image_bt)
    public ImageView mChatImageBt;

    /**
     * Overlay shown from beginChangeStream until onChangedStream while the stream service is being
     * switched.
     */
    @BindView(R2.id.change_stream_ll)
    public FrameLayout mChangeServiceBg;

    @BindView(R2.id.chat_container)
    public FrameLayout mChatViewContainer;

    @BindView(R2.id.chat_view)
    public ChatView mChatView;

    @BindView(R2.id.chat_input_et)
    public EditText mChatInputEt;

    /**
     * Unread-message badge. Opening the chat view hides it, and it shows "..." once the count
     * passes 99.
     */
    @BindView(R2.id.chat_msg_count_view)
    public TextView mChatMsgCount;

    @BindView(R2.id.chat_send_tv)
    public View mChatSendBt;

    @BindView(R2.id.chat_take_photo_iv)
    public ImageView mChatTakePhotoBt;

    /**
     * 定时器布局
     */
    @BindView(R2.id.timer_view)
    public TimerView mTimerView;
    @BindView(R2.id.dice_view)
    public DiceView mDiceView;
    @BindView(R2.id.responder_tv)
    public ResponderView mResponderTv;
    /**
     * Board overlay, shown while a hand-writer command reports the board as open. Its width is
     * derived in onHandWriter and resetBoardWidth.
     */
    @BindView(R2.id.vw_board)
    View viewFakeBoard;
    @BindView(R2.id.vw_doc)
    View viewFakeDoc;

    @BindView(R2.id.small_interact_view)
    InteractView interactView;

    @BindView(R2.id.view_online_test)
    public SmallClassOnlineTestView mOnlineTestView;

    @BindView(R2.id.help_view)
    public HelpView mHelpView;

    /**
     * Mirror of the inline chat field, kept by the TextWatcher in initData. It is returned by
     * getChatMessage, cleared after a send, and null until the user first types.
     */
    private String mSendMsg;

    /**
     * Set in onPause and cleared in onResume, so the foreground resync in onResume runs only after
     * the screen has actually been paused.
     */
    private boolean isBackGround;
    @BindView(R2.id.gather_mode)
    View gatherModeView;
    /**
     * Created in initData from the gather-mode view and the window area. It is paused, resumed,
     * refreshed and destroyed together with this screen.
     */
    private GatherModeController gatherModeController;
    @BindView(R2.id.iv_small_group_rank)
    View mGroupRankIv;
    @BindView(R2.id.small_group_page)
    SmallClassGroupRankPage mGroupPage;

    /**
     * Room created by the presenter in initData and shared with the window area, the gather-mode
     * controller and the document fragment.
     */
    private Room mWcrLiveRoom;

    private static final int REQUEST_CAMERA_CODE = 100;

    private WcrClassJoinInfo mJoinInfo;

    /**
     * Document and whiteboard fragment. It receives the room only after enterRoom has been called,
     * in onMultiPermissionResult.
     */
    private SmallClassDocumentFragment documentFragment;

    /**
     * Kept so setDialogSettingCamera and setDialogSettingAudio can update a dialog that is still
     * showing. A new instance is built on every settings click.
     */
    private OtherClassSettingDialog settingDialog;
    @BindView(R2.id.full_screen_action_iv)
    View mFullScreenSwitchIv;
    /**
     * The camera and audio flags both start as true. They are written by the settings callbacks
     * and the public setters, and they seed the switches of each new settings dialog.
     */
    private boolean isCameraOpen = true;
    private boolean isAudioOpen = true;
    private ChatInputDialog mChatInputDialog;
    /**
     * Loaded from the "eye_mode" preference at the end of initData and applied in every onResume.
     */
    private boolean isEyeMode;
    /**
     * Board width as a fraction of the parent width. A value of -1 means no board geometry has
     * arrived yet, and resetBoardWidth does nothing until the value is positive.
     */
    private float boardParentWhRatio = -1;

    @Override
    public int getContentViewId() {
        return R.layout.liveui_activity_smallclass_room;
    }

    public GatherModeController getGatherModeController() {
        return gatherModeController;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Without extras, or without a join info, mPresenter stays null.
        if (getIntent().getExtras() != null) {
            WcrClassJoinInfo tSmallClassJoinInfo = (WcrClassJoinInfo) getIntent().getExtras().get("joinInfo");
            if (tSmallClassJoinInfo == null) {
                loge("joinInfo is null");
                return;
            }
            mJoinInfo = tSmallClassJoinInfo;
            // The hand-up button starts visible only when the class is already ongoing at join
            // time. Otherwise onStartClass reveals it.
            if (tSmallClassJoinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
                mHandUpView.setVisibility(View.VISIBLE);
            }
            mPresenter = new SmallClassPresenter(this, tSmallClassJoinInfo);
        }
        gatherModeController = new GatherModeController(gatherModeView, mTopWindowAreaRl);
        // Over-zoom is limited to 1x, double-tap is disabled and the maximum zoom is 3x. Zoom
        // itself starts disabled and onStartClass enables it.
        zoomableLayout.getController().getSettings().setOverzoomFactor(1f)
                .setDoubleTapEnabled(false).setMaxZoom(3f).setZoomEnabled(false);
        // The room has to exist before the window area, the gather-mode controller and the title
        // bar steps below use it or the join info.
        mWcrLiveRoom = mPresenter.createRoom();
        mTopWindowAreaRl.initRoom(mWcrLiveRoom);
        gatherModeController.setRoom(mWcrLiveRoom);
        mTitleBar.setJoinInfo(mJoinInfo);
        mHelpView.setClassInfo(mJoinInfo);
        documentFragment = SmallClassDocumentFragment.newInstance(mJoinInfo);
        addFragment(R.id.ppt_fragment_container, documentFragment);
        // The fragment calls back into hideOverlays, so taps on the document hide the same
        // overlays that a tap on the root view hides.
        documentFragment.setCallback(this::hideOverlays);
        gatherModeView.setOnClickListener(this::onGatherModeClick);
        mRootView.setOnClickListener(this::onRootClick);
        mChatImageBt.setOnClickListener(this::onChatImageClick);
        mChatInputEt.setOnClickListener(this::onChatInputClick);
        mChatTakePhotoBt.setOnClickListener(this::onTakePhotoClick);
        mChatSendBt.setOnClickListener(this::sendChatInput);

        // Only onTextChanged does work here: it copies the full current text into mSendMsg on
        // every edit.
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

        mTitleBar.setListener(new ClassTitleBar.SimpleListener() {
            @Override
            public void onSettingClick(View v) {
                super.onSettingClick(v);
                // Any dialog that is still showing is dismissed before a new one replaces the
                // field, so at most one settings dialog stays on screen.
                if (settingDialog != null && settingDialog.getDialog() != null && settingDialog.getDialog().isShowing()) {
                    settingDialog.dismissAllowingStateLoss();
                }
                settingDialog = OtherClassSettingDialog.newInstance(new OtherClassSettingDialog.Callback() {
                    @Override
                    public boolean isTeacherCloseMyAudio() {
                        return mTopWindowAreaRl.isTeacherCloseMyAudio();
                    }

                    @Override
                    public void isAudioChatOpen(DialogFragment dialog, boolean isOpen) {
                        // The audio choice is stored for the next dialog and pushed to the window
                        // area both as the setting and as the live audio state.
                        isAudioOpen = isOpen;
                        mTopWindowAreaRl.setOpenSettingAudio(isOpen);
                        mTopWindowAreaRl.isOpenAudio(isOpen);
                    }

                    @Override
                    public void audioPermissionOpen(DialogFragment dialog) {
                        // The result of this request is ignored. Its only effect is the system
                        // prompt.
                        checkAudioPermission();
                    }

                    @Override
                    public void isCameraOpen(DialogFragment dialog, boolean isOpen) {
                        // The camera choice is stored and applied to the local video as well as to
                        // the window area's camera state.
                        isCameraOpen = isOpen;
                        mTopWindowAreaRl.selfSwitchVideo(isOpen);
                        mTopWindowAreaRl.isOpenCamera(isOpen);
                    }

                    @Override
                    public void isVideoChatOpen(DialogFragment dialog, boolean isOpen) {
                        // "Video chat open" is the inverse of full screen. With isOpen false, for
                        // example, the icon is selected and the document goes full screen.
                        mFullScreenSwitchIv.setSelected(!isOpen);
                        if (documentFragment != null) {
                            documentFragment.switchFullScreen(!isOpen);
                        }
                        // This flips the window area's visibility rather than setting it from
                        // isOpen, the same way as onFullScreenSwitchClick.
                        if (mTopWindowAreaRl.getVisibility() == View.VISIBLE) {
                            mTopWindowAreaRl.setVisibility(View.GONE);
                        } else {
                            mTopWindowAreaRl.setVisibility(View.VISIBLE);
                        }
                        // The video relayout is delayed by 50 ms, which gives the visibility
                        // change time to lay out before the platform video is resized.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTopWindowAreaRl.resetPlatformVideoLayout();
                            }
                        }, 50);
                    }

                    @Override
                    public void cameraPermissionOpen(DialogFragment dialog) {
                        // If camera permission is granted, the camera is opened after 500 ms
                        // through onSettingCameraPermissionResult.
                        checkSettingCameraPermission();
                    }

                    @Override
                    public void onEyeModeChanged(DialogFragment dialog, boolean isEyeMode) {
                        // The new mode is applied at once and also saved under "eye_mode", so
                        // onResume and the next initData restore it.
                        if (isEyeMode) {
                            openEye();
                        } else {
                            closeEye();
                        }
                        SmallClassActivity.this.isEyeMode = isEyeMode;
                        SPUtils.putBoolean(SmallClassActivity.this, "eye_mode", SmallClassActivity.this.isEyeMode);
                    }

                    @Override
                    public void onHelp(DialogFragment dialog) {
                        // The dialog is dismissed first so the help view is not covered by it.
                        dialog.dismissAllowingStateLoss();
                        mHelpView.helpClick();
                    }
                });
                // The dialog is seeded from the current fields. The video-chat switch reflects the
                // inverse of the full-screen icon's selected state.
                settingDialog.setSmall(true)
                        .setCameraOpen(isCameraOpen)
                        .setAudioOpen(isAudioOpen)
                        .setVideoChatOpen(!mFullScreenSwitchIv.isSelected())
                        .showAudioSwitch(false)
                        .showCameraSwitch(isShowCameraSwitch(mWcrLiveRoom))
                        .setIsBigClass(false)
                        .setIsEyeMode(isEyeMode)
                        .show(SmallClassActivity.this, OtherClassSettingDialog.TAG);
            }

            @Override
            public void onBackClick(View v) {
                logTag(TAG, "The user clicks back");
                onBackPressed();
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Refreshing asks for confirmation first, and the actual work happens in
                // onRefreshConfirmed.
                PopOkCancelFragmentDialog refreshDialog = new PopOkCancelFragmentDialog();
                refreshDialog.setResultLister(result -> onRefreshConfirmed(result));
                refreshDialog.setHitText("确定刷新教室吗？");
                refreshDialog.setModelDialog(true);
                refreshDialog.show(SmallClassActivity.this, "refreshConfirm");
            }

            @Override
            public void onHelp() {
                super.onHelp();
                mHelpView.helpClick();
            }

            private void onRefreshConfirmed(boolean result) {
                if (result) {
                    if (mPresenter != null) {
                        // The scribble view is re-initialised only when a presenter exists to
                        // refresh the room.
                        mPresenter.refreshRoom();
                        documentFragment.initScribbleView();
                    }
                    // Local state is cleared along with the room: the unread badge, gather mode,
                    // the window area, the hand-up state, the chat panel and the interactive
                    // windows. The loading dialog stays up until refreshSuccess or refreshFailed
                    // dismisses it.
                    mChatMsgCount.setVisibility(View.GONE);
                    gatherModeController.refresh();
                    mTopWindowAreaRl.refresh();
                    showLoadingDialog("刷新教室...");
                    releaseHandUp();
                    hideChatView();
                    interactView.release();
                }
            }
        });

        if (mChatView != null) {
            mChatView.setListener(new ChatView.SimpleListener() {
                @Override
                public void loginStateChanged(int state) {
                    super.loginStateChanged(state);
                    logTag(TAG, "loginStateChanged == " + state);
                }

                @Override
                public void unspeakState(boolean isUnspeak) {
                    super.unspeakState(isUnspeak);

                    // While the user is muted, the normal input row is swapped for the muted-state
                    // layout, and the swap is reversed when the mute is lifted.
                    findViewById(R.id.chat_input_layout).setVisibility(isUnspeak ? View.GONE : View.VISIBLE);

                    findViewById(R.id.unspeak_input_layout).setVisibility(isUnspeak ? View.VISIBLE : View.GONE);
                }
            });
        }
        // Permissions are requested at the end of setup, and the room is entered from the result
        // in onMultiPermissionResult.
        checkPermission();

        isEyeMode = SPUtils.getBoolean(SmallClassActivity.this, "eye_mode", false);
    }


    private void onGatherModeClick(View v) {
        mTitleBar.handleTitleVisible();
    }

    /**
     * A tap on the root toggles the title bar, hides the document colour picker and closes the
     * group rank page.
     */
    private void onRootClick(View v) {
        mTitleBar.handleTitleVisible();
        if (documentFragment != null) {
            documentFragment.setColorGone();
        }
        mGroupPage.setVisibility(View.GONE);
    }

    private void onChatImageClick(View v) {
        // This toggles the panel. Opening it clears the badge and selects the button, and
        // updateMessageCount checks that selection to suppress the badge while the chat is open.
        if (mChatViewContainer.getVisibility() == View.VISIBLE) {
            hideChatView();
        } else {
            mChatMsgCount.setVisibility(View.GONE);
            mChatViewContainer.setVisibility(View.VISIBLE);
            mChatView.setOpened(true);
            mChatImageBt.setSelected(true);
        }
    }

    private void showInputDialog() {
        // The dialog is created once and reused. If it is still added, it is dismissed before show
        // so the same fragment instance is not added twice.
        if (mChatInputDialog == null) {
            mChatInputDialog = ChatInputDialog.newInstance(new ChatInputDialog.Callback() {
                @Override
                public void onSend(String msg, DialogFragment dialog) {
                    // A message sent from the dialog also clears the inline field, so the two
                    // inputs do not keep stale text.
                    mChatView.sendChatMessage(msg);
                    if (!TextUtils.isEmpty(mSendMsg)) {
                        mSendMsg = "";
                        mChatInputEt.setText("");
                    }
                    dialog.dismiss();
                }

                @Override
                public void onTakePhoto(DialogFragment dialog) {
                    // The picked photo comes back through onActivityResult with
                    // TakePhotoHelper.REQUEST_CODE_CHOOSE.
                    TakePhotoHelper.getHelper().pickPhoto(SmallClassActivity.this);
                    dialog.dismiss();
                }
            });
        }
        if (mChatInputDialog.isAdded()) {
            mChatInputDialog.dismiss();
        }
        mChatInputDialog.show(this, ChatInputDialog.TAG);
    }

    private void onChatInputClick(View v) {
        showInputDialog();
    }

    private void onTakePhotoClick(View v) {
        // Starts the chain storage permission, then camera permission, then the photo picker,
        // through the result handlers further down.
        checkStoragePermission();
    }


    private void sendChatInput(View v) {
        // Reads the EditText directly rather than mSendMsg. An empty field only shows a toast and
        // sends nothing.
        String sendMsg = mChatInputEt.getText().toString();

        if (TextUtils.isEmpty(sendMsg)) {
            Toast.makeText(SmallClassActivity.this,"发送内容不能为空",Toast.LENGTH_SHORT).show();
        } else {
            mChatView.sendChatMessage(sendMsg);
            mChatInputEt.setText("");
            mSendMsg = "";
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the photo picker
        if (requestCode == TakePhotoHelper.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Only the first selected path is sent. A cancelled pick (resultCode not RESULT_OK) or
            // an empty list sends nothing.
            List<String> photos = Matisse.obtainPathResult(data);
            if (mChatView != null && photos != null && photos.size() > 0) {
                mChatView.sendPicture(photos.get(0));
            }
        }
    }

    @Override
    public String getChatMessage() {
        // Supplies the current draft to the chat input dialog. It is null until the user has typed
        // in the inline field.
        return mSendMsg;
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in priority order: the volume dialog, then whatever the chat view
        // handles, then the help view. Only when none of these consume it does the leave
        // confirmation appear.
        if (volumeDialog != null && volumeDialog.isVisible()) {
            volumeDialog.dismissAllowingStateLoss();
            return;
        }
        if (mChatView.onBackForward()) {
            return;
        }

        if (mHelpView.helpViewOpen()) {
            mHelpView.close();
            return;
        }

        PopOkCancelFragmentDialog dialog = new PopOkCancelFragmentDialog();
        dialog.setResultLister(result -> onLeaveConfirmed(result));
        dialog.setHitText(getResources().getString(R.string.liveui_fc_sure_to_leave_text));
        dialog.setModelDialog(true);
        dialog.show(SmallClassActivity.this, "EditNameDialog");
    }

    private void onLeaveConfirmed(boolean result) {
        if (result) {
            logTag(TAG, "onBackPressed()");
            // Finishing leads to onDestroy, which releases hand-up, leaves the room and frees the
            // views.
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fullscreen and keep-screen-on are set on the window before the base onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logTag(TAG, "SmallClassActivity is destroy");
        // stopHandUp runs before leaveRoom, so a lowered-hand message is sent while the room is
        // still joined. Unbinding the views comes last because the steps before it still use bound
        // views.
        gatherModeController.destroy();
        stopHandUp();
        mTopWindowAreaRl.onDestroy();
        if (this.mPresenter != null) {
            this.mPresenter.leaveRoom();
        }

        if (this.mPresenter != null) {
            this.mPresenter.onDestroy();
        }

        mTitleBar.stopTimer();
        mHelpView.destroy();
        interactView.release();
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.EXIT_ROOM);
        this.unbinder.unbind();
    }

    @SuppressLint("CheckResult")
    private void checkPermission() {
        // requestEachCombined emits a single Permission that is granted only if all three
        // permissions are granted.
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        mRxPermissions.requestEachCombined(permissions)
                .subscribe(permission -> onMultiPermissionResult(permission));
    }

    @SuppressLint("CheckResult")
    private void checkStoragePermission() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        mRxPermissions.requestEachCombined(permissions)
                .subscribe(permission -> onStoragePermissionResult(permission));
    }


    @SuppressLint("CheckResult")
    private void checkCameraPermission() {
        String[] permissions = {
                Manifest.permission.CAMERA
        };
        // Unlike the other checks, this uses requestEach, which emits once per permission, so with
        // the single camera entry there is one emission.
        mRxPermissions.requestEach(permissions)
                .subscribe(permission -> onCameraPermissionResult(permission));
    }


    @SuppressLint("CheckResult")
    private void checkExternalStoragePermission() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        mRxPermissions.requestEachCombined(permissions)
                .subscribe(granted -> {
                });
    }


    @SuppressLint("CheckResult")
    private void checkAudioPermission() {
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO
        };
        mRxPermissions.requestEachCombined(permissions)
                .subscribe(granted -> {
                });
    }


    @SuppressLint("CheckResult")
    private void checkPhoneStatePermission() {
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE
        };
        mRxPermissions.requestEachCombined(permissions)
                .subscribe(granted -> {

                });
    }


    @SuppressLint("CheckResult")
    private void checkSettingCameraPermission() {
        // Used by the settings dialog's camera switch. Success opens the camera after 500 ms
        // through onSettingCameraPermissionResult.
        String[] permissions = {
                Manifest.permission.CAMERA
        };
        mRxPermissions.requestEachCombined(permissions)
                .subscribe(permission -> onSettingCameraPermissionResult(permission));
    }


    private void onMultiPermissionResult(Permission permission) throws Exception {
        // A denial does not block entry. Each missing permission, audio or camera, gets its own
        // prompt and is flagged to the window area, and the room is entered either way.
        if (!permission.granted) {
            if (!mRxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                checkDeniedPermissionsNeverAskAgain("录音权限未开启，立即前往授权");
                mTopWindowAreaRl.audioPermissionNotGrand();
                log("no audio permission");
            }
            if (!mRxPermissions.isGranted(Manifest.permission.CAMERA)) {
                checkDeniedPermissionsNeverAskAgain("摄像头权限未开启，立即前往授权");
                mTopWindowAreaRl.cameraPermissionNorGrand();
                log("no camera permission");
            }
        }
        mPresenter.enterRoom();
        // The fragment receives the room only after enterRoom has been called.
        documentFragment.setRoom(mWcrLiveRoom);
    }


    private void onSettingCameraPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            // The 500 ms delay follows the permission grant before the camera is switched on.
            new Handler().postDelayed(() -> openCamera(), 500);
        }
    }

    private void onCameraPermissionResult(Permission permission) throws Exception {
        // On denial the camera flag is updated only if camera permission is still not granted. On
        // grant the photo picker opens.
        if (!permission.granted) {
            checkDeniedPermissionsNeverAskAgain("摄像头权限未开启，立即前往授权");
            if (!mRxPermissions.isGranted(Manifest.permission.CAMERA)) {
                mTopWindowAreaRl.cameraPermissionNorGrand();
                log("no camera permission");
            }
        } else {
            TakePhotoHelper.getHelper().pickPhoto(SmallClassActivity.this);
        }
    }

    private void onStoragePermissionResult(Permission permission) throws Exception {
        // Storage permission is required before the camera check. A denial ends the chain with a
        // toast.
        if (!permission.granted) {
            Toast.makeText(SmallClassActivity.this, "请在设置中打开存储权限", Toast.LENGTH_SHORT).show();
        } else {
            checkCameraPermission();
        }
    }

    private void openCamera() {
        mTopWindowAreaRl.isOpenCamera(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter and gather mode are paused, the window area is moved to background, and
        // the background switch is reported.
        if (this.mPresenter != null) {
            this.mPresenter.onPause();
        }
        gatherModeController.pause();
        isBackGround = true;
        mTopWindowAreaRl.onBackGround();
        log("go to background");
        Reporter.getInstance().reportAppBackground(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Eye mode is applied on every resume, including the first one after initData has read the
        // preference.
        if (isEyeMode) {
            openEye();
        } else {
            closeEye();
        }
        // After a return from background, the audio and camera state is re-read from the actual
        // permissions, because they may have changed while the app was away. The class timer is
        // then resynced.
        if (isBackGround) {
            mTopWindowAreaRl.setOpenAudio(PermissionUtils.checkAudioPermission(this));
            mTopWindowAreaRl.setOpenCamera(PermissionUtils.checkCameraPermission(this));
            mTopWindowAreaRl.onForeGround();
            isBackGround = false;
            if (this.mPresenter != null) {
                this.mPresenter.requestTimerSync();
            }
            log("back foreground");
        }
        // Gather mode is resumed only if it is active.
        if (gatherModeController.isGatherMode()) {
            gatherModeController.resume();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (this.mPresenter != null) {
            this.mPresenter.onStop();
        }
    }

    @Override
    public void onEnterResult(String channelId, boolean result) {
        if (result) {
            log("enter room sucecess");
            // The chat, the window area and the interactive actions are set up only after a
            // successful enter. On failure the screen only shows a toast and publishes
            // JOIN_ROOM_FAILD.
            zoomableLayout.getController().resetState();
            mHandUpView.setHandUpListener(this::onHandUpToggled);
            mChatView.initChatView(ChatUtils.makeChatConfigData(mWcrLiveRoom.getWcrContext()));
            mChatView.setMessageCountListener(new ChatListener() {
                @Override
                public void updateMessageCount(int count) {
                    if (mChatImageBt == null) return;
                    // While the chat is open (the button is selected) the badge is left alone.
                    // Otherwise a count of 120 shows "..." and a count of 5 shows "5".
                    if (mChatImageBt.isSelected()) {
                        return;
                    }
                    if (count > 99) {
                        mChatMsgCount.setText("...");
                        mChatMsgCount.setVisibility(View.VISIBLE);
                    } else {
                        mChatMsgCount.setText(String.valueOf(count));
                        mChatMsgCount.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void addDanmuMessageList(String content) {

                }

                @Override
                public void addDanmuMessage(int userRole, int isLocalSender, String danmuMessage) {

                }
            });
            GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.JOIN_ROOM_SUCCESS);
            mTopWindowAreaRl.initData(mWcrLiveRoom);
            mTopWindowAreaRl.enterRoomSuccess();
            // When the room has groups, the rank button appears and the user's group is looked up
            // by the user id parsed as an int. A non-numeric id makes parseInt throw
            // NumberFormatException.
            if (mWcrLiveRoom.getWcrContext().getSmallClassGroups() != null) {
                mGroupRankIv.setVisibility(View.VISIBLE);
                Integer groupId = mWcrLiveRoom.getWcrContext().getSmallClassGroupsMap().get(Integer.parseInt(mJoinInfo.getUser().getUserId()));
                if (groupId != null) {
                    mTopWindowAreaRl.setStudentGroup(groupId, false);
                }
            }
            // The view is attached before any action is registered. Actions that own a window,
            // such as the dice, responder and timer actions, are registered together with that
            // window.
            interactView.attach();
            interactView.register(new RedPacketAction(mJoinInfo, mTopWindowAreaRl::updateAward));
            interactView.register(new DiceAction(), new DiceActionWindow(this));
            interactView.register(new SmallClassTestOnlineAction(mJoinInfo, ChannelManager.getChannelService(channelId)));
            ResponderAction responderAction = new ResponderAction(this, this::onResponderAction, mJoinInfo, ChannelManager.getChannelService(channelId));
            interactView.register(responderAction, responderAction.getWindow());
            TimerActionWindow timerActionWindow = new TimerActionWindow(this);
            interactView.register(new TimerAction(timerActionWindow), timerActionWindow);
            String strategyUrl = mWcrLiveRoom.getWcrContext().getRoomConfigInfo().getRandomRollCall();
            // Roll call takes the room's random roll-call setting plus onLight and onCancelLight,
            // which highlight and un-highlight a user's video window.
            interactView.register(new RollcallAction(getApplicationContext(), mJoinInfo, strategyUrl, this::onLight, this::onCancelLight));

        } else {
            Toast.makeText(SmallClassActivity.this, "进入房间失败", Toast.LENGTH_SHORT).show();
            GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.JOIN_ROOM_FAILD);
            log("enter room failed");
        }
    }


    /**
     * The local window is updated first, so the raised hand shows at once, and then the server is
     * told.
     */
    private void onHandUpToggled(boolean isHandUp) {
        //自己更新自己的举手状态
        mTopWindowAreaRl.onHandUp(mJoinInfo.getUser().getUserId(), isHandUp);
        //向服务器发送举手状态，并响应结果
        mPresenter.sendHandUp(mJoinInfo.getUser().getUserId(), isHandUp, result -> onHandUpResult(result));
    }


    private void onHandUpResult(MessageResult result) {
        // Any result code other than 0 is treated as a failed send and only logged.
        if (result.getCode() != 0) {
            loge("send doodle_hand up failed ");
        }
    }

    @Override
    public void onStartClass(long timestamp) {
        logTag(TAG, "onStartClass()");
        mChatView.startClass(String.valueOf(timestamp));
        mTitleBar.startTimer(timestamp);
        mTitleBar.updateClassTitle(ClassStatus.CLASS_ONGOING);
        // The join info's class state is updated here as well as the title, so later reads of the
        // state agree with it.
        mJoinInfo.getClassInfo().setClassState(ClassStatus.CLASS_ONGOING);
        mHandUpView.setVisibility(View.VISIBLE);
        // Zoom on the document becomes possible only once class has started.
        zoomableLayout.getController().getSettings().setZoomEnabled(true);
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.STATE_CLASS_START);
    }

    @Override
    public void onDiceCommand(String body, String cmd, int number) {
        // Only the raw body is passed to the interact view. The other parameters are not used
        // here.
        if (interactView != null) {
            interactView.send(body);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first volume-key press opens the volume dialog and consumes the key. While the
        // dialog is visible, keys go to super.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (volumeDialog == null) volumeDialog = AdjustVolumeDialog.newInstance();
            if (!volumeDialog.isVisible()) {
                volumeDialog.show(this, AdjustVolumeDialog.TAG);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns null in place of Unit so the method can serve as a Kotlin callback for
     * ResponderAction.
     */
    private Unit onResponderAction() {
        mPresenter.sendResponder();
        return null;
    }

    @Override
    public void onResponder(String body, String cmd, String winUserId, String winUserName) {
        if (interactView != null) {
            interactView.send(body);
        }
    }

    @Override
    public void onTimerCommand(String body, String cmd, String cause, String state, int seconds) {
        if (interactView != null) {
            interactView.send(body);
        }
    }

    @Override
    public void onEndClass(long timestamp) {
        logTag(TAG, "onEndClass()");
        mChatView.endClass(String.valueOf(timestamp));
        mTitleBar.stopTimer();
        mTitleBar.updateClassTitle(ClassStatus.CLASS_OVER);
        mJoinInfo.getClassInfo().setClassState(ClassStatus.CLASS_OVER);

        // The exit info carries the join info and the business server URL to subscribers of
        // STATE_CLASS_END before the screen finishes.
        ExitRoomInfo exitRoomInfo = new ExitRoomInfo();
        exitRoomInfo.setClassJoinInfo(mJoinInfo);
        exitRoomInfo.setBusinessServerUrl(mWcrLiveRoom.getWcrContext().getUserLevelConfigInfo().getBusinessServerUrl());
        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.STATE_CLASS_END, exitRoomInfo);

        this.finish();
    }

    @Override
    public void onTeacherLeft() {
        viewFakeBoard.setVisibility(View.GONE);
    }

    @Override
    public void onHandWriter(DocHandWriterCommand command) {
        // Example: for a parent of 1600x900 and a board width of 800, the ratio is 0.5. With a
        // 900x540 container, 540*1.78 = 960 is capped to 900, and the board becomes 450 px wide.
        // The container's aspect ratio is then set to "1600:900".
        if (command.isBoardOpen()) {
            viewFakeBoard.setVisibility(View.VISIBLE);
            int containerHeight = mPPTContainer.getHeight();
            int containerWidth = mPPTContainer.getWidth();
            float widthRatio = (command.getParentWidth() * 1f) / command.getParentHeight();
            boardParentWhRatio = (command.getBoardWidth() * 1f) / command.getParentWidth();
            ConstraintLayout.LayoutParams playoutParams = (ConstraintLayout.LayoutParams) mPPTContainer.getLayoutParams();
            // The width is computed from the container's current size, before the new dimension
            // ratio is applied. resetBoardWidth recomputes it later from the new width.
            int calWidth = (int) (containerHeight * widthRatio);

            if (calWidth * 1f > containerWidth) {
                calWidth = containerWidth;
            }
            calWidth = (int) (calWidth * boardParentWhRatio);
            ViewGroup.LayoutParams params = viewFakeBoard.getLayoutParams();
            params.width = calWidth;
            viewFakeBoard.setLayoutParams(params);

            playoutParams.dimensionRatio = String.format("%s:%s", command.getParentWidth(), command.getParentHeight());
            mPPTContainer.setLayoutParams(playoutParams);
        } else {
            viewFakeBoard.setVisibility(View.GONE);
        }
    }

    private void resetBoardWidth() {
        if (boardParentWhRatio > 0) {
            // Example: a container width of 900 with a ratio of 0.5 gives a 450 px board.
            int calWidth = (int) (mPPTContainer.getWidth() * boardParentWhRatio);
            ViewGroup.LayoutParams params = viewFakeBoard.getLayoutParams();
            params.width = calWidth;
            viewFakeBoard.setLayoutParams(params);
        }
    }

    @Override
    public void onHandWriterOperated(DocHandWriterOperateCommand command) {

    }

    @Override
    public void onKickOut() {
        PopTipFragmentDialog tipDialog = new PopTipFragmentDialog();
        tipDialog.setConfirmListener(() -> finish());
        // The dialog cannot be cancelled, so the only way out is the confirm button, which
        // finishes the screen.
        tipDialog.setCancelable(false);
        tipDialog.setHitText(getResources().getString(R.string.liveui_fc_force_exit_text));
        tipDialog.show(SmallClassActivity.this, "forceexit");
    }

    @Override
    public void beginChangeStream() {
        if (mChangeServiceBg != null) {
            mChangeServiceBg.setVisibility(View.VISIBLE);
        }
        // The window area is told to switch its stream service while the overlay is shown.
        if (mTopWindowAreaRl != null) {
            mTopWindowAreaRl.changeStreamService();
        }
    }


    @Override
    public void onChangedStream() {
        if (mChangeServiceBg != null) {
            mChangeServiceBg.setVisibility(View.GONE);
        }
    }


    @Override
    public void onHandUp(String body, String uid, boolean isHandUp) {
        // Another user's hand-up change only marks that user's window.
        mTopWindowAreaRl.onHandUp(uid, isHandUp);
    }

    private Unit onHandUp(String userId, boolean isHandUp) {
        mTopWindowAreaRl.onHandUp(userId, isHandUp);
        return null;
    }

    @Override
    public void onUndefined(String message) {
        try {
            // The message must hold a "command" object. Its display name is chosen by locale
            // (CHName or ENName), and a missing name becomes an empty string. Malformed JSON is
            // logged and shows no toast.
            JSONObject object = new JSONObject(message);
            JSONObject data = object.getJSONObject("command");
            if (LocalUtils.isCnOrTw(getApplicationContext())) {
                String name = data.optString("CHName", "");
                ToastUtils.show(getApplicationContext(), String
                        .format("当前版本不支持展示%s，下课后赶快更新客户端吧", name));
            } else {
                String name = data.optString("ENName", "");
                ToastUtils.show(getApplicationContext(), String
                        .format("The current version does not " +
                                "support displaying %s , update after class", name));
            }
        } catch (JSONException e) {
            loge(e + "");
        }
    }

    public Unit onLight(String userId) {
        log("onLight: userId=%s", userId);
        // Window changes are posted to the UI thread because this callback may arrive from another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTopWindowAreaRl != null) {
                    mTopWindowAreaRl.lightUserWindow(userId);
                }
            }
        });
        return null;
    }

    public Unit onCancelLight(String userId) {
        log("onCancelLight: userId=%s", userId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTopWindowAreaRl != null) {
                    mTopWindowAreaRl.unlightUserWindow(userId);
                }
            }
        });
        return null;
    }

    @Override
    public void onRollcall(String body) {
        if (interactView != null) {
            interactView.send(body);
        }
    }

    @Override
    public void onRedEnvelope(String body) {
        if (interactView != null) {
            interactView.send(body);
        }
    }

    @Override
    public void onOnlineTestCmd(String body, long id, String cmd, String url, String args) {
        if (interactView != null) {
            interactView.send(body);
        }
    }

    @Override
    public void onNetworkQuality(int quality) {
        mTitleBar.changeNetworkState(quality);
    }

    @Override
    public void refreshSuccess() {
        dismissLoadingDialog();
    }

    @Override
    public void refreshFailed() {
        dismissLoadingDialog();
        showToast("刷新教室失败");
    }

    @Override
    public void setCameraStatus(WcrLiveRoom room) {

    }

    @Override
    public void setViewsValue() {

    }

    @Override
    public void onSmallClassGroup(SmallClassGroup group, boolean isFirst) {
        mGroupRankIv.setVisibility(View.VISIBLE);
        // The join toast appears only on the first group assignment, but the group id is set on
        // every call.
        if (isFirst) {
            ToastUtils.show(this, "分组通知：你加入了" + group.getGroup_name() + "组");
        }
        mTopWindowAreaRl.setStudentGroup(group.getGroup_id(), true);
    }

    @OnClick(R2.id.iv_small_group_rank)
    public void onGroupIvClick() {
        // The page is reloaded with the class UUID and user token each time it opens. Without a
        // join info it stays hidden.
        if (mGroupPage.getVisibility() == View.GONE) {
            if (mJoinInfo != null) {
                mGroupPage.loadPage(mJoinInfo.getClassInfo().getClassUUID(), mJoinInfo.getUser().getUserToken());
                mGroupPage.setVisibility(View.VISIBLE);
            }
        } else {
            mGroupPage.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏所有上层View
     */
    private void hideOverlays() {
        // Same steps as onRootClick, reached through the document fragment's callback instead of a
        // root tap.
        mTitleBar.handleTitleVisible();
        documentFragment.setColorGone();
        mGroupPage.setVisibility(View.GONE);
    }

    private boolean isShowCameraSwitch(Room liveRoom) {
        // Returns false if the room, its context or the room config is null. Otherwise the config
        // decides.
        return liveRoom != null && liveRoom.getWcrContext() != null
                && liveRoom.getWcrContext().getRoomConfigInfo() != null ?
                liveRoom.getWcrContext().getRoomConfigInfo().isShowCameraSwitch() : false;
    }

    @OnClick(R2.id.full_screen_action_iv)
    public void onFullScreenSwitchClick() {
        // A selected icon means full screen. The window area's visibility is flipped to match.
        mFullScreenSwitchIv.setSelected(!mFullScreenSwitchIv.isSelected());
        if (documentFragment != null) {
            documentFragment.switchFullScreen(mFullScreenSwitchIv.isSelected());
        }
        if (mTopWindowAreaRl.getVisibility() == View.VISIBLE) {
            mTopWindowAreaRl.setVisibility(View.GONE);
        } else {
            mTopWindowAreaRl.setVisibility(View.VISIBLE);
        }
        // Posting runs the board and video resize after the view has handled the visibility
        // change, so the new container width is used.
        mPPTContainer.post(this::onFullScreenLayoutChanged);
    }

    private void onFullScreenLayoutChanged() {
        resetBoardWidth();
        mTopWindowAreaRl.resetPlatformVideoLayout();
    }

    public void setDialogSettingCamera(boolean isOpenCamera) {
        // The field is always updated, so the next dialog is seeded correctly. An open dialog has
        // its camera switch refreshed.
        isCameraOpen = isOpenCamera;
        if (settingDialog != null && settingDialog.getDialog() != null && settingDialog.getDialog().isShowing()) {
            settingDialog.setCameraOpen(isOpenCamera).setCameraUI();
        }
    }

    public void setDialogSettingAudio(boolean isOpenAudio) {
        // Like setDialogSettingCamera, but the value is also passed to the window area as its
        // audio setting.
        isAudioOpen = isOpenAudio;
        mTopWindowAreaRl.setOpenSettingAudio(isOpenAudio);
        if (settingDialog != null && settingDialog.getDialog() != null && settingDialog.getDialog().isShowing()) {
            settingDialog.setAudioOpen(isAudioOpen).setAudioUI();
        }
    }

    /**
     * Created lazily by the first volume-key press and checked by onBackPressed so back can close
     * it.
     */
    private AdjustVolumeDialog volumeDialog;

    private void releaseHandUp() {
        //自己更新自己的举手状态
        mTopWindowAreaRl.onHandUp(mJoinInfo.getUser().getUserId(), false);
        mHandUpView.releaseHandUp();
        if (mHandUpView.isHandUp()) {
            mPresenter.sendHandUp(mJoinInfo.getUser().getUserId(), false, null);
        }
    }

    /**
     * 停止举手
     */
    private void stopHandUp() {
        //自己更新自己的举手状态
        mTopWindowAreaRl.onHandUp(mJoinInfo.getUser().getUserId(), false);
        // Unlike releaseHandUp, this destroys the button, because it runs only from onDestroy.
        mHandUpView.destroy();
        if (mHandUpView.isHandUp()) {
            mPresenter.sendHandUp(mJoinInfo.getUser().getUserId(), false, null);
        }
    }

    private void hideChatView() {
        // Does nothing if the panel is already hidden. Otherwise it closes the panel, deselects
        // the chat button and reports the hide.
        if (mChatViewContainer.getVisibility() == View.VISIBLE) {
            mChatViewContainer.setVisibility(View.GONE);
            mChatView.setOpened(false);
            mChatImageBt.setSelected(false);
            Reporter.getInstance().hideChatView(this);
        }
    }

    @OnClick(R2.id.chat_img_progress)
    public void onViewClicked() {
        hideChatView();
    }
}
