/*
 * Shows a draggable MM:SS countdown on four digit TextViews, driven by updateTimer commands
 * "start", "continue", "pause", "close" and "sync". MyRunnable ticks once a second on mHandler,
 * rendering and then decrementing mSeconds. When the count passes zero it stops, marks the digits
 * selected, plays a sound through PlayerManagerUtil and shows a close button. The digit views are
 * bound by ButterKnife in a posted call after inflation, so updateTimer has to come after that
 * post runs. onDestroy nulls the handler and runnable and releases the player, so it has to be the
 * last call.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytato.commonutils.PlayerManagerUtil;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;

import java.util.ArrayList;

/**
 * 签到计时器以及倒计时计时器
 */

public class TimerView extends NewDragViewLimit {
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Seconds left; start, sync and MyRunnable all read and write it.
     */
    private int mSeconds;

    {
        mRunnable = new MyRunnable();
        mHandler = new Handler();
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * One shared list, reused by getHourAndMinutes: each call clears and refills it, so a list
     * returned earlier changes too.
     */
    private ArrayList<String> mList = new ArrayList<>();


    @BindView(R2.id.timer_time_tv_one)
    protected TextView mTvOne;
    @BindView(R2.id.timer_time_tv_two)
    protected TextView mTvTwo;
    @BindView(R2.id.timer_time_tv_three)
    protected TextView mTvThree;
    @BindView(R2.id.timer_time_tv_four)
    protected TextView mTvFour;
    @BindView(R2.id.timer_iv_close)
    protected ImageView mIvClose;

    /**
     * Caps at 3600 and splits the time into minute and second digits. For example, 125 gives
     * "0","2","0","5" (02:05), and 3700 is capped to 60:00.
     */
    private ArrayList getHourAndMinutes(int mSecond) {
        mList.clear();
        if (mSecond >= 60 * 60) {
            mSecond = 60 * 60;
        }
        int value_mm = mSecond / 60;
        int value_ss = mSecond % 60;
        int mmTens = value_mm / 10;
        int mmUnit = value_mm % 10;
        int ssTens = value_ss / 10;
        int ssUnit = value_ss % 10;

        mList.add(mmTens + "");
        mList.add(mmUnit + "");
        mList.add(ssTens + "");
        mList.add(ssUnit + "");
        return mList;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.liveui_item_timer, this);
        setVisibility(GONE);
        // Posted so binding runs after construction and inflation have finished.
        post(this::bindButterKnife);

    }

    private void bindButterKnife() {
        ButterKnife.bind(this, this);
    }

    /**
     * 更新页面
     *
     * @param cmd
     * @param cause
     * @param state
     * @param seconds
     */
    public void updateTimer(String cmd, String cause, String state, int seconds) {
        processCmd(cmd, cause, state, seconds);
    }

    private void sync(String state, String cause, int seconds) {
        // Redraws at once from the synced seconds, then acts on the state.
        mSeconds = seconds;
        ArrayList arrayList = getHourAndMinutes(mSeconds);
        setText(arrayList, mTvOne, mTvTwo, mTvThree, mTvFour);
        // Cancels any pending tick first, so the branches below never leave two ticks running.
        mHandler.removeCallbacks(mRunnable);
        switch (state) {
            case "start":
                start(mSeconds);
                break;
            case "continue":
                setVisibility(VISIBLE);
                // Resumes one second later from the synced value, which is already drawn above.
                mHandler.postDelayed(mRunnable, 1000);
                break;
            case "pause":
                setVisibility(View.VISIBLE);
                mHandler.removeCallbacks(mRunnable);
                break;
            case "close":
                if ("reset".equals(cause) || "close".equals(cause)) {

                } else if ("restart".equals(cause)) {

                }
                mHandler.removeCallbacks(mRunnable);
                setVisibility(View.GONE);
                // Closing also stops any sound still playing from a finished countdown.
                PlayerManagerUtil.getInstance(getContext()).stop();
                break;
        }
    }

    private void processCmd(String cmd, String cause, String state, int seconds) {
        // Every command first clears the finished-countdown highlight.
        setTextColor(false, mTvOne, mTvTwo, mTvThree, mTvFour);
        switch (cmd) {
            case "start":
                start(seconds);
                break;
            case "continue":
                setVisibility(VISIBLE);
                // Removing before posting keeps a repeated "continue" from doubling the tick rate.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 1000);
                break;
            case "pause":
                setVisibility(View.VISIBLE);
                mHandler.removeCallbacks(mRunnable);
                break;
            case "close":
                if ("reset".equals(cause) || "close".equals(cause)) {

                } else if ("restart".equals(cause)) {

                }
                mHandler.removeCallbacks(mRunnable);
                setVisibility(View.GONE);
                PlayerManagerUtil.getInstance(getContext()).stop();
                break;
            case "sync":
                sync(state, cause, seconds);
                break;
        }
    }

    private void setText(ArrayList<String> mList, TextView... textViews) {
        for (int i = 0; i < textViews.length; i++) {
            // Assigns list entries to the views in order, so the list needs at least as many
            // entries as there are views; getHourAndMinutes supplies four.
            textViews[i].setText(mList.get(i));
        }
    }

    /**
     * 设置文字选中状态
     *
     * @param select
     * @param textViews
     */
    private void setTextColor(boolean select, TextView... textViews) {
        for (TextView tv : textViews) {
            // The selected state is set true when the countdown ends and cleared at each command.
            tv.setSelected(select);
        }
    }

    /**
     * view销毁的时候
     */
    public void onDestroy() {
        // Stops ticking and nulls the handler and runnable, so no timer command can follow this.
        mHandler.removeCallbacks(mRunnable);
        mRunnable = null;
        mHandler = null;
        PlayerManagerUtil.getInstance(getContext()).release();
    }

    public void start(int seconds) {
        mSeconds = seconds;
        setVisibility(VISIBLE);
        bringToFront();
        mHandler.removeCallbacks(mRunnable);
        // A zero delay makes the first tick, showing the full value, run on the next loop pass.
        mHandler.postDelayed(mRunnable, 0);
    }

    private class MyRunnable implements Runnable {

        @Override
        public void run() {

            // Renders before decrementing. start(3) shows 3, 2, 1 and 0 a second apart; on the run
            // that shows 0, mSeconds drops to -1 and the finish branch runs.
            final ArrayList mList = getHourAndMinutes(mSeconds);
            setText(mList, mTvOne, mTvTwo, mTvThree, mTvFour);
            mSeconds--;
            if (mSeconds < 0) {
                mHandler.removeCallbacks(mRunnable);
                mIvClose.setVisibility(VISIBLE);
                setTextColor(true, mTvOne, mTvTwo, mTvThree, mTvFour);
                PlayerManagerUtil.getInstance(getContext()).play(R.raw.liveui_to_sign_in_sound, false, null);
                // The close button only becomes active once the countdown has finished.
                mIvClose.setOnClickListener(this::hideTimer);
            } else {
                mHandler.postDelayed(this, 1000);
                mIvClose.setVisibility(GONE);
            }

        }

        private void hideTimer(View v) {
            // Hides both the close button and the whole timer, and stops the end sound.
            mIvClose.setVisibility(GONE);
            setVisibility(GONE);
            PlayerManagerUtil.getInstance(getContext()).stop();
        }
    }
}
