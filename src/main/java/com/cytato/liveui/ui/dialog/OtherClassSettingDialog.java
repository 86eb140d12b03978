/*
 * Shows a full-screen, right-aligned panel of switches for a video window: video/chat, camera,
 * microphone and eye-protection mode, plus a help entry. The host configures it with chained
 * setters before showing it, because init() reads the flags only once, when the view is created;
 * the audio and camera open flags are read again in onResume. Each click flips a local flag,
 * updates the button's selected state and reports the new value through Callback. Camera and audio
 * clicks first check the permission flags that setAudioUI and setCameraUI refresh, and ask the
 * callback for permission instead when a flag is false.
 */
package com.cytato.liveui.ui.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytato.commonutils.display.ToastUtils;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.BaseDialogFragment;
import com.cytato.liveui.util.PermissionUtils;

/**
 * 视频窗口右键弹出
 *
 */
public class OtherClassSettingDialog extends BaseDialogFragment {
    public static final String TAG = OtherClassSettingDialog.class.getSimpleName();
    private View rootView;

    @BindView(R2.id.iv_video_chat_switch_btn)
    ImageView ivVideoChatSwitchBtn;
    @BindView(R2.id.iv_camera_switch_btn)
    ImageView ivCameraSwitchBtn;
    @BindView(R2.id.iv_audio_switch_btn)
    ImageView ivAudioSwitchBtn;
    @BindView(R2.id.tv_window_name)
    TextView tvWindowName;
    @BindView(R2.id.ll_audio_switch)
    View audioLayout;
    @BindView(R2.id.ll_camera_switch)
    View cameraLayout;
    /**
     * Defaults that init() applies unless a setter changes them first; showCameraSwitch starts
     * false, so the camera row stays hidden unless showCameraSwitch(true) is called.
     */
    private boolean isVideoChatOpen = true;
    private boolean isCameraOpen = true;
    private boolean isAudioOpen = true;
    private boolean showAudioSwitch = true;
    private boolean showCameraSwitch = false;
    /**
     * Permission flags start true and change only in setAudioUI/setCameraUI, so until those run a
     * click toggles the switch rather than asking for permission.
     */
    private boolean isCameraPermissionOpen = true;
    private boolean isAudioPermissionOpen = true;
    private boolean isSmall = true;
    private boolean isBigClass = true;
    private boolean isEyeMode;

    @BindView(R2.id.iv_eye_mode)
    ImageView ivEyeMode;
    @BindView(R2.id.tv_question_btn)
    TextView mTvHelp;


    /**
     * Every notifying method receives this settings dialog as its first argument.
     * isTeacherCloseMyAudio is a query that the audio click asks before it turns the microphone
     * back on.
     */
    public interface Callback {
        void isVideoChatOpen(DialogFragment dialog, boolean open);

        void isCameraOpen(DialogFragment dialog, boolean open);

        void isAudioChatOpen(DialogFragment dialog, boolean open);

        void onHelp(DialogFragment dialog);

        void onEyeModeChanged(DialogFragment dialog, boolean isOpen);

        boolean isTeacherCloseMyAudio();

        void audioPermissionOpen(DialogFragment dialog);

        void cameraPermissionOpen(DialogFragment dialog);

    }

    /**
     * Set only by the one-argument constructor or newInstance; the no-argument constructor leaves
     * it null, and every use is null-checked, so the dialog then works without reporting anything.
     */
    private Callback callback;


    public static OtherClassSettingDialog newInstance(Callback callback) {
        return new OtherClassSettingDialog(callback);
    }

    public OtherClassSettingDialog() {
    }

    public OtherClassSettingDialog(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen style without a title; onStart then sizes the window to match the parent and
        // aligns it to the right.
        setStyle(STYLE_NO_TITLE, R.style.liveui_DialogFullScreen);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.liveui_dialog_other_setting_layout, container, false);
        // Binding has to come before init(), which dereferences the bound views.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    /**
     * Applies the configured flags to the freshly bound views. The camera and audio buttons are
     * not set here; onResume sets them together with the current permission state.
     */
    private void init() {
        ivVideoChatSwitchBtn.setSelected(isVideoChatOpen);
        // True selects the top-video-window label, false the video-and-chat label.
        if (isSmall) {
            tvWindowName.setText("顶部视频窗口    ");
        } else {
            tvWindowName.setText("视频和聊天窗口");
        }
        audioLayout.setVisibility(showAudioSwitch ? View.VISIBLE : View.GONE);
        cameraLayout.setVisibility(showCameraSwitch ? View.VISIBLE : View.GONE);
        mTvHelp.setVisibility(isBigClass ? View.VISIBLE : View.GONE);
        ivEyeMode.setSelected(isEyeMode);
    }

    /**
     * 切换视频聊天窗口
     */
    @OnClick(R2.id.iv_video_chat_switch_btn)
    public void onIvVideoChatSwitchBtnClicked() {
        isVideoChatOpen = !isVideoChatOpen;
        ivVideoChatSwitchBtn.setSelected(isVideoChatOpen);
        if (callback != null) {
            callback.isVideoChatOpen(this, isVideoChatOpen);
        }
    }

    @OnClick(R2.id.iv_camera_switch_btn)
    public void onIvCameraSwitchBtnClicked() {
        // Without permission the switch is not toggled; the callback is asked to obtain
        // permission, and the button stays unselected as setCameraUI left it.
        if (isCameraPermissionOpen) {
            // If the callback throws, the flag is flipped a second time and the button restored.
            // Example: open, flipped to closed, callback throws, back to open.
            try {
                isCameraOpen = !isCameraOpen;
                ivCameraSwitchBtn.setSelected(isCameraOpen);
                if (callback != null) {
                    callback.isCameraOpen(this, isCameraOpen);
                }
            } catch (Exception e) {
                Log.w(TAG, "camera switch failed", e);
                isCameraOpen = !isCameraOpen;
                ivCameraSwitchBtn.setSelected(isCameraOpen);
            }
        } else {
            if (callback != null) {
                callback.cameraPermissionOpen(this);
            }
        }

    }

    @OnClick(R2.id.iv_audio_switch_btn)
    public void onIvAudioSwitchBtnClicked() {
        if (isAudioPermissionOpen) {
            // Saved before the try so the catch restores the exact prior value however far the
            // toggle got.
            boolean previousAudioOpen = isAudioOpen;
            try {
                //如果老师关闭了自己的语音，按钮处于可以点击状态，显示toast提示
                if (!isAudioOpen && callback != null && callback.isTeacherCloseMyAudio()) {
                    ToastUtils.show(getContext(), "麦克风已被老师关闭，暂时无法开启");
                    return;
                }
                isAudioOpen = !isAudioOpen;
                ivAudioSwitchBtn.setSelected(isAudioOpen);
                if (callback != null) {
                    callback.isAudioChatOpen(this, isAudioOpen);
                }
            } catch (Exception e) {
                Log.w(TAG, "audio switch failed", e);
                isAudioOpen = previousAudioOpen;
                ivAudioSwitchBtn.setSelected(isAudioOpen);
            }

        } else {
            if (callback != null) {
                callback.audioPermissionOpen(this);
            }
        }
    }

    /**
     * 护眼模式
     */
    @OnClick(R2.id.iv_eye_mode)
    public void onIvEyeModeClicked() {
        isEyeMode = !isEyeMode;
        ivEyeMode.setSelected(isEyeMode);
        if (callback != null) {
            callback.onEyeModeChanged(this, isEyeMode);
        }
    }


    /**
     * 帮助弹窗
     */
    @OnClick(R2.id.tv_question_btn)
    public void onTvQuestionBtnClicked() {
        // The help dialog's onHelp forwards to this dialog's callback, passing this settings
        // dialog rather than the help dialog, and then dismisses only the help dialog; onFreshen
        // is ignored.
        OtherClassHelpDialog.newInstance(new OtherClassHelpDialog.Callback() {
            @Override
            public void onHelp(DialogFragment dialog) {
                if (callback != null) {
                    callback.onHelp(OtherClassSettingDialog.this);
                }
                dialog.dismissAllowingStateLoss();
            }

            @Override
            public void onFreshen(DialogFragment dialog) {

            }
        }).show(getActivity(), "");
    }


    /**
     * Handled click that does nothing, unlike the rl_whole click, which dismisses.
     */
    @OnClick(R2.id.rl_right)
    public void onRlRightClicked() {
        //右键点击的遮罩和宽度
    }

    @OnClick(R2.id.rl_whole)
    public void onRlWholeClicked() {
        //点击空白需要隐藏
        dismiss();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission may have changed while paused, so both buttons are refreshed on every resume
        // while the dialog is showing.
        if (getDialog().isShowing()) {
            setAudioUI();
            setCameraUI();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Right gravity with MATCH_PARENT in both directions lets the panel cover the whole
        // screen.
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Setters only change fields and return this for chaining; a change shows up when init() or
     * onResume next reads it, not at once on a visible dialog.
     */
    public OtherClassSettingDialog setAudioOpen(boolean audioOpen) {
        isAudioOpen = audioOpen;
        return this;
    }

    public OtherClassSettingDialog setCameraOpen(boolean cameraOpen) {
        isCameraOpen = cameraOpen;
        return this;
    }

    public OtherClassSettingDialog setVideoChatOpen(boolean videoChatOpen) {
        isVideoChatOpen = videoChatOpen;
        return this;
    }

    public OtherClassSettingDialog setSmall(boolean small) {
        isSmall = small;
        return this;
    }

    public OtherClassSettingDialog setIsBigClass(boolean isBigClass) {
        this.isBigClass = isBigClass;
        return this;
    }

    public OtherClassSettingDialog setIsEyeMode(boolean isEyeMode) {
        this.isEyeMode = isEyeMode;
        return this;
    }

    public OtherClassSettingDialog showAudioSwitch(boolean show) {
        this.showAudioSwitch = show;
        return this;
    }

    public OtherClassSettingDialog showCameraSwitch(boolean show) {
        this.showCameraSwitch = show;
        return this;
    }

    // 获取麦克风权限回调后UI刷新
    public void setAudioUI() {
        // With permission the button shows the remembered isAudioOpen; without it the button shows
        // off but isAudioOpen is kept, so granting permission later restores the earlier state.
        if (PermissionUtils.checkAudioPermission(getContext())) {
            isAudioPermissionOpen = true;
            ivAudioSwitchBtn.setSelected(isAudioOpen);
        } else {
            isAudioPermissionOpen = false;
            ivAudioSwitchBtn.setSelected(false);
        }
    }

    // 获取摄像头权限回调后UI刷新
    public void setCameraUI() {
        // Same rule as setAudioUI, applied to the camera button and isCameraOpen.
        if (PermissionUtils.checkCameraPermission(getContext())) {
            isCameraPermissionOpen = true;
            ivCameraSwitchBtn.setSelected(isCameraOpen);
        } else {
            isCameraPermissionOpen = false;
            ivCameraSwitchBtn.setSelected(false);
        }
    }
}
