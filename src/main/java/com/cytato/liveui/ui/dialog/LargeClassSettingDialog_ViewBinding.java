/*
 * Connects a LargeClassSettingDialog to its inflated layout for ButterKnife. The constructor finds
 * each view by id, stores the ones the dialog declares as fields, and attaches click listeners
 * that call the dialog's handler methods. The views that carry listeners are also kept here so
 * that unbind can detach them and clear every field. ButterKnife.bind in the dialog's onCreateView
 * creates one of these, and its bindings can be cleared only once.
 */
package com.cytato.liveui.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytato.liveui.R;

public class LargeClassSettingDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LargeClassSettingDialog target;

  /**
   * This and the other view fields below are kept only so unbind can remove their listeners.
   */
  private View viewIvSwitchBtn;

  private View viewIvDanmakuSwitch;

  private View viewIvEyeMode;

  private View viewTvDanmakuSettingBtn;

  private View viewTvQuestionBtn;

  private View viewRlRight;

  private View viewRlWhole;

  @UiThread
  public LargeClassSettingDialog_ViewBinding(LargeClassSettingDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout, and the description string
    // names the field or method in that error.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // A view that is both a field and a click target is looked up once, then cast to the field's
    // type and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_switch_btn, "field 'ivSwitchBtn' and method 'onIvSwitchBtnClicked'");
    target.ivSwitchBtn = Utils.castView(view, R.id.iv_switch_btn, "field 'ivSwitchBtn'", ImageView.class);
    viewIvSwitchBtn = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the main thread has
    // finished with the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvSwitchBtnClicked();
      }
    });
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_danmaku_switch, "field 'ivDanmakuSwitchBtn' and method 'onIvDanmakuSwitchBtnClicked'");
    target.ivDanmakuSwitchBtn = Utils.castView(view, R.id.iv_danmaku_switch, "field 'ivDanmakuSwitchBtn'", ImageView.class);
    viewIvDanmakuSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvDanmakuSwitchBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eye_mode, "field 'ivEyeModeSwitchBtn' and method 'onIvEyeModeClicked'");
    target.ivEyeModeSwitchBtn = Utils.castView(view, R.id.iv_eye_mode, "field 'ivEyeModeSwitchBtn'", ImageView.class);
    viewIvEyeMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvEyeModeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_danmaku_setting_btn, "field 'tvDanmakuSetting' and method 'onDanmakuSettingBtnClicked'");
    target.tvDanmakuSetting = Utils.castView(view, R.id.tv_danmaku_setting_btn, "field 'tvDanmakuSetting'", TextView.class);
    viewTvDanmakuSettingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDanmakuSettingBtnClicked();
      }
    });
    // These last three views have no field in the dialog, so only a listener is attached and the
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_question_btn, "method 'onTvQuestionBtnClicked'");
    viewTvQuestionBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvQuestionBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_right, "method 'onRlRightClicked'");
    viewRlRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlRightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_whole, "method 'onRlWholeClicked'");
    viewRlWhole = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlWholeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes any later unbind throw instead of touching fields that are
    // already cleared.
    LargeClassSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the dialog's view fields so it no longer holds views once its view is gone.
    target.rvList = null;
    target.ivSwitchBtn = null;
    target.tvSwitch = null;
    target.ivDanmakuSwitchBtn = null;
    target.ivEyeModeSwitchBtn = null;
    target.tvDanmakuSetting = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // dialog.
    viewIvSwitchBtn.setOnClickListener(null);
    viewIvSwitchBtn = null;
    viewIvDanmakuSwitch.setOnClickListener(null);
    viewIvDanmakuSwitch = null;
    viewIvEyeMode.setOnClickListener(null);
    viewIvEyeMode = null;
    viewTvDanmakuSettingBtn.setOnClickListener(null);
    viewTvDanmakuSettingBtn = null;
    viewTvQuestionBtn.setOnClickListener(null);
    viewTvQuestionBtn = null;
    viewRlRight.setOnClickListener(null);
    viewRlRight = null;
    viewRlWhole.setOnClickListener(null);
    viewRlWhole = null;
  }
}
