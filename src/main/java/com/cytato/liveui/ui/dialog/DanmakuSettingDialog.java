/*
 * Shows a centered, title-less settings panel for on-screen comments with three controls: a
 * transparency slider, a three-way position choice and a three-way text size choice. The starting
 * values arrive through newInstance and live only in three int fields. The click handlers and the
 * slider listener overwrite those fields, redraw through changePositionValueView or
 * changeStyleValueView, and then report to the Callback. Views are bound by ButterKnife in
 * onCreateView, so every method that touches a view field depends on onCreateView having run
 * first. Transparency is held at 30 or more while the user drags the slider.
 */
package com.cytato.liveui.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.BaseDialogFragment;

public class DanmakuSettingDialog extends BaseDialogFragment {

    public static final String TAG = DanmakuSettingDialog.class.getSimpleName();

    /**
     * Each bound field below is filled by ButterKnife.bind in onCreateView and set back to null by
     * the binding's unbind, so none may be used before onCreateView.
     */
    @BindView(R2.id.progress_bar_h)
    SeekBar mTransparencyProgress;
    @BindView(R2.id.tv_transparency)
    TextView mTvTransparency;
    @BindView(R2.id.rl_danmaku_top)
    RelativeLayout mRlDanmakuTop;
    @BindView(R2.id.iv_danmaku_top)
    ImageView mIvDanmakuTop;
    @BindView(R2.id.tv_danmaku_top)
    TextView mTvDanmakuTop;
    @BindView(R2.id.rl_danmaku_half)
    RelativeLayout mRlDanmakuHalf;
    @BindView(R2.id.iv_danmaku_half)
    ImageView mIvDanmakuHalf;
    @BindView(R2.id.tv_danmaku_half)
    TextView mTvDanmakuHalf;
    @BindView(R2.id.rl_danmaku_full)
    RelativeLayout mRlDanmakuFull;
    @BindView(R2.id.iv_danmaku_full)
    ImageView mIvDanmakuFull;
    @BindView(R2.id.tv_danmaku_full)
    TextView mTvDanmakuFull;
    @BindView(R2.id.rl_danmaku_style_small)
    RelativeLayout mRlDanmakuStyleSmall;
    @BindView(R2.id.tv_danmaku_style_small)
    TextView mTvDanmakuStyleSmall;
    @BindView(R2.id.rl_danmaku_style_middle)
    RelativeLayout mRlDanmakuStyleMiddle;
    @BindView(R2.id.tv_danmaku_style_middle)
    TextView mTvDanmakuStyleMiddle;
    @BindView(R2.id.rl_danmaku_style_big)
    RelativeLayout mRlDanmakuStyleBig;
    @BindView(R2.id.tv_danmaku_style_big)
    TextView mTvDanmakuStyleBig;
    @BindView(R2.id.space_position_left)
    View mSpacePositionLeft;
    /**
     * Bound to the id space_position; changePositionValueView treats it as the second of the two
     * position dividers.
     */
    @BindView(R2.id.space_position)
    View mSpacePositionRight;
    @BindView(R2.id.space_style_left)
    View mSpaceStyleLeft;
    @BindView(R2.id.space_style_right)
    View mSpaceStyleRight;

    private View rootView;

    /**
     * Click handlers check this for null before use. The seek bar stop handler and
     * onDanmakuStyleReset's transparency path do so as well.
     */
    private final Callback callback;
    /**
     * Slider value that onTransparencySelected reports; mTvTransparency shows it with a percent
     * sign.
     */
    private int mTransparency;
    /**
     * 0 selects top and 1 selects half; changePositionValueView draws any other value as full, and
     * onDanmakuFullClicked stores 2.
     */
    private int mDanmakuPosition;
    /**
     * Text size: 16 is small and 20 is middle; changeStyleValueView draws any other value, such as
     * the 24 stored by onDanmakuStyleBigClicked, as big.
     */
    private int mDanmakuTextSize;

    /**
     * Keeps the three values and the callback only in fields, not in a Bundle, so they exist only
     * on the instance built by newInstance.
     */
    private DanmakuSettingDialog(int transparency, int danmakuPosition, int danmakuTextSize, Callback callback) {
        this.callback = callback;
        this.mTransparency = transparency;
        this.mDanmakuPosition = danmakuPosition;
        this.mDanmakuTextSize = danmakuTextSize;
    }

    /**
     * Instances made here have callback null and all three ints at 0, so their view would start at
     * transparency 0%, position top and the big text size, because 0 matches neither 16 nor 20.
     */
    public DanmakuSettingDialog() {
        this.callback = null;
    }

    /**
     * Values are not checked: a transparency under 30 is shown unchanged until the slider next
     * moves, and unknown position or size values fall into the last branch of the redraw methods.
     */
    public static DanmakuSettingDialog newInstance(int transparency, int danmakuPosition, int danmakuTextSize, Callback callback) {
        return new DanmakuSettingDialog(transparency, danmakuPosition, danmakuTextSize, callback);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When recreated by the system there is no callback to report to, so the dialog closes.
        if (savedInstanceState != null && callback == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog gets its content, which DialogFragment
        // supplies later from the view returned by onCreateView, so the title bar is removed here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.liveui_dialog_danmaku_setting, container, false);
        // Binding must come before every field access below; it also attaches the @OnClick
        // handlers.
        ButterKnife.bind(this, rootView);
        // A transparent window background lets only the inflated layout's own backgrounds show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The initial value is applied before the listener is attached, so it neither triggers the
        // 30 floor nor reports to the callback; a starting 10 shows as 10 and "10%".
        mTransparencyProgress.setProgress(mTransparency);
        mTvTransparency.setText(mTransparency + "%");
        mTransparencyProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Floor at 30: dragging to 12 stores 30 and calls setProgress(30), which re-enters
                // this method with 30 and takes the else branch, ending the recursion. fromUser is
                // not checked, so program calls such as the reset's setProgress also pass through
                // here.
                if (progress < 30) {
                    mTransparency = 30;
                    mTransparencyProgress.setProgress(mTransparency);
                } else {
                    mTransparency = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The label and the callback are updated only when a drag ends, not on each
                // intermediate progress step.
                mTvTransparency.setText(mTransparency + "%");
                if (callback != null) {
                    callback.onTransparencySelected(DanmakuSettingDialog.this, mTransparency);
                }
            }
        });
        changePositionValueView();
        changeStyleValueView();
        return rootView;
    }

    /**
     * 改变位置TextView的显示
     */
    private void changePositionValueView() {
        // Exactly one segment gets the pressed background, the pressed icon and text color
        // #FFFFFF, while the other two get normal resources and #E0E1EC. Each of the two dividers
        // takes #53586E or #454961 depending on which segment is selected.
        if (mDanmakuPosition == 0) {
            mRlDanmakuTop.setBackgroundResource(R.drawable.liveui_bg_left_pressed);
            mRlDanmakuHalf.setBackgroundResource(R.drawable.liveui_bg_middle_normal);
            mRlDanmakuFull.setBackgroundResource(R.drawable.liveui_bg_right_normal);
            mIvDanmakuTop.setImageResource(R.drawable.liveui_danmaku_position_top_pressed);
            mIvDanmakuHalf.setImageResource(R.drawable.liveui_danmaku_position_half_normal);
            mIvDanmakuFull.setImageResource(R.drawable.liveui_danmaku_position_full_normal);
            mTvDanmakuTop.setTextColor(Color.parseColor("#FFFFFF"));
            mTvDanmakuHalf.setTextColor(Color.parseColor("#E0E1EC"));
            mTvDanmakuFull.setTextColor(Color.parseColor("#E0E1EC"));
            mSpacePositionLeft.setBackgroundColor(Color.parseColor("#53586E"));
            mSpacePositionRight.setBackgroundColor(Color.parseColor("#454961"));
        } else if (mDanmakuPosition == 1) {
            mRlDanmakuTop.setBackgroundResource(R.drawable.liveui_bg_left_normal);
            mRlDanmakuHalf.setBackgroundResource(R.drawable.liveui_bg_middle_pressed);
            mRlDanmakuFull.setBackgroundResource(R.drawable.liveui_bg_right_normal);
            mIvDanmakuTop.setImageResource(R.drawable.liveui_danmaku_position_top_normal);
            mIvDanmakuHalf.setImageResource(R.drawable.liveui_danmaku_position_half_pressed);
            mIvDanmakuFull.setImageResource(R.drawable.liveui_danmaku_position_full_normal);
            mTvDanmakuTop.setTextColor(Color.parseColor("#E0E1EC"));
            mTvDanmakuHalf.setTextColor(Color.parseColor("#FFFFFF"));
            mTvDanmakuFull.setTextColor(Color.parseColor("#E0E1EC"));
            mSpacePositionLeft.setBackgroundColor(Color.parseColor("#53586E"));
            mSpacePositionRight.setBackgroundColor(Color.parseColor("#53586E"));
        } else {
            // Any value other than 0 or 1 lands here, including values a caller passed to
            // newInstance.
            mRlDanmakuTop.setBackgroundResource(R.drawable.liveui_bg_left_normal);
            mRlDanmakuHalf.setBackgroundResource(R.drawable.liveui_bg_middle_normal);
            mRlDanmakuFull.setBackgroundResource(R.drawable.liveui_bg_right_pressed);
            mIvDanmakuTop.setImageResource(R.drawable.liveui_danmaku_position_top_normal);
            mIvDanmakuHalf.setImageResource(R.drawable.liveui_danmaku_position_half_normal);
            mIvDanmakuFull.setImageResource(R.drawable.liveui_danmaku_position_full_pressed);
            mTvDanmakuTop.setTextColor(Color.parseColor("#E0E1EC"));
            mTvDanmakuHalf.setTextColor(Color.parseColor("#E0E1EC"));
            mTvDanmakuFull.setTextColor(Color.parseColor("#FFFFFF"));
            mSpacePositionLeft.setBackgroundColor(Color.parseColor("#454961"));
            mSpacePositionRight.setBackgroundColor(Color.parseColor("#53586E"));
        }
    }

    /**
     * 改变弹幕尺寸
     */
    private void changeStyleValueView() {
        // Same pattern as changePositionValueView but without icons; 16 and 20 are matched
        // exactly, so a value such as 18 highlights big.
        if (mDanmakuTextSize == 16) {
            mRlDanmakuStyleSmall.setBackgroundResource(R.drawable.liveui_bg_left_pressed);
            mRlDanmakuStyleMiddle.setBackgroundResource(R.drawable.liveui_bg_middle_normal);
            mRlDanmakuStyleBig.setBackgroundResource(R.drawable.liveui_bg_right_normal);
            mTvDanmakuStyleSmall.setTextColor(Color.parseColor("#FFFFFF"));
            mTvDanmakuStyleMiddle.setTextColor(Color.parseColor("#E0E1EC"));
            mTvDanmakuStyleBig.setTextColor(Color.parseColor("#E0E1EC"));
            mSpaceStyleLeft.setBackgroundColor(Color.parseColor("#53586E"));
            mSpaceStyleRight.setBackgroundColor(Color.parseColor("#454961"));
        } else if (mDanmakuTextSize == 20) {
            mRlDanmakuStyleSmall.setBackgroundResource(R.drawable.liveui_bg_left_normal);
            mRlDanmakuStyleMiddle.setBackgroundResource(R.drawable.liveui_bg_middle_pressed);
            mRlDanmakuStyleBig.setBackgroundResource(R.drawable.liveui_bg_right_normal);
            mTvDanmakuStyleSmall.setTextColor(Color.parseColor("#E0E1EC"));
            mTvDanmakuStyleMiddle.setTextColor(Color.parseColor("#FFFFFF"));
            mTvDanmakuStyleBig.setTextColor(Color.parseColor("#E0E1EC"));
            mSpaceStyleLeft.setBackgroundColor(Color.parseColor("#53586E"));
            mSpaceStyleRight.setBackgroundColor(Color.parseColor("#53586E"));
        } else {
            // Reached for 24 and for every other size that is not 16 or 20.
            mRlDanmakuStyleSmall.setBackgroundResource(R.drawable.liveui_bg_left_normal);
            mRlDanmakuStyleMiddle.setBackgroundResource(R.drawable.liveui_bg_middle_normal);
            mRlDanmakuStyleBig.setBackgroundResource(R.drawable.liveui_bg_right_pressed);
            mTvDanmakuStyleSmall.setTextColor(Color.parseColor("#E0E1EC"));
            mTvDanmakuStyleMiddle.setTextColor(Color.parseColor("#E0E1EC"));
            mTvDanmakuStyleBig.setTextColor(Color.parseColor("#FFFFFF"));
            mSpaceStyleLeft.setBackgroundColor(Color.parseColor("#454961"));
            mSpaceStyleRight.setBackgroundColor(Color.parseColor("#53586E"));
        }
    }

    @OnClick(R2.id.iv_close)
    public void onIvCloseClicked() {
        // Dismisses while tolerating state loss, so closing also works after the host has saved
        // its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, which shows the dialog, so these params override the window's
        // default size; WRAP_CONTENT sizes the window to the layout, centered on screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @OnClick(R2.id.rl_danmaku_top)
    public void onDanmakuTopClicked() {
        // Each selection handler follows the same order: store the value, redraw the row from it,
        // then notify the callback, so the view already matches when the callback runs.
        mDanmakuPosition = 0;
        changePositionValueView();
        if (callback != null) {
            callback.onTopScreenSelected(this);
        }
    }

    @OnClick(R2.id.rl_danmaku_half)
    public void onDanmakuHalfClicked() {
        mDanmakuPosition = 1;
        changePositionValueView();
        if (callback != null) {
            callback.onHalfScreenSelected(this);
        }
    }

    @OnClick(R2.id.rl_danmaku_full)
    public void onDanmakuFullClicked() {
        mDanmakuPosition = 2;
        changePositionValueView();
        if (callback != null) {
            callback.onFullScreenSelected(this);
        }
    }

    @OnClick(R2.id.rl_danmaku_style_small)
    public void onDanmakuStyleSmallClicked() {
        mDanmakuTextSize = 16;
        changeStyleValueView();
        if (callback != null) {
            callback.onSmallStyleSelected(this);
        }
    }

    @OnClick(R2.id.rl_danmaku_style_middle)
    public void onDanmakuStyleMiddleClicked() {
        mDanmakuTextSize = 20;
        changeStyleValueView();
        if (callback != null) {
            callback.onMiddleStyleSelected(this);
        }
    }

    @OnClick(R2.id.rl_danmaku_style_big)
    public void onDanmakuStyleBigClicked() {
        // 24 is not matched by name in changeStyleValueView; it is drawn as big because it is
        // neither 16 nor 20.
        mDanmakuTextSize = 24;
        changeStyleValueView();
        if (callback != null) {
            callback.onBigStyleSelected(this);
        }
    }

    @OnClick(R2.id.tv_damaku_reset)
    public void onDanmakuStyleReset() {
        // 设置弹幕尺寸
        mDanmakuTextSize = 20;
        changeStyleValueView();
        // 设置弹幕位置
        mDanmakuPosition = 0;
        changePositionValueView();
        // 设置弹幕透明度
        mTransparency = 100;
        // setProgress(100) fires the attached listener, whose onProgressChanged also sets
        // mTransparency to 100. onStopTrackingTouch does not run, so the label is set on the next
        // line.
        mTransparencyProgress.setProgress(100);
        mTvTransparency.setText(mTransparency + "%");
        if (callback != null) {
            callback.onMiddleStyleSelected(this);
            callback.onTopScreenSelected(this);
            callback.onTransparencySelected(this, mTransparency);
        }
    }

    /**
     * Methods are called from this class's click handlers, slider listener and reset after the
     * matching row has been redrawn, each time with this dialog instance.
     */
    public interface Callback {

        void onSmallStyleSelected(DialogFragment dialog);

        void onMiddleStyleSelected(DialogFragment dialog);

        void onBigStyleSelected(DialogFragment dialog);

        void onTopScreenSelected(DialogFragment dialog);

        void onHalfScreenSelected(DialogFragment dialog);

        void onFullScreenSelected(DialogFragment dialog);

        /**
         * transparency is mTransparency at the moment of the report: either a drag result after the 30
         * floor, or 100 from reset.
         */
        void onTransparencySelected(DialogFragment dialog, int transparency);
    }
}
