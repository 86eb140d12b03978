package com.cytato.liveui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.liveui.R;

/**
 * Title strip of the playback screen: back button, class title and help button. It uses the
 * class title layout without the timer, network, refresh and setting items, and hides itself 5 s
 * after setJoinInfo or after being shown.
 */
public class PlayBackClassTitleBar extends FrameLayout {

    private static final long AUTO_HIDE_DELAY = 5000;

    private TextView tvClassTitle;
    private final Runnable mGoneRunnable = this::hideTitle;
    private Listener listener;
    private boolean autoHidePaused;

    public PlayBackClassTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public PlayBackClassTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBackClassTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.liveui_partial_title_layout, this);
        tvClassTitle = findViewById(R.id.title_tv_class_title_name);
        findViewById(R.id.title_layout_timer).setVisibility(GONE);
        findViewById(R.id.title_iv_network).setVisibility(GONE);
        findViewById(R.id.title_iv_refresh).setVisibility(GONE);
        findViewById(R.id.title_iv_setting).setVisibility(GONE);
        findViewById(R.id.title_iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.title_iv_help).setOnClickListener(this::onHelpClick);
    }

    private void onBackClick(View v) {
        if (listener != null) {
            listener.onBackClick(v);
        }
    }

    private void onHelpClick(View v) {
        if (listener != null) {
            listener.onHelpClick(v);
        }
    }

    public void setJoinInfo(WcrClassJoinInfo joinInfo) {
        if (joinInfo != null && joinInfo.getClassInfo() != null) {
            tvClassTitle.setText(joinInfo.getClassInfo().getClassTitle());
        }
        scheduleAutoHide();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 控制标题的显示隐藏
     */
    public void handleTitleVisible() {
        // Hiding cancels the pending auto-hide, and showing schedules a new one. The listener is
        // told the new visibility in both cases.
        if (getVisibility() == VISIBLE) {
            hideTitle();
        } else {
            setVisibility(VISIBLE);
            scheduleAutoHide();
            if (listener != null) {
                listener.onTitleShowHidden(true);
            }
        }
    }

    /**
     * Keeps the bar on screen, for example while the user seeks, until resumeAutoHide.
     */
    public void pauseAutoHide() {
        autoHidePaused = true;
        removeCallbacks(mGoneRunnable);
    }

    /**
     * Hides the bar again 5 s from now if it is shown.
     */
    public void resumeAutoHide() {
        autoHidePaused = false;
        if (getVisibility() == VISIBLE) {
            scheduleAutoHide();
        }
    }

    private void scheduleAutoHide() {
        removeCallbacks(mGoneRunnable);
        if (!autoHidePaused) {
            postDelayed(mGoneRunnable, AUTO_HIDE_DELAY);
        }
    }

    private void hideTitle() {
        removeCallbacks(mGoneRunnable);
        setVisibility(GONE);
        if (listener != null) {
            listener.onTitleShowHidden(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mGoneRunnable);
        super.onDetachedFromWindow();
    }

    public interface Listener {
        void onBackClick(View view);

        void onHelpClick(View view);

        void onTitleShowHidden(boolean isTitleShow);
    }

    /**
     * No-op Listener, so callers override only the callbacks they need.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onBackClick(View view) {

        }

        @Override
        public void onHelpClick(View view) {

        }

        @Override
        public void onTitleShowHidden(boolean isTitleShow) {

        }
    }
}
