/*
 * Shows a single-button tip dialog with a hint text; pressing the button notifies
 * OnUserClickListener if one is set and then dismisses the dialog. setHitText and
 * setConfirmListener have to be called before the view is created, since onCreateView reads
 * mHintText only then.
 */
package com.cytato.liveui.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cytato.liveui.R;
import com.cytato.liveui.base.BaseDialogFragment;

public class PopTipFragmentDialog extends BaseDialogFragment {
    private String mHintText;
    private OnUserClickListener callBack;

    /**
     * The listener runs before the dismissal; with no listener the button only dismisses.
     */
    private void onConfirmClicked(View view) {
        if (callBack != null) {
            callBack.onUserClickTipButton();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.liveui_fragment_tip_dialog, container);

        TextView hitTextView = view.findViewById(R.id.hit_text);
        // A null hint leaves the text view empty.
        if (hitTextView != null) {
            hitTextView.setText(mHintText);
        }
        Button button = view.findViewById(R.id.btn_confirm);

        button.setOnClickListener(v -> onConfirmClicked(v));
        return view;
    }

    public interface OnUserClickListener {
        void onUserClickTipButton();
    }

    public void setConfirmListener(OnUserClickListener listener) {
        callBack = listener;
    }

    public void setHitText(String hitText) {
        mHintText = hitText;
    }
}
