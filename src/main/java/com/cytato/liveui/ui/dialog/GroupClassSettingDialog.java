/*
 * Shows a full-screen, right-aligned panel with toggles for your own microphone, your own camera
 * and other participants' audio, plus optional help and camera-switch rows, and reports each state
 * change through Callback. The host sets the starting state with the chainable setters before
 * showing. onCreateView applies the help and camera-switch visibility, and every onResume re-reads
 * both runtime permissions and pushes all three toggle states to the callback. A toggle whose
 * permission is missing is forced off, and tapping it asks the callback for the permission and
 * then dismisses. When a can-click flag is false, the toggle only shows a toast.
 */
package com.cytato.liveui.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class GroupClassSettingDialog extends BaseDialogFragment {


    /**
     * Shown only when isShowHelp is true; its clicks go to onHelpClicked.
     */
    @BindView(R2.id.liveui_group_class_setting_iv_help)
    LinearLayout mLLHelp;

    public static final String TAG = GroupClassSettingDialog.class.getSimpleName();

    @BindView(R2.id.liveui_group_class_setting_iv_my_audio)
    ImageView mIvMyAudio;
    @BindView(R2.id.liveui_group_class_setting_iv_my_video)
    ImageView mIvMyVideo;
    @BindView(R2.id.liveui_group_class_setting_iv_other_audio)
    ImageView mIvOtherAudio;
    /**
     * Visible only when showCameraSwitch was set before onCreateView; it has no click handler in
     * this dialog.
     */
    @BindView(R2.id.ll_camera_switch)
    View cameraLayout;

    private View rootView;
    /**
     * Toggle states, mirrored into the selected state of the matching ImageView and reported to
     * the callback; they all start true, so a dialog built without setters shows every toggle on.
     */
    private boolean isOtherAudio = true;
    private boolean isCameraOpen = true;
    private boolean isAudioOpen = true;
    /**
     * Refreshed from PermissionUtils in each onResume; while one is false, a tap on its toggle
     * forces it off and requests permission instead of flipping it.
     */
    private boolean isCameraPermissionOpen = true;
    private boolean isAudioPermissionOpen = true;

    /**
     * While false, the matching toggle ignores taps and shows a toast; the methods that clear
     * these also force the toggle off.
     */
    private boolean isCanClickCamera = true;
    private boolean isCanClickAudio = true;
    private boolean showCameraSwitch = false;

    private Callback callback;
    private boolean isShowHelp; // 是否显示帮助按钮


    /**
     * Leaves callback null and isShowHelp false, so every callback call is skipped and the help
     * row is hidden.
     */
    public GroupClassSettingDialog() {
    }

    public static GroupClassSettingDialog newInstance(boolean isShowHelp, Callback callback) {
        return new GroupClassSettingDialog(isShowHelp, callback);
    }

    /**
     * Chainable, for use before showing: false also forces isAudioOpen off, while true leaves it
     * as it was; a later setMyAudio call overrides the forced-off state, so call order matters.
     */
    public GroupClassSettingDialog initMyAudioCanClick(boolean myAudioCanClick){
        this.isCanClickAudio = myAudioCanClick;
        if (!myAudioCanClick){
            isAudioOpen = false;
        }
        return this;
    }

    /**
     * Same as initMyAudioCanClick, for the camera toggle and isCameraOpen.
     */
    public GroupClassSettingDialog initMyVideoCanClick(boolean myVideoCanClick){
        this.isCanClickCamera = myVideoCanClick;
        if (!myVideoCanClick){
            isCameraOpen = false;
        }
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen style with no title; onStart then sets the window's size and gravity again.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.liveui_DialogFullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.liveui_dialog_group_class_setting_layout, container, false);
        ButterKnife.bind(this, rootView);
        mLLHelp.setVisibility(isShowHelp ? View.VISIBLE : View.GONE);

        cameraLayout.setVisibility(showCameraSwitch ? View.VISIBLE : View.GONE);

        return rootView;
    }

    /**
     * Reports first and then closes, so the callback still gets a live dialog it can use.
     */
    @OnClick(R2.id.liveui_group_class_setting_iv_help)
    public void onHelpClicked() {
        if (callback != null) {
            callback.onHelp(this);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Three cases: blocked (toast, no change), permission granted (flip and report, dialog stays
     * open) or permission missing (force off, report, request permission, close). Example: with
     * permission granted and isAudioOpen true, a tap deselects the icon and the callback gets
     * false.
     */
    @OnClick(R2.id.liveui_group_class_setting_iv_my_audio)
    public void onMyAudioClick() {
        if (!isCanClickAudio){
            ToastUtils.show(getContext(),"老师已禁麦");
            return;
        }
        if (isAudioPermissionOpen) {
            isAudioOpen = !isAudioOpen;
            mIvMyAudio.setSelected(isAudioOpen);
            if (callback != null) {
                callback.isAudioOpen(this, isAudioOpen);
            }
        } else {
            isAudioOpen = false;
            mIvMyAudio.setSelected(isAudioOpen);
            if (callback != null) {
                callback.isAudioOpen(this, isAudioOpen);
                callback.audioPermissionOpen(this);
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Same three cases as onMyAudioClick, for the camera toggle, with its own toast and permission
     * callback.
     */
    @OnClick(R2.id.liveui_group_class_setting_iv_my_video)
    public void onMyVideoClick() {
        if (!isCanClickCamera){
            ToastUtils.show(getContext(),"老师已关闭摄像头");
            return;
        }
        if (isCameraPermissionOpen) {
            isCameraOpen = !isCameraOpen;
            mIvMyVideo.setSelected(isCameraOpen);
            if (callback != null) {
                callback.isCameraOpen(this, isCameraOpen);
            }
        } else {
            isCameraOpen = false;
            mIvMyVideo.setSelected(isCameraOpen);
            if (callback != null) {
                callback.isCameraOpen(this, isCameraOpen);
                callback.cameraPermissionOpen(this);
            }
            dismissAllowingStateLoss();
        }
    }


    /**
     * No permission or can-click check here, so every tap flips the state and reports it.
     */
    @OnClick(R2.id.liveui_group_class_setting_iv_other_audio)
    public void onOtherAudioClick() {
        isOtherAudio = !isOtherAudio;
        mIvOtherAudio.setSelected(isOtherAudio);
        if (callback != null) {
            callback.isOtherAudio(this, isOtherAudio);
        }
    }

    /**
     * Each method gets this dialog so the host can dismiss it; isCameraOpen, isAudioOpen and
     * isOtherAudio fire on taps and again on every resume, so they can repeat the same value.
     */
    public interface Callback {
        void isCameraOpen(DialogFragment dialog, boolean isCameraOpen); // 摄像头打开状态

        void isAudioOpen(DialogFragment dialog, boolean isAudioOpen); // 麦克风打开状态

        void cameraPermissionOpen(DialogFragment dialog);  // 摄像头权限未开启

        void audioPermissionOpen(DialogFragment dialog); // 录音权限未开启

        void isOtherAudio(DialogFragment dialog, boolean isOtherAudio); // 其他人音频打开状态

        void onHelp(DialogFragment dialog); // 帮助按钮被点击
    }

    /**
     * Re-syncs on every resume, which needs the views already bound; getDialog() is dereferenced,
     * so this path expects a dialog to exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getDialog().isShowing()) {
            setCameraUI();
            setAudioUI();
            setOtherAudioUI();
        }
    }

    /**
     * A tap anywhere on the outer area closes the dialog without notifying the callback.
     */
    @OnClick(R2.id.liveui_group_class_setting_rl_whole)
    public void onRlWholeClicked() {
        dismissAllowingStateLoss();
    }

    /**
     * Empty handler: a view with a click listener consumes its taps, so they don't reach the views
     * beneath it.
     */
    @OnClick(R2.id.liveui_group_class_setting_ll_right)
    public void onRlRightClicked() { }


    /**
     * Runs once the dialog's window exists; it makes the window fill the screen and puts its
     * content on the right.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.RIGHT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Public so the host can re-sync; it touches mIvMyVideo, which is null until the views are
     * bound. Without camera permission the state is forced off, and the resulting state is
     * reported in both cases.
     */
    public void setCameraUI() {
        boolean hasCameraPermission = PermissionUtils.checkCameraPermission(getContext());
        if (hasCameraPermission) {
            isCameraPermissionOpen = true;
            mIvMyVideo.setSelected(isCameraOpen);
        } else {
            isCameraPermissionOpen = false;
            isCameraOpen = false;
            mIvMyVideo.setSelected(isCameraOpen);
        }

        if (callback != null) {
            callback.isCameraOpen(this, isCameraOpen);
        }
    }

    /**
     * Audio counterpart of setCameraUI, with the same binding precondition and forced-off rule.
     */
    public void setAudioUI() {
        boolean hasAudioPermission = PermissionUtils.checkAudioPermission(getContext());
        if (hasAudioPermission) {
            isAudioPermissionOpen = true;
            mIvMyAudio.setSelected(isAudioOpen);
        } else {
            isAudioPermissionOpen = false;
            isAudioOpen = false;
            mIvMyAudio.setSelected(isAudioOpen);
        }

        if (callback != null) {
            callback.isAudioOpen(this, isAudioOpen);
        }
    }

    /**
     * Applies the stored state to the icon and reports it; there is no permission check for this
     * toggle.
     */
    public void setOtherAudioUI() {
        mIvOtherAudio.setSelected(isOtherAudio);
        if (callback != null) {
            callback.isOtherAudio(this, isOtherAudio);
        }
    }

    /**
     * Only newInstance uses this constructor, which is how a dialog gets a callback and a visible
     * help row.
     */
    private GroupClassSettingDialog(boolean isShowHelp, Callback callback) {
        this.callback = callback;
        this.isShowHelp = isShowHelp;
    }

    /**
     * The chainable pre-show setters below only change fields; the icons pick up the values in the
     * next onResume.
     */
    public GroupClassSettingDialog setOtherAudio(boolean otherAudio) {
        isOtherAudio = otherAudio;
        return this;
    }

    public GroupClassSettingDialog setMyCamera(boolean myCamera) {
        isCameraOpen = myCamera;
        return this;
    }

    public GroupClassSettingDialog setMyAudio(boolean myAudio) {
        isAudioOpen = myAudio;
        return this;
    }

    /**
     * Unlike initMyAudioCanClick, this sets the state to the flag itself (true turns audio on) and
     * updates the icon at once, so the view must be bound; it doesn't notify the callback.
     */
    public void setMyAudioCanClick(boolean myAudioCanClick){
        isCanClickAudio = myAudioCanClick;
        isAudioOpen = myAudioCanClick;
        mIvMyAudio.setSelected(isAudioOpen);
    }

    /**
     * Camera counterpart of setMyAudioCanClick, with the same binding requirement and no callback.
     */
    public void setMyVideoCanClick(boolean myVideoCanClick){
        isCanClickCamera = myVideoCanClick;
        isCameraOpen = myVideoCanClick;
        mIvMyVideo.setSelected(isCameraOpen);
    }



    /**
     * Must be called before onCreateView, because that is the only place the visibility is read.
     */
    public GroupClassSettingDialog showCameraSwitch(boolean show) {
        showCameraSwitch = show;
        return this;
    }

}
