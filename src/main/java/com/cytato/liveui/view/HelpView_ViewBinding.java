/*
 * Binds HelpView's web view, retry button and no-network layout by id, and routes retry button
 * clicks to onRetry. unbind clears these fields and the click listener, and can run only once.
 */
package com.cytato.liveui.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.liveui.R;

public class HelpView_ViewBinding implements Unbinder {
  private HelpView target;

  private View btnRetryView;

  @UiThread
  public HelpView_ViewBinding(HelpView target) {
    // Ids are looked up among HelpView's own inflated children.
    this(target, target);
  }

  @UiThread
  public HelpView_ViewBinding(final HelpView target, View source) {
    this.target = target;

    target.webViewHelp = Utils.findRequiredViewAsType(source, R.id.web_view_help, "field 'webViewHelp'", WcrWebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onRetry'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    // The debouncing listener collapses rapid repeated taps into a single onRetry call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
    target.rlNoNetwork = Utils.findRequiredViewAsType(source, R.id.rl_no_network, "field 'rlNoNetwork'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewHelp = null;
    target.btnRetry = null;
    target.rlNoNetwork = null;

    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
