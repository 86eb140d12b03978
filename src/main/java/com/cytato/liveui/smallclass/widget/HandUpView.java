/*
 * Builds a horizontal row with a hidden tip label followed by a touchable hand image: pressing the
 * image raises the hand, and releasing it starts a countdown, one tick per second, before the hand
 * is lowered. On press the image is selected, the tip is shown, any pending countdown is cancelled
 * and, if the hand was not already up and a listener is set, the listener gets true and a hand-up
 * report is sent. On release or cancel the countdown length is loaded and the Handler ticks once a
 * second, updating the tip text until the count reaches zero. At zero, stopHandUp hides the tip,
 * deselects the image, tells the listener false and reports the cancel. destroy and releaseHandUp
 * end the countdown early.
 */
package com.cytato.liveui.smallclass.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.cytato.commonutils.Utils;
import com.cytato.livecore.network.Reporter;
import com.cytato.liveui.R;

public class HandUpView extends LinearLayout {

    /**
     * Countdown seconds used when setHandUpTime was never called or was given zero.
     */
    private static final int HAND_UP_INTERVAL = 3;

    private static final int MESSAGE_UPDATE_VIEW = 100;

    private TextView mHandUpTips;
    private ImageView mHandUpImage;

    /**
     * Set by destroy. Once it is set, ticks return without touching views, so a touch released
     * after destroy cannot restart the visible countdown.
     */
    private boolean destroy;
    private int settingHandUpTime = 0;
    private HandUpListener mHandUpListener;
    /**
     * Seconds the next tick will display. Each tick lowers it by one.
     */
    private int mHandUpDelayTime = 0;

    private boolean isHandUp = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_UPDATE_VIEW) {
                if (destroy) {
                    return;
                }
                // Worked example with the default of 3: the tick sent on release shows 3s, then
                // ticks a second apart show 2s and 1s, and the fourth tick finds 0 and calls
                // stopHandUp. The hand therefore stays up about three seconds after release.
                if (mHandUpDelayTime != 0) {
                    mHandUpTips.setText("举手中" + mHandUpDelayTime + "s");
                    mHandUpTips.setVisibility(View.VISIBLE);
                    mHandUpDelayTime--;
                    mHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_VIEW, 1000);
                } else {
                    stopHandUp();
                }
            }
        }
    };

    public HandUpView(Context context) {
        this(context, null);
    }

    public HandUpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandUpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * isHandUp is reset only when a listener is set, matching the press path, which also needs a
     * listener to set it. The cancel report is sent on every call, including calls from destroy or
     * releaseHandUp.
     */
    private void stopHandUp() {
        mHandUpTips.setVisibility(View.GONE);
        mHandUpImage.setSelected(false);
        if (mHandUpListener != null) {
            isHandUp = false;
            mHandUpListener.setHandUp(false);
        }
        Reporter.getInstance().reportCancelHandUp(getContext());
    }

    /**
     * Pending ticks are removed before the stop, so no queued tick can repeat it. The destroy flag
     * is set last.
     */
    public void destroy() {
        mHandler.removeMessages(MESSAGE_UPDATE_VIEW);
        stopHandUp();
        destroy = true;
    }

    /**
     * Called by the three-argument constructor, which the other two chain to. Calling it again
     * would add a second label and image.
     */
    public void init() {
        setOrientation(HORIZONTAL);
        mHandUpTips = new TextView(getContext());
        mHandUpTips.setTextSize(10);
        mHandUpTips.setTextColor(Color.WHITE);
        mHandUpTips.setGravity(Gravity.CENTER);
        mHandUpTips.setText("举手中");
        mHandUpTips.setBackground(getResources().getDrawable(R.drawable.liveui_hand_up_tips_bg));
        mHandUpTips.setPadding(Utils.dp2px(getContext(), 10), 0, Utils.dp2px(getContext(), 10), 0);
        // The label is 25dp tall with a 5dp left margin and is centered vertically. The image
        // added next is a fixed 36dp square.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.dp2px(getContext(), 25));
        params.leftMargin = Utils.dp2px(getContext(), 5);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(mHandUpTips, params);
        mHandUpTips.setVisibility(View.GONE);

        mHandUpImage = new HandUpImage(getContext());
        LinearLayout.LayoutParams imageParams = new LayoutParams(Utils.dp2px(getContext(), 36), Utils.dp2px(getContext(), 36));
        addView(mHandUpImage, imageParams);
    }

    public boolean isHandUp() {
        return isHandUp;
    }

    /**
     * Same effect as destroy, except that the view stays usable for later touches.
     */
    public void releaseHandUp() {
        mHandler.removeMessages(MESSAGE_UPDATE_VIEW);
        stopHandUp();
    }

    public void setHandUpListener(HandUpListener handUpListener) {
        mHandUpListener = handUpListener;
    }

    /**
     * Read on the next release, so a countdown already running keeps its old length.
     */
    public void setHandUpTime(int handUpTime) {
        settingHandUpTime = handUpTime;
    }

    /**
     * Inner class, so touch handling reaches the outer label, handler, flag and listener directly.
     */
    private class HandUpImage extends AppCompatImageView {

        public HandUpImage(Context context) {
            super(context);
            setImageResource(R.drawable.liveui_hand_up_image);
            setScaleType(ScaleType.CENTER_CROP);
            setLongClickable(true);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // super still updates the pressed and long-click state, but its result is ignored.
            // Returning true means this view consumes every event of the gesture.
            super.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isSelected()) {
                        setSelected(true);
                    }
                    mHandUpTips.setText("举手中");
                    mHandUpTips.setVisibility(View.VISIBLE);
                    // Cancels the countdown from an earlier release, so pressing again during it
                    // keeps the hand raised.
                    mHandler.removeMessages(MESSAGE_UPDATE_VIEW);
                    // isHandUp stops a re-press during a countdown from reporting a second
                    // hand-up.
                    if (!isHandUp && mHandUpListener != null) {
                        isHandUp = true;
                        mHandUpListener.setHandUp(true);
                        Reporter.getInstance().reportHandUp(getContext());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (settingHandUpTime != 0) {
                        mHandUpDelayTime = settingHandUpTime;
                    } else {
                        mHandUpDelayTime = HAND_UP_INTERVAL;
                    }
                    mHandler.sendEmptyMessage(MESSAGE_UPDATE_VIEW);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Receives true when the hand goes up and false when it comes down.
     */
    public interface HandUpListener {
        void setHandUp(boolean handUp);
    }
}
