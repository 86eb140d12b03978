/*
 * Shows a centered, wrap-content popup on a transparent window background, with close, refresh,
 * switch and help buttons that forward to Callback. Close only dismisses, refresh reports and
 * leaves the popup open, and switch and help report and then dismiss. The callback is fixed when
 * the dialog is constructed; the no-argument constructor passes null, so the buttons then only do
 * their dismiss part.
 */
package com.cytato.liveui.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.BaseDialogFragment;

public class LargeClassHelpDialog extends BaseDialogFragment {

    public static final String TAG = LargeClassHelpDialog.class.getSimpleName();
    /**
     * May be null; each handler checks before calling it.
     */
    private final Callback callback;

    private View rootView;

    public LargeClassHelpDialog() {
        this(null);
    }

    private LargeClassHelpDialog(Callback callback) {
        this.callback = callback;
    }

    public static LargeClassHelpDialog newInstance(Callback callback) {
        return new LargeClassHelpDialog(callback);
    }

    /**
     * The title feature has to be requested before the window's content is added, so this is done
     * here rather than in onCreateView.
     */
    @Override
    public @NonNull
    Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.liveui_dialog_big_help_layout, container, false);
        ButterKnife.bind(this, rootView);
        Dialog dialog = getDialog();
        // Transparent, so only the layout's own drawn area shows inside the wrap-content window.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }


    /**
     * Centers the window and sizes it to its content after the dialog's window exists.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @OnClick(R2.id.iv_close)
    public void onIvCloseClicked() {
        dismissAllowingStateLoss();
    }

    /**
     * The only button that leaves the dialog open after notifying the callback.
     */
    @OnClick(R2.id.tv_btn_freshen)
    public void onTvBtnFreshenClicked() {
        if (callback != null) {
            callback.onFreshen(this);
        }
    }

    @OnClick(R2.id.tv_btn_switch)
    public void onTvBtnSwitchClicked() {
        if (callback != null) {
            callback.onSwitch(this);
        }
        dismissAllowingStateLoss();
    }

    @OnClick(R2.id.tv_btn_help)
    public void onTvBtnHelpClicked() {
        if (callback != null) {
            callback.onHelp(this);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Each method gets this dialog; onFreshen is the one call after which the dialog is still
     * showing.
     */
    public interface Callback {
        void onFreshen(DialogFragment dialog);

        void onSwitch(DialogFragment dialog);

        void onHelp(DialogFragment dialog);
    }

}
