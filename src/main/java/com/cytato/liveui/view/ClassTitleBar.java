/*
 * Overlay title bar for a live class: it inflates its layout, has its child views bound by
 * ButterKnife, and reports taps and show/hide changes to one Listener. setJoinInfo must run before
 * updateClassTitle, because the title is built from the stored join info. setJoinInfo also picks
 * which icons appear and schedules the first auto-hide. A GoneRunnable posted 5000 ms after each
 * show hides the bar again. startTimer drives a Chronometer whose text is replaced on every tick
 * with the elapsed class time.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;

import java.util.Locale;

public class ClassTitleBar extends ConstraintLayout {

    @BindView(R2.id.title_iv_back)
    ImageView ivBack;
    @BindView(R2.id.title_tv_class_title_name)
    TextView tvClassTitle;
    @BindView(R2.id.title_layout_timer)
    LinearLayout layoutTime;
    @BindView(R2.id.title_tv_timer)
    Chronometer tvTimer;
    @BindView(R2.id.title_iv_network)
    ImageView ivNetwork;
    @BindView(R2.id.title_iv_setting)
    ImageView ivSetting;
    @BindView(R2.id.title_iv_refresh)
    ImageView ivRefresh;
    @BindView(R2.id.title_iv_help)
    ImageView ivHelp;

    private WcrClassJoinInfo joinInfo;
    /**
     * A single shared instance, so removeCallbacks cancels exactly the hide that postDelayed
     * scheduled.
     */
    private GoneRunnable mRunnable = new GoneRunnable();
    private Listener listener;

    public ClassTitleBar(Context context) {
        super(context);
        init();
    }

    public ClassTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClassTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Runs on each Chronometer tick and measures from the wall-clock startTime rather than from
     * the Chronometer base.
     */
    private void updateTimerText(long startTime, Chronometer chronometer) {
        long allTime = System.currentTimeMillis() - startTime;
        tvTimer.setText(formatClassTime(allTime));
    }

    private void init() {
        inflate(getContext(), R.layout.liveui_partial_title_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * 网络状态改变
     */
    public void changeNetworkState(int netState) {
        // netState is passed as the image level, so the drawable on the icon picks its appearance
        // from that number.
        ivNetwork.setImageLevel(netState);
    }

    /**
     * 格式化时间。
     * @param classTime 要格式化的时间，毫秒为单位.
     */
    public String formatClassTime(long classTime) {
        // A negative duration, such as a start time later than now, shows as "00:00".
        if (classTime < 0) {
            return "00:00";
        }

        // Example: 3725000 ms gives second 3725, minute 62 and hour 1, then minute 2 and second 5,
        // printed "01:02:05". 125000 ms has hour 0 and prints "02:05".
        long second = classTime / 1000;
        long minute = second / 60;
        long hour = minute / 60;
        minute = minute % 60;
        second = second % 60;
        if (hour < 1) {
            return String.format(Locale.ENGLISH, "%02d:%02d", minute, second);
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
        }

    }

    /**
     * 控制标题的显示隐藏
     */
    public void handleTitleVisible() {
        // Hiding cancels the pending auto-hide, and showing schedules a new one, so each show
        // lasts 5000 ms unless it is toggled again.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            removeCallbacks(mRunnable);
            if (listener != null) {
                listener.onTitleShowHidden(false);
            }
        } else {
            setVisibility(VISIBLE);
            postDelayed(mRunnable, 5000);
            if (listener != null) {
                listener.onTitleShowHidden(true);
            }
        }
    }

    @OnClick(R2.id.title_iv_back)
    void onBackClick(View v) {
        if (listener != null) {
            listener.onBackClick(v);
        }
    }

    @OnClick(R2.id.title_iv_help)
    void onHelpClick(View v) {
        if (listener != null) {
            listener.onHelp();
        }
    }

    @OnClick(R2.id.title_iv_refresh)
    void onRefreshClick(View v) {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @OnClick(R2.id.title_iv_setting)
    void onSettingClick(View v) {
        if (listener != null) {
            listener.onSettingClick(v);
        }
    }

    public void setJoinInfo(WcrClassJoinInfo joinInfo) {
        this.joinInfo = joinInfo;
        int type = joinInfo.getClassInfo().getClasstype();
        // Only class types 0, 7 and 9 show the network and help icons.
        if (type == 0 || type == 7 || type == 9) {
            ivNetwork.setVisibility(VISIBLE);
            ivHelp.setVisibility(VISIBLE);
        } else {
            ivNetwork.setVisibility(GONE);
            ivHelp.setVisibility(GONE);
        }

        // A finished or expired class hides the timer and also the network icon, which overrides
        // the type check above.
        if (joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_OVER
                || joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_EXPIRE) {
            layoutTime.setVisibility(GONE);
            tvTimer.setVisibility(GONE);
            ivNetwork.setVisibility(GONE);
        } else {
            layoutTime.setVisibility(VISIBLE);
            tvTimer.setVisibility(VISIBLE);
        }
        updateClassTitle(joinInfo.getClassInfo().getClassState());
        // Starts the first countdown, so the bar hides itself 5000 ms after the join info arrives.
        postDelayed(mRunnable, 5000);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMoreVisibility(boolean visible) {
        ivSetting.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The direct parent must be a CustomConstraintLayout; any other parent makes the cast throw
     * ClassCastException.
     */
    public void setParentInterceptTouch(boolean intercept) {
        ((CustomConstraintLayout) getParent()).setInterceptTouch(intercept);
    }

    /**
     * The base is placed (now - startTime) before elapsedRealtime; for example, a class that
     * started 90 s ago gets a base 90000 ms in the past.
     */
    public void startTimer(long startTime) {
        // 设置起始时间为svr开始时间和现在时间的差值
        tvTimer.setBase(SystemClock.elapsedRealtime() - System.currentTimeMillis() + startTime);
        tvTimer.setOnChronometerTickListener(chronometer -> updateTimerText(startTime, chronometer));
        tvTimer.start();
    }

    public void stopTimer() {
        tvTimer.stop();
    }

    /**
     * Stops the timer, cancels any pending auto-hide and clears the listener, so no further
     * callbacks reach it.
     */
    public void unInit() {
        stopTimer();
        if (mRunnable != null) {
            removeCallbacks(mRunnable);
            mRunnable = null;
        }
        listener = null;
    }

    public void updateClassTitle(ClassStatus state) {
        String status;
        // Any state other than ongoing, over or expired gets the not-started label; the text reads
        // "label | class title".
        switch (state) {
            case CLASS_ONGOING:
                status = "上课中";
                break;
            case CLASS_OVER:
                status = "已下课";
                break;
            case CLASS_EXPIRE:
                status = "课程过期";
                break;
            default:
                status = "未上课";
                break;
        }
        tvClassTitle.setText(String.format("%s | %s", status, joinInfo.getClassInfo().getClassTitle()));
    }

    /**
     * Hides the bar and tells the listener, just as a manual hide does.
     */
    private class GoneRunnable implements Runnable {
        @Override
        public void run() {
            setVisibility(GONE);
            if (listener != null) {
                listener.onTitleShowHidden(false);
            }
        }
    }

    public interface Listener {
        void onBackClick(View v);

        void onSettingClick(View v);

        void onRefresh();

        void onHelp();

        void onTitleShowHidden(boolean isShowing);
    }

    /**
     * Empty implementation, so callers override only the callbacks they need.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onBackClick(View v) {

        }

        @Override
        public void onSettingClick(View v) {

        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onHelp() {

        }

        @Override
        public void onTitleShowHidden(boolean isShowing) {

        }
    }


}
