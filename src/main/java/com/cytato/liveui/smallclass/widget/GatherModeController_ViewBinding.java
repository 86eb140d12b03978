/*
 * Wires a GatherModeController to views found under a source view: it stores a teacher video
 * container, two page-arrow images and a ViewPager in the controller's fields, and it routes arrow
 * clicks to the controller's onPrePage and onNextPage. The constructor does all the binding.
 * unbind later nulls those fields, detaches both listeners and clears its own target, so a second
 * unbind throws IllegalStateException.
 */
package com.cytato.liveui.smallclass.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytato.liveui.R;

public class GatherModeController_ViewBinding implements Unbinder {
  private GatherModeController target;

  /**
   * Kept so unbind can detach the click listener from this exact view after the controller's field
   * has been cleared.
   */
  private View imgPrePageView;

  private View imgNextPageView;

  @UiThread
  public GatherModeController_ViewBinding(final GatherModeController target, View source) {
    this.target = target;

    View view;
    target.teacherVideoContainer = Utils.findRequiredViewAsType(source, R.id.view_teacher_video, "field 'teacherVideoContainer'", FrameLayout.class);
    // findRequiredView throws if the id is absent under source, so the layout must contain all
    // four views.
    view = Utils.findRequiredView(source, R.id.img_pre_page, "field 'imgPrePage' and method 'onPrePage'");
    target.imgPrePage = Utils.castView(view, R.id.img_pre_page, "field 'imgPrePage'", ImageView.class);
    imgPrePageView = view;
    // Click handlers receive the clicked view, and the debouncing listener ignores rapid repeat
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrePage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next_page, "field 'imgNextPage' and method 'onNextPage'");
    target.imgNextPage = Utils.castView(view, R.id.img_next_page, "field 'imgNextPage'", ImageView.class);
    imgNextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextPage(v);
      }
    });
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GatherModeController target = this.target;
    // A null target shows that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teacherVideoContainer = null;
    target.imgPrePage = null;
    target.imgNextPage = null;
    target.pager = null;

    imgPrePageView.setOnClickListener(null);
    imgPrePageView = null;
    imgNextPageView.setOnClickListener(null);
    imgNextPageView = null;
  }
}
