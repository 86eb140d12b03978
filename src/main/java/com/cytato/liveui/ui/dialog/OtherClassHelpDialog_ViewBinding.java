/*
 * Attaches the three click handlers of OtherClassHelpDialog to views found in its layout and
 * detaches them again in unbind. The dialog has no bound view fields, so the only state here is
 * the target and the three clicked views. Unbind may run only once.
 */
package com.cytato.liveui.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytato.liveui.R;

public class OtherClassHelpDialog_ViewBinding implements Unbinder {
  private OtherClassHelpDialog target;

  private View viewIvClose;

  private View viewTvBtnFreshen;

  private View viewTvBtnHelp;

  @UiThread
  public OtherClassHelpDialog_ViewBinding(OtherClassHelpDialog target, View source) {
    this.target = target;

    View view;
    // Each view is required, so a layout that lacks one of these ids fails when binding.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onIvCloseClicked'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_freshen, "method 'onTvBtnFreshenClicked'");
    viewTvBtnFreshen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvBtnFreshenClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_help, "method 'onTvBtnHelpClicked'");
    viewTvBtnHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvBtnHelpClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherClassHelpDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed so the views cannot call the dialog after unbinding.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvBtnFreshen.setOnClickListener(null);
    viewTvBtnFreshen = null;
    viewTvBtnHelp.setOnClickListener(null);
    viewTvBtnHelp = null;
  }
}
