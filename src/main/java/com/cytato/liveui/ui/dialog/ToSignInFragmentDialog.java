/*
 * Runs a roll-call dialog that counts down from time seconds. Tapping OK reports sign-in to a
 * SignInInterface; when the count runs out it reports a timeout and dismisses itself. A
 * java.util.Timer fires every second on its own thread, and each tick is posted to the main
 * thread. startTimeTask or updateData must be called for the countdown to run, and onDestroy stops
 * it.
 */
package com.cytato.liveui.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cytato.liveui.R;
import com.cytato.liveui.base.BaseDialogFragment;

import java.util.Timer;
import java.util.TimerTask;

public class ToSignInFragmentDialog extends BaseDialogFragment implements View.OnClickListener {

    //提示签到或答题
    private TextView mTvOk;
    private TextView mTvTime;
    private CountDownTask mTask;
    private SignInInterface mSignInInterface;
    //开始计时剩余的时间
    private int time = 10;
    //是否已签到
    private boolean isSignIn = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.to_sign_in_tv_ok) {
            if (mSignInInterface != null) {
                mSignInInterface.onClickSignIn();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//no title
        View view = inflater.inflate(R.layout.liveui_dialog_to_sign_in, container);
        setCancelable(false);

        mTvTime = view.findViewById(R.id.to_sign_in_tv_time);
        mTvOk = view.findViewById(R.id.to_sign_in_tv_ok);

        // Shows the starting count only; the countdown does not begin until startTimeTask is
        // called.
        mTvTime.setText("老师正在点名，请在" + time + "秒内响应");
        mTvOk.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTask != null) {
            mTask.stop();
            mTask = null;
        }
    }

    public void setSignInInterface(SignInInterface signInInterface) {
        mSignInInterface = signInInterface;
    }

    public interface SignInInterface {
        void onClickSignIn();
        void onTimeOut();
    }

    public void startTimeTask() {
        // A cancelled Timer cannot schedule again, so each restart stops the old task and builds a
        // new CountDownTask.
        if (mTask != null) {
            mTask.stop();
            mTask = null;
        }
        mTask = new CountDownTask(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        tick();
                    }
                });
            }

            private void tick() {
                // While the dialog is not visible, ticks are skipped and the count is not
                // decremented, so the countdown pauses.
                if (ToSignInFragmentDialog.this == null || !ToSignInFragmentDialog.this.isVisible()) {
                    return;
                }
                // With time 10, the first tick at 0 s shows 9; the tick at 9 s shows 0, and the
                // tick at 10 s takes this branch.
                if (time <= 0) {
                    if (mTask != null) {
                        mTask.stop();
                    }
                    if (mSignInInterface != null) {
                        mSignInInterface.onTimeOut();
                    }
                    dismissAllowingStateLoss();
                    return;
                }
                if (time > 0) {
                    time--;
                }
                mTvTime.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTimeText();
                    }
                });
            }

            private void updateTimeText() {
                mTvTime.setText("老师正在点名，请在" + time + "秒内响应");
            }
        });
        mTask.start();
    }


    /**
     * Sets the remaining seconds and restarts the countdown from that value.
     */
    public void updateData(int time) {
        this.time = time;
        startTimeTask();
    }

    public static class CountDownTask {

        private Timer timer;

        private TimerTask mTask;

        public CountDownTask(TimerTask task) {
            this.mTask = task;
            if (timer == null) {
                timer = new Timer();
            }
        }

        public void start() {
            // No initial delay, so the first tick comes at once and then every 1000 ms.
            timer.schedule(mTask, 0, 1000);
        }

        public void stop() {
            // Cancelling the Timer stops further runs; the task is cancelled as well, so neither
            // can be used again.
            if (timer != null) {
                timer.cancel();
                if (mTask != null) {
                    mTask.cancel();
                }
            }
        }
    }
}
