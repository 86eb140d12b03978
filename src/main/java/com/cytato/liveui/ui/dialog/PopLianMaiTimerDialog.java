/*
 * Shows a confirm/cancel dialog whose cancel button counts down in seconds. The host sets text,
 * listener, modality and count with setters before showing; onCreateView applies them and starts
 * mRunnable on mHandler, which relabels the cancel button once a second until the count reaches
 * zero. Either button reports the choice through OnOkCancelSelResultListener and dismisses the
 * dialog, and onDismiss removes any pending tick.
 */
package com.cytato.liveui.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.cytato.liveui.R;
import com.cytato.liveui.base.BaseDialogFragment;

public class PopLianMaiTimerDialog extends BaseDialogFragment {
    private String mHintText = "";
    private String mOkTitle;
    private String mCancelTitle;
    private OnOkCancelSelResultListener mCallBack;
    private boolean mCancelable = true;
    /**
     * Seconds left, decremented in place by mRunnable, so showing the same instance again starts
     * from what remains unless setCountTime is called again.
     */
    private int time = 0;
    private Button cancelbutton;
    private Handler mHandler;

    /**
     * Example with setCountTime(3): the label reads title(3s), title(2s), title(1s) at 0, 1 and 2
     * seconds, and the run at 3 seconds finds 0 and posts nothing more. Reaching zero neither
     * clicks cancel nor dismisses.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (time > 0) {
                cancelbutton.setText(mCancelTitle + "(" + time + "s)");
                time--;
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                if (mHandler != null)
                    mHandler.removeCallbacks(this);
            }
        }
    };


    /**
     * The button is disabled first so that a second tap cannot report again while the dialog is
     * being dismissed.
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
        // A modal dialog (setModelDialog(true)) cannot be closed by back press or an outside
        // touch, only by its buttons.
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

        // Created once, on the thread running onCreateView, and reused if the view is created
        // again.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Zero delay makes the first label appear right after creation instead of one second
        // later.
        mHandler.postDelayed(mRunnable, 0);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the countdown so no tick touches the button after dismissal.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Shows through the base class, then removes any tick still queued on the handler.
     */
    public void showDialog(FragmentActivity activity, String tag) {
        show(activity, tag);
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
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

    public void setCountTime(int time) {
        this.time = time;
    }
}
