/*
 * Connects a ClassTitleBar to its inflated views. The constructor looks up each required view by
 * id, casts it into the bar's package-private fields, and attaches click listeners for back,
 * setting, refresh and help that call the bar's handlers. unbind reverses this once by clearing
 * the fields and detaching the listeners; a second call throws.
 */
package com.cytato.liveui.view;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytato.liveui.R;

public class ClassTitleBar_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ClassTitleBar target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View backClickView;

  private View settingClickView;

  private View refreshClickView;

  private View helpClickView;

  @UiThread
  public ClassTitleBar_ViewBinding(ClassTitleBar target) {
    // Uses the bar itself as the root in which the views are searched.
    this(target, target);
  }

  @UiThread
  public ClassTitleBar_ViewBinding(final ClassTitleBar target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the description string in its message, when the id is missing,
    // so every id here must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.title_iv_back, "field 'ivBack' and method 'onBackClick'");
    target.ivBack = Utils.castView(view, R.id.title_iv_back, "field 'ivBack'", ImageView.class);
    backClickView = view;
    // ButterKnife's debouncing wrapper ignores a click that comes too soon after the previous one
    // and forwards the rest to the bar's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    target.tvClassTitle = Utils.findRequiredViewAsType(source, R.id.title_tv_class_title_name, "field 'tvClassTitle'", TextView.class);
    target.layoutTime = Utils.findRequiredViewAsType(source, R.id.title_layout_timer, "field 'layoutTime'", LinearLayout.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.title_tv_timer, "field 'tvTimer'", Chronometer.class);
    target.ivNetwork = Utils.findRequiredViewAsType(source, R.id.title_iv_network, "field 'ivNetwork'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_iv_setting, "field 'ivSetting' and method 'onSettingClick'");
    target.ivSetting = Utils.castView(view, R.id.title_iv_setting, "field 'ivSetting'", ImageView.class);
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_iv_refresh, "field 'ivRefresh' and method 'onRefreshClick'");
    target.ivRefresh = Utils.castView(view, R.id.title_iv_refresh, "field 'ivRefresh'", ImageView.class);
    refreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_iv_help, "field 'ivHelp' and method 'onHelpClick'");
    target.ivHelp = Utils.castView(view, R.id.title_iv_help, "field 'ivHelp'", ImageView.class);
    helpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassTitleBar target = this.target;
    // Guards against a second unbind, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvClassTitle = null;
    target.layoutTime = null;
    target.tvTimer = null;
    target.ivNetwork = null;
    target.ivSetting = null;
    target.ivRefresh = null;
    target.ivHelp = null;

    // Removing each listener drops the reference from the view back to the bar.
    backClickView.setOnClickListener(null);
    backClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
    refreshClickView.setOnClickListener(null);
    refreshClickView = null;
    helpClickView.setOnClickListener(null);
    helpClickView = null;
  }
}
