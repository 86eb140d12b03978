/*
 * Runs a 3-2-1 countdown when a responder "start" command arrives, then turns into a clickable
 * response button for 15 seconds before hiding itself. processResponderCmd drives it: "start"
 * posts updateView on mHandler, while "result" and "close" call reset, which cancels pending
 * callbacks and restores the count. On "result" it compares the winner's id with the user stored
 * by setJoinInfo, shows a toast and reports through Reporter when the local user won. onDestroy
 * nulls mHandler, so it has to be the last call.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.Reporter;
import com.cytato.liveui.R;

public class ResponderView extends AppCompatTextView {

    private WcrClassJoinInfo mJoinInfo;
    /**
     * Built in the instance initializer with the creating thread's looper. Every tick and the
     * delayed hide run on that thread, and updateView, reset and onDestroy all share this one
     * handler.
     */
    private Handler mHandler;

    {
        mHandler = new Handler();
    }

    /**
     * Remaining countdown value; updateView post-decrements it and reset restores it to 3.
     */
    private int num = 3;

    public ResponderView(Context context) {
        super(context);
    }




    public ResponderView(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
    }

    public ResponderView(Context context,@Nullable AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    /**
     * Ticks once a second, tracing from num 3: runs one to three show 3, 2 and 1, leaving num at
     * 0. The fourth run takes the else branch, which clears the text, swaps in the response
     * drawable, enables clicks and schedules the hide 15 seconds later.
     */
    private Runnable updateView = new Runnable() {

        public void run() {
            if (num >= 1) {
                setText(String.valueOf(num--));
                mHandler.postDelayed(updateView, 1000);
            } else {
                setText("");
                setBackground(getResources().getDrawable(R.drawable.liveui_response));
                setClickable(true);
                mHandler.postDelayed(() -> {
                    setVisibility(View.GONE);
                    // Besides restoring num, reset removes anything still pending on mHandler.
                    reset();
                }, 15 * 1000);
            }
        }
    };

    private void reset() {
        num = 3;
        setClickable(false);
        // A null token removes every callback and message on this handler, both a pending tick and
        // a pending 15-second hide.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    /**
     * 抢答的指令
     *
     * @param cmd
     */
    public void processResponderCmd(String cmd, String userId, String userName) {

        switch (cmd) {
            case "start":
                // Shows the count at once; the posted updateView then sets the same value and
                // decrements, so 3 stays up for about a second.
                setText(String.valueOf(num));

                setClickable(false);
                setBackground(getResources().getDrawable(R.drawable.liveui_response_num));

                mHandler.post(updateView);
                bringToFront();
                break;

            case "result":
                reset();
                // With no winner id or no join info there is nothing to compare. The reset above
                // has already stopped the countdown.
                if (TextUtils.isEmpty(userId) || mJoinInfo == null) {
                    Toast.makeText(getContext(), "啊哦，无人参与抢答!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the local user's win is reported; any other winner only gets a toast naming
                // userName.
                if (userId.equals(mJoinInfo.getUser().getUserId())) {
                    Toast.makeText(getContext(), "恭喜你抢答成功!", Toast.LENGTH_SHORT).show();
                    Reporter.getInstance().reportResponder(getContext());
                } else {
                    Toast.makeText(getContext(), "恭喜" + userName + "同学抢答成功!", Toast.LENGTH_SHORT).show();
                }
                break;

            case "close":
                reset();
                break;
        }
    }

    public void setJoinInfo(WcrClassJoinInfo joinInfo) {
        this.mJoinInfo = joinInfo;
    }
}
