/*
 * Wires the four buttons of LargeClassHelpDialog's layout to its click handlers through debouncing
 * listeners. The dialog keeps no view fields, so this binding stores only the views that carry
 * listeners, and unbind detaches them and may run only once.
 */
package com.cytato.liveui.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytato.liveui.R;

public class LargeClassHelpDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; this is how a second unbind is detected.
   */
  private LargeClassHelpDialog target;

  private View closeView;

  private View freshenView;

  private View switchView;

  private View helpView;

  @UiThread
  public LargeClassHelpDialog_ViewBinding(final LargeClassHelpDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the handler, if the id isn't in the inflated layout.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onIvCloseClicked'");
    closeView = view;
    // Each anonymous listener holds the final target, which is why unbind has to remove the
    // listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_freshen, "method 'onTvBtnFreshenClicked'");
    freshenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvBtnFreshenClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_switch, "method 'onTvBtnSwitchClicked'");
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvBtnSwitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_help, "method 'onTvBtnHelpClicked'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvBtnHelpClicked();
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Otherwise it clears target and then detaches and
   * drops all four listener views, so none of them still references the dialog.
   */
  @Override
  @CallSuper
  public void unbind() {
    LargeClassHelpDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    freshenView.setOnClickListener(null);
    freshenView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
