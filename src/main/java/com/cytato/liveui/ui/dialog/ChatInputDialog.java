/*
 * A chat input dialog pinned to the bottom of the screen at full width, with a text field capped
 * at 200 characters, a send button and an optional camera button. On creation the views are bound
 * by ButterKnife. If the host activity implements ChatDialogListener, a non-empty draft from it is
 * put into the field. Sending by button or by the Enter key trims the text and removes newlines.
 * Empty text is refused with a toast; otherwise the text goes to the Callback and the field is
 * cleared. The camera button asks for camera and storage permissions through RxPermissions and
 * calls Callback.onTakePhoto only when they are granted.
 */
package com.cytato.liveui.ui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.flyco.roundview.RoundTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.BaseDialogFragment;

/**
 * 聊天输入框弹框
 */
public class ChatInputDialog extends BaseDialogFragment {

    public static final String TAG = ChatInputDialog.class.getSimpleName();

    @BindView(R2.id.iv_camera)
    ImageView ivCamera;
    @BindView(R2.id.et_message)
    EditText etMessage;
    @BindView(R2.id.btn_send)
    RoundTextView btnSend;

    private View rootView;
    private Callback callback;
    private boolean mShowCameraBtn;// 是否显示相机按钮

    private RxPermissions rxPermissions;

    /**
     * Implemented by the host activity to supply text that pre-fills the input field.
     */
    public interface ChatDialogListener {
        String getChatMessage();
    }

    public interface Callback {

        /**
         * 当发送文本消息的时候触发此方法
         *
         * @param message 文本消息
         * @param dialog  弹框对象
         */
        void onSend(String message, DialogFragment dialog);

        /**
         * 当获得拍照权限后触发此方法
         *
         * @param dialog 弹框对象
         */
        void onTakePhoto(DialogFragment dialog);
    }

    /**
     * No-op implementation so callers can override only the callback they need.
     */
    public static class SimpleCallback implements Callback {

        @Override
        public void onSend(String message, DialogFragment dialog) {
        }

        @Override
        public void onTakePhoto(DialogFragment dialog) {
        }
    }

    private void setMessageText(String text) {
        etMessage.setText(text);
    }

    /**
     * Only the Enter key's release sends, so one press sends once. Returning false lets the
     * EditText still handle the event itself.
     */
    private boolean onMessageKey(View view, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
            onSendClick();
        }
        return false;
    }

    /**
     * The request emits a single boolean, true only when every requested permission is granted.
     * The throws clause fits the signature to the subscriber RxPermissions expects.
     */
    private void onPhotoPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            if (callback != null) {
                callback.onTakePhoto(ChatInputDialog.this);
            }
        } else {
            ToastUtils.show(getActivity(), "请在设置中打开摄像头和存储权限");
        }

    }


    public ChatInputDialog() {
    }

    /**
     * Both values live only in fields set here; newInstance builds the dialog through this
     * constructor.
     */
    public ChatInputDialog(Callback callback, boolean mShowCameraBtn) {
        this.callback = callback;
        this.mShowCameraBtn = mShowCameraBtn;
    }

    /**
     * The camera button is shown by default.
     */
    public static ChatInputDialog newInstance(Callback callback) {
        return newInstance(callback, true);
    }

    public static ChatInputDialog newInstance(Callback callback, boolean showCameraBtn) {
        return new ChatInputDialog(callback, showCameraBtn);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog gets its content view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.liveui_dialog_chat_input_layout, container, false);
        // Must run before any bound field is touched below, since ButterKnife assigns ivCamera,
        // etMessage and btnSend here.
        ButterKnife.bind(this, rootView);
        // 设置输入框输入字数限制
        etMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        if (mShowCameraBtn) {
            ivCamera.setVisibility(View.VISIBLE);
        } else {
            ivCamera.setVisibility(View.GONE);
        }

        // Created with the fragment, so permission requests are tied to this dialog.
        rxPermissions = new RxPermissions(this);

        if (getActivity() instanceof ChatDialogListener) {
            String chatMessage = ((ChatDialogListener) getActivity()).getChatMessage();
            if (!TextUtils.isEmpty(chatMessage)) {
                // Only a non-empty draft is applied, and it is set on a later pass of the field's
                // message queue rather than during view creation.
                etMessage.post(() -> setMessageText(chatMessage));
            }
        }


        etMessage.setOnKeyListener((v, keyCode, event) -> onMessageKey(v, keyCode, event));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 弹出软键盘
        etMessage.requestFocus();
        // Together with the focus request, ALWAYS_VISIBLE opens the soft keyboard each time the
        // dialog resumes.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @OnTextChanged(value = R2.id.et_message, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable editable) {
    }

    @OnClick(R2.id.btn_send)
    void onSendClick() {
        // Example: "  hi\nthere " trims to "hi\nthere" and then becomes "hithere". Newlines are
        // removed without a space in their place, and text of only spaces ends up empty.
        String msg = etMessage.getText().toString().trim();
        if (msg.contains("\n")) {
            msg = msg.replace("\n", "");
        }

        if (TextUtils.isEmpty(msg)) {
            ToastUtils.show(getActivity(), "请输入内容");
            return;
        }

        if (callback != null) {
            callback.onSend(msg, this);
        }

        // The field is cleared after a non-empty send even when there is no callback. The dialog
        // is not dismissed here; the callback gets the dialog and can decide.
        etMessage.setText("");
    }


    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        // The white background and the bottom, full-width, wrap-height layout are set on each
        // start.
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.white)));
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);

    }

    @SuppressLint("CheckResult")
    @OnClick(R2.id.iv_camera)
    void onTakePhoto() {
        String[] permission = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
        };
        // The result of subscribe is not kept, which is what the CheckResult suppression covers.
        rxPermissions.request(permission).subscribe(this::onPhotoPermissionResult);
    }
}
