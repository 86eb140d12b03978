/*
 * Shows a confirm/cancel dialog with a hint text and optional button titles, and reports which
 * button was pressed. The host sets text, titles, listener and modality through setters before
 * showing, because onCreateView reads them only once, when the view is built. Either button
 * disables itself, calls OnOkCancelSelResultListener with true for confirm or false for cancel,
 * and dismisses allowing state loss.
 */
package com.cytato.liveui.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.cytato.liveui.R;
import com.cytato.liveui.base.BaseDialogFragment;

public class PopOkCancelFragmentDialog extends BaseDialogFragment {
    private String mHintText = "";
    private String mOkTitle;
    private String mCancelTitle;
    private OnOkCancelSelResultListener mCallBack;
    private boolean mCancelable = true;
    private Button cancelbutton;

    /**
     * Disabling the pressed button keeps a second tap from reporting again while the dismissal is
     * underway.
     */
    private void onOkClicked(Button v, View view) {
        v.setEnabled(false);
        if (mCallBack != null) {
            mCallBack.onOkCancelSelect(true);
        }
        dismissAllowingStateLoss();
    }

    private void onCancelClicked(View view) {
        cancelbutton.setEnabled(false);
        if (mCallBack != null) {
            mCallBack.onOkCancelSelect(false);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature is requested before the layout is inflated and set as content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.liveui_fragment_ok_cancel_dialog, container);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A modal dialog cannot be closed by back press or an outside touch, only by its buttons.
        setCancelable(mCancelable);
        TextView hintTextView = view.findViewById(R.id.tv_hint_title);
        if (hintTextView != null) {
            hintTextView.setText(mHintText);
        }

        Button button = view.findViewById(R.id.btn_confirm);
        // A null or empty title keeps the layout's default button text.
        if (!TextUtils.isEmpty(mOkTitle)) {
            button.setText(mOkTitle);
        }
        button.setOnClickListener(v -> onOkClicked(button, v));

        cancelbutton = view.findViewById(R.id.btn_cancel);

        if (!TextUtils.isEmpty(mCancelTitle)) {
            cancelbutton.setText(mCancelTitle);
        }
        cancelbutton.setOnClickListener(v -> onCancelClicked(v));

        return view;
    }

    /**
     * Always uses the tag "pop", so every instance shown this way is registered under the same
     * tag.
     */
    public void show(FragmentManager manager) {
        super.show(manager, "pop");
    }

    public interface OnOkCancelSelResultListener {
        void onOkCancelSelect(boolean isOkSel);
    }

    public void setResultLister(OnOkCancelSelResultListener listener) {
        mCallBack = listener;
    }

    public void setHitText(String hitText) {
        mHintText = hitText;
    }

    public void setOkTitle(String okTitle) {
        mOkTitle = okTitle;
    }

    public void setCancelTitle(String title) {
        mCancelTitle = title;
    }

    /**
     * True means not cancelable; the flag is stored inverted.
     */
    public void setModelDialog(boolean modelDialog) {
        mCancelable = !modelDialog;
    }
}
