/*
 * Shows a small centred help popup with a close button, a freshen button and a help button;
 * freshen and help are reported through the Callback passed to newInstance. The dialog window gets
 * no title and a transparent background so only the inflated layout is visible, and onStart sizes
 * the window to its content. Help also closes the popup, while freshen leaves it open.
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

public class OtherClassHelpDialog extends BaseDialogFragment {
    public static final String TAG = OtherClassHelpDialog.class.getSimpleName();

    private View rootView;
    /**
     * Null when the system recreates the dialog through the public constructor; each handler that
     * reports checks for this first.
     */
    private final Callback callback;

    public OtherClassHelpDialog() {
        this(null);
    }

    private OtherClassHelpDialog(Callback callback) {
        this.callback = callback;
    }

    public static OtherClassHelpDialog newInstance(Callback callback) {
        return new OtherClassHelpDialog(callback);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before the dialog's content is set, so it is done
        // here on the newly created dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.liveui_dialog_other_help_layout, container, false);
        ButterKnife.bind(this, rootView);
        // Clears the window's default background so that only the layout's own drawing is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }

    @OnClick(R2.id.iv_close)
    public void onIvCloseClicked() {
        this.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized after super.onStart has shown the dialog; WRAP_CONTENT in both directions makes
        // the window just as large as the layout.
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @OnClick(R2.id.tv_btn_freshen)
    public void onTvBtnFreshenClicked() {
        if (callback != null) {
            callback.onFreshen(OtherClassHelpDialog.this);
        }
    }

    @OnClick(R2.id.tv_btn_help)
    public void onTvBtnHelpClicked() {
        if (callback != null) {
            callback.onHelp(OtherClassHelpDialog.this);
        }
        // Closes even without a callback; the state-loss variant does not throw if the host has
        // already saved its state.
        this.dismissAllowingStateLoss();
    }

    public interface Callback {
        void onFreshen(DialogFragment dialogFragment);

        void onHelp(DialogFragment dialogFragment);
    }
}
