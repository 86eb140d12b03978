/*
 * Builds a horizontal hand-raise control: a tip label and a 36 dp image that the inner HandUpImage
 * drives by touch. Pressing the image reports a raise or a cancel through Reporter, and releasing
 * it toggles isHandUp and tells the HandUpListener. After a raise, the Handler counts down once
 * per second and shows the seconds left in the label, and stopHandUp ends the raise when the count
 * runs out. setCanClick, release and destroy all stop the countdown, and destroy also marks the
 * view so that later ticks are ignored.
 */
package com.cytato.liveui.groupclass.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.cytato.commonutils.Utils;
import com.cytato.livecore.network.Reporter;
import com.cytato.liveui.R;

public class GroupHandUpView extends LinearLayout {

    private static final int MESSAGE_UPDATE_VIEW = 100;

    private TextView mHandUpTips;

    private ImageView mHandUpImage;

    /**
     * Countdown length in seconds, set through setHandUpTime; 0 means HAND_UP_INTERVAL is used
     * instead.
     */
    private int settingHandUpTime = 0;

    /**
     * Seconds left in the current raise; each tick shows this value and then decrements it.
     */
    private int mHandUpDelayTime = 0;

    private boolean isHandUp = false;

    private boolean isCanClick = true;

    public interface HandUpListener {
        /**
         * 通知举手状态变化
         */
        void setHandUp(boolean state);
    }

    private HandUpListener mHandUpListener;


    private static final int HAND_UP_INTERVAL = 60;

    private boolean destroy;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE_VIEW:
                    if (destroy) {
                        return;
                    }
                    // With the default of 60, the first tick shows 60s and the sixtieth shows 1s,
                    // leaving the count at 0. The next tick, about 60 s after release, ends the
                    // raise.
                    if (mHandUpDelayTime == 0) {
                        stopHandUp();
                    } else {
                        mHandUpTips.setText("举手中" + mHandUpDelayTime + "s");
                        mHandUpTips.setVisibility(VISIBLE);
                        mHandUpDelayTime--;
                        mHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_VIEW, 1000);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void stopHandUp() {
        mHandUpTips.setVisibility(GONE);
        mHandUpImage.setSelected(false);
        // isHandUp is cleared and the listener told only when a listener is set, but the cancel
        // report is sent either way.
        if (mHandUpListener != null) {
            isHandUp = false;
            mHandUpListener.setHandUp(false);
        }
        // 撤回举手
        Reporter.getInstance().reportCancelHandUp(getContext());
    }


    /**
     * 销毁
     */
    public void destroy() {
        mHandler.removeMessages(MESSAGE_UPDATE_VIEW);
        stopHandUp();
        // Set after stopHandUp, so any tick that still arrives returns early.
        destroy = true;
    }

    private class HandUpImage extends AppCompatImageView {
        public HandUpImage(Context context) {
            super(context);
            setImageResource(R.drawable.liveui_hand_up_image);
            setScaleType(ScaleType.CENTER_CROP);
            setLongClickable(true);
        }


        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The result of the superclass call is discarded and true is always returned, so the
            // image keeps receiving the rest of the gesture.
            super.onTouchEvent(event);
            // When clicks are disabled, the touch is still consumed but nothing changes.
            if (!isCanClick) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Any running countdown is cancelled on press, whether the press raises or
                    // lowers the hand.
                    mHandler.removeMessages(MESSAGE_UPDATE_VIEW);
                    if (isHandUp) {
                        mHandUpTips.setVisibility(GONE);
                        mHandUpImage.setSelected(false);
                        // 撤回举手
                        Reporter.getInstance().reportCancelHandUp(getContext());
                    } else {
                        mHandUpTips.setText("举手中");
                        mHandUpTips.setVisibility(VISIBLE);
                        mHandUpImage.setSelected(true);
                        // 举手（服务端）
                        Reporter.getInstance().reportHandUp(getContext());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The countdown length is reset on every release, even when the release lowers
                    // the hand.
                    if (settingHandUpTime != 0) {
                        mHandUpDelayTime = settingHandUpTime;
                    } else {
                        mHandUpDelayTime = HAND_UP_INTERVAL;
                    }
                    // isHandUp still holds the state from before this press, so the countdown
                    // starts only when the hand is being raised.
                    if (!isHandUp) {
                        mHandler.sendEmptyMessage(MESSAGE_UPDATE_VIEW);
                    }
                    if (mHandUpListener != null) {
                        isHandUp = !isHandUp;
                        mHandUpListener.setHandUp(isHandUp);
                    }
                    break;
            }
            return true;
        }
    }

    public GroupHandUpView(Context context) {
        this(context, null);
    }

    public GroupHandUpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupHandUpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The tips label is added first and the image second, so the label sits to the left of the
     * image; the label starts hidden.
     */
    public void init() {
        setOrientation(HORIZONTAL);
        {
            mHandUpTips = new TextView(getContext());
            mHandUpTips.setTextSize(10);
            mHandUpTips.setTextColor(Color.WHITE);
            mHandUpTips.setGravity(Gravity.CENTER);
            mHandUpTips.setText("举手中");
            mHandUpTips.setBackground(getResources().getDrawable(R.drawable.liveui_hand_up_tips_bg));
            mHandUpTips.setPadding(Utils.dp2px(getContext(), 10), 0, Utils.dp2px(getContext(), 10), 0);
            LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Utils.dp2px(getContext(), 25));
            layoutParams.leftMargin = Utils.dp2px(getContext(), 5);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            addView(mHandUpTips, layoutParams);
            mHandUpTips.setVisibility(GONE);
        }

        {
            mHandUpImage = new HandUpImage(getContext());
            LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dp2px(getContext(), 36), Utils.dp2px(getContext(), 36));
            addView(mHandUpImage, layoutParams);
        }
    }

    public boolean isHandUp() {
        return isHandUp;
    }

    /**
     * Works like destroy but leaves the destroy flag false, so a later raise can run the countdown
     * again.
     */
    public void release() {
        mHandler.removeMessages(MESSAGE_UPDATE_VIEW);
        stopHandUp();
    }

    /**
     * 初始化举手按钮是否可以点击
     *
     * @param canClick
     */
    public void setCanClick(boolean canClick) {
        isCanClick = canClick;
        // Disabling resets the view without calling the listener or Reporter.
        if (!canClick) {
            mHandler.removeMessages(MESSAGE_UPDATE_VIEW);
            isHandUp = false;
            mHandUpTips.setVisibility(GONE);
            mHandUpImage.setSelected(false);
        }
    }

    public void setHandUpListener(HandUpListener handUpListener) {
        mHandUpListener = handUpListener;
    }

    /**
     * Takes effect on the next release; a countdown already running keeps its current count.
     */
    public void setHandUpTime(int handUpTime) {
        settingHandUpTime = handUpTime;
    }
}
