/*
 * Shows a full-screen settings panel for a live class. It holds toggles for video chat, danmaku
 * and eye mode, a two-column grid of lines to switch between, and an entry to a help dialog.
 * Builder-style setters store the line list, selected position and line-grid visibility in fields,
 * which onViewCreated hands to the adapter and views; setters called later reach the adapter only
 * if it already exists. Each toggle flips its own flag, redraws its icon and reports the new value
 * through the Callback given to newInstance.
 */
package com.cytato.liveui.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.BaseDialogFragment;
import com.cytato.liveui.ui.dialog.adapter.SettingSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class LargeClassSettingDialog extends BaseDialogFragment {
    public static final String TAG = LargeClassSettingDialog.class.getSimpleName();

    @BindView(R2.id.rv_list)
    RecyclerView rvList;
    @BindView(R2.id.iv_switch_btn)
    ImageView ivSwitchBtn;
    @BindView(R2.id.tv_switch)
    TextView tvSwitch;
    @BindView(R2.id.iv_danmaku_switch)
    ImageView ivDanmakuSwitchBtn;
    @BindView(R2.id.iv_eye_mode)
    ImageView ivEyeModeSwitchBtn;
    @BindView(R2.id.tv_danmaku_setting_btn)
    TextView tvDanmakuSetting;

    private View rootView;
    /**
     * Null when the system recreates the dialog through the public no-argument constructor,
     * because the callback is not part of any saved state.
     */
    private final Callback callback;
    /**
     * Starts true, so a dialog built without newInstance shows video chat as on; it drives the
     * selected state of ivSwitchBtn.
     */
    private boolean isOpen = true;
    private boolean isDanmakuOpen = false;
    private boolean isEyeMode = false;
    /**
     * Read only in onViewCreated; changing it later through setShowLine leaves the views as they
     * are, while setShowSwitchLine changes them directly.
     */
    private boolean isShowLine = false;

    /**
     * Defaults to 0, so the first grid item is marked selected unless setCurrentPosition is
     * called.
     */
    private int currentPosition;
    private SettingSelectAdapter selectAdapter;
    /**
     * Owned by the dialog: setLineList copies into it and the adapter is handed this same list, so
     * it is only cleared and refilled, never replaced.
     */
    private List<RoomLevelConfigInfo.NewPullListBean> mLineList = new ArrayList<>();

    /**
     * The bean is unused and only the grid position goes to the callback. Without a callback the
     * tap neither reports nor closes the panel.
     */
    private void selectLine(RoomLevelConfigInfo.NewPullListBean bean, int position) {
        if (callback != null) {
            callback.onSwitchLine(LargeClassSettingDialog.this, position);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Private so callers go through newInstance; the three flags seed the state that init later
     * draws.
     */
    private LargeClassSettingDialog(boolean isEyeMode, boolean isDanmakuOpen, boolean isOpen, Callback callback) {
        this.isOpen = isOpen;
        this.callback = callback;
        this.isDanmakuOpen = isDanmakuOpen;
        this.isEyeMode = isEyeMode;
    }

    /**
     * The fragment framework uses this constructor to recreate the dialog, for example after a
     * configuration change; it leaves callback null, which onCreate handles.
     */
    public LargeClassSettingDialog() {
        this.callback = null;
    }

    /**
     * Copies the three flags onto bound views, so it must run after ButterKnife.bind. The danmaku
     * settings button is visible only while danmaku is on, and eye mode reuses the danmaku open
     * and close icons.
     */
    private void init() {
        ivSwitchBtn.setSelected(isOpen);
        if (isDanmakuOpen) {
            ivDanmakuSwitchBtn.setImageResource(R.drawable.liveui_danmaku_open);
            tvDanmakuSetting.setVisibility(View.VISIBLE);
        } else {
            ivDanmakuSwitchBtn.setImageResource(R.drawable.liveui_danmaku_close);
            tvDanmakuSetting.setVisibility(View.GONE);

        }

        if (isEyeMode) {
            ivEyeModeSwitchBtn.setImageResource(R.drawable.liveui_danmaku_open);
        } else {
            ivEyeModeSwitchBtn.setImageResource(R.drawable.liveui_danmaku_close);
        }
    }

    public static LargeClassSettingDialog newInstance(boolean isEyeMode, boolean isDanmakuOpen, boolean isOpen, Callback callback) {
        return new LargeClassSettingDialog(isEyeMode, isDanmakuOpen, isOpen, callback);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen style with no title bar; onStart additionally stretches the window to match
        // its parent.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.liveui_DialogFullScreen);
        // When recreated by the system there is no callback to report to, so the panel closes.
        if (savedInstanceState != null && callback == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.liveui_dialog_big_setting_layout, container, false);
        ButterKnife.bind(this, rootView);
        // init needs the fields bound on the previous line, so the views already show the stored
        // flags when the view is returned.
        init();

        return rootView;
    }

    @OnClick(R2.id.tv_danmaku_setting_btn)
    public void onDanmakuSettingBtnClicked() {
        callback.onDanmakuSettingClicked(LargeClassSettingDialog.this);
    }


    @OnClick(R2.id.iv_danmaku_switch)
    public void onIvDanmakuSwitchBtnClicked() {
        // Flips the flag and, in the same branch, swaps the icon and shows or hides the settings
        // button, following the same rules as init. For example, if danmaku was open, the callback
        // receives false.
        if (isDanmakuOpen) {
            ivDanmakuSwitchBtn.setImageResource(R.drawable.liveui_danmaku_close);
            isDanmakuOpen = false;
            tvDanmakuSetting.setVisibility(View.GONE);
        } else {
            ivDanmakuSwitchBtn.setImageResource(R.drawable.liveui_danmaku_open);
            isDanmakuOpen = true;
            tvDanmakuSetting.setVisibility(View.VISIBLE);
        }
        if (null != callback) {
            callback.onDanmakuStatuseChanged(LargeClassSettingDialog.this, isDanmakuOpen);
        }
    }

    @OnClick(R2.id.iv_eye_mode)
    public void onIvEyeModeClicked() {
        if (isEyeMode) {
            ivEyeModeSwitchBtn.setImageResource(R.drawable.liveui_danmaku_close);
            isEyeMode = false;
        } else {
            ivEyeModeSwitchBtn.setImageResource(R.drawable.liveui_danmaku_open);
            isEyeMode = true;
        }
        if (null != callback) {
            callback.onEyeModeChanged(LargeClassSettingDialog.this, isEyeMode);
        }

    }

    @OnClick(R2.id.iv_switch_btn)
    public void onIvSwitchBtnClicked() {
        // The assignment inside the call flips isOpen first, so the button and the callback both
        // get the new value; with the default true, the first tap sends false.
        ivSwitchBtn.setSelected(isOpen = !isOpen);
        if (null != callback) {
            callback.isVideoChatOpen(LargeClassSettingDialog.this, isOpen);
        }
    }

    @OnClick(R2.id.rl_whole)
    public void onRlWholeClicked() {
        // A tap on this view closes the panel with a normal dismiss, unlike the state-loss variant
        // used after callbacks.
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog, so the window exists here; it is
        // stretched to fill its parent in both directions.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @OnClick(R2.id.tv_question_btn)
    public void onTvQuestionBtnClicked() {
        // Events from the help dialog are relayed to this dialog's callback, passing this settings
        // dialog rather than the help dialog; onHelp also closes the settings panel.
        LargeClassHelpDialog largeClassHelpDialog = LargeClassHelpDialog.newInstance(new LargeClassHelpDialog.Callback() {
            @Override
            public void onFreshen(DialogFragment dialogFragment) {
                if (null != callback) {
                    callback.onFreshen(LargeClassSettingDialog.this);
                }
            }

            @Override
            public void onHelp(DialogFragment dialogFragment) {
                if (null != callback) {
                    callback.onHelp(LargeClassSettingDialog.this);
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onSwitch(DialogFragment dialogFragment) {
                if (null != callback) {
                    callback.onHelpSwitch(LargeClassSettingDialog.this);
                }
            }
        });
        largeClassHelpDialog.show(getActivity(), "");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        rvList.setLayoutManager(layoutManager);

        // Applies the stored isShowLine here because setShowSwitchLine needs tvSwitch and rvList,
        // which are bound by now.
        setShowSwitchLine(isShowLine);

        // The adapter is built once per dialog instance and seeded with the stored list and
        // position; if the view is created again, the same adapter and its selection are
        // reattached.
        if (selectAdapter == null) {
            selectAdapter = new SettingSelectAdapter();
            selectAdapter.setData(mLineList);
            selectAdapter.setSelectPosition(currentPosition);
            selectAdapter.setOnItemClickListener((bean, pos) -> selectLine(bean, pos));
        }
        rvList.setAdapter(selectAdapter);
    }

    /**
     * Stores the position for an adapter built later and updates a live adapter at once; returns
     * this so calls can be chained before show.
     */
    public LargeClassSettingDialog setCurrentPosition(int position) {
        currentPosition = position;
        if (selectAdapter != null) {
            selectAdapter.setSelectPosition(currentPosition);
        }
        return this;
    }

    public LargeClassSettingDialog setLineList(List<RoomLevelConfigInfo.NewPullListBean> list) {
        // A null or empty list is ignored and the previous lines stay. Otherwise the elements are
        // copied, so later changes to the caller's list do not reach the grid.
        if (list != null && list.size() > 0) {
            mLineList.clear();
            mLineList.addAll(list);
            if (selectAdapter != null) {
                selectAdapter.setData(mLineList);
            }
        }
        return this;
    }

    /**
     * Only stores the flag; ivSwitchBtn reflects it the next time init runs in onCreateView.
     */
    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public LargeClassSettingDialog setShowLine(boolean showLine) {
        isShowLine = showLine;
        return this;
    }

    /**
     * Call only while the view is bound, since tvSwitch and rvList are null before onCreateView
     * and after unbinding.
     */
    public void setShowSwitchLine(boolean isShow) {
        if (isShow) {
            tvSwitch.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.VISIBLE);
        } else {
            tvSwitch.setVisibility(View.GONE);
            rvList.setVisibility(View.GONE);
        }
    }

    /**
     * Attaching a listener makes this view clickable, so taps on it are consumed here and do
     * nothing.
     */
    @OnClick(R2.id.rl_right)
    public void onRlRightClicked() {
    }

    /**
     * Events from this panel and from its help dialog; each one passes this settings dialog so the
     * receiver can dismiss or inspect it.
     */
    public interface Callback {
        void onFreshen(DialogFragment dialogFragment);

        void onHelp(DialogFragment dialogFragment);

        void isVideoChatOpen(DialogFragment dialogFragment, boolean value);

        void onHelpSwitch(DialogFragment dialogFragment);

        /**
         * position is the tapped grid position.
         */
        void onSwitchLine(DialogFragment dialogFragment, int position);

        void onDanmakuStatuseChanged(DialogFragment dialogFragment, boolean status);

        void onDanmakuSettingClicked(DialogFragment dialogFragment);

        void onEyeModeChanged(DialogFragment dialogFragment, boolean isEyeMode);
    }

}
