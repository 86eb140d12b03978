/*
 * Connects a GroupClassSettingDialog to its inflated layout: it looks up each view by id, fills
 * the dialog's bound fields and sends clicks to the dialog's handler methods; unbind reverses
 * this. A lookup of a missing id fails with an exception that names the field or method, and each
 * click goes through a debouncing listener.
 */
package com.cytato.liveui.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytato.liveui.R;

public class GroupClassSettingDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already cleared.
   */
  private GroupClassSettingDialog target;

  /**
   * Stored so unbind can detach their listeners, including the right-panel and whole-area views,
   * which have handlers but no field in the dialog.
   */
  private View otherAudioView;

  private View myVideoView;

  private View myAudioView;

  private View helpView;

  private View rightView;

  private View wholeView;

  @UiThread
  public GroupClassSettingDialog_ViewBinding(final GroupClassSettingDialog target, View source) {
    this.target = target;

    // One reused local: each view is looked up, cast when the dialog has a field for it, stored,
    // and given a listener that calls the matching handler.
    View view;
    view = Utils.findRequiredView(source, R.id.liveui_group_class_setting_iv_other_audio, "field 'mIvOtherAudio' and method 'onOtherAudioClick'");
    target.mIvOtherAudio = Utils.castView(view, R.id.liveui_group_class_setting_iv_other_audio, "field 'mIvOtherAudio'", ImageView.class);
    otherAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtherAudioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.liveui_group_class_setting_iv_my_video, "field 'mIvMyVideo' and method 'onMyVideoClick'");
    target.mIvMyVideo = Utils.castView(view, R.id.liveui_group_class_setting_iv_my_video, "field 'mIvMyVideo'", ImageView.class);
    myVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyVideoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.liveui_group_class_setting_iv_my_audio, "field 'mIvMyAudio' and method 'onMyAudioClick'");
    target.mIvMyAudio = Utils.castView(view, R.id.liveui_group_class_setting_iv_my_audio, "field 'mIvMyAudio'", ImageView.class);
    myAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyAudioClick();
      }
    });
    // The help id is cast to LinearLayout to match the type of mLLHelp; a different view type in
    // the layout makes castView throw.
    view = Utils.findRequiredView(source, R.id.liveui_group_class_setting_iv_help, "field 'mLLHelp' and method 'onHelpClicked'");
    target.mLLHelp = Utils.castView(view, R.id.liveui_group_class_setting_iv_help, "field 'mLLHelp'", LinearLayout.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked();
      }
    });
    // The only view that gets a field and no listener, so the dialog can only show or hide it.
    target.cameraLayout = Utils.findRequiredView(source, R.id.ll_camera_switch, "field 'cameraLayout'");
    view = Utils.findRequiredView(source, R.id.liveui_group_class_setting_ll_right, "method 'onRlRightClicked'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlRightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.liveui_group_class_setting_rl_whole, "method 'onRlWholeClicked'");
    wholeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlWholeClicked();
      }
    });
  }

  /**
   * May run only once; a second call throws because target is already null. It nulls the dialog's
   * view fields and then detaches every listener, because each listener holds the dialog.
   */
  @Override
  @CallSuper
  public void unbind() {
    GroupClassSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvOtherAudio = null;
    target.mIvMyVideo = null;
    target.mIvMyAudio = null;
    target.mLLHelp = null;
    target.cameraLayout = null;

    otherAudioView.setOnClickListener(null);
    otherAudioView = null;
    myVideoView.setOnClickListener(null);
    myVideoView = null;
    myAudioView.setOnClickListener(null);
    myAudioView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    wholeView.setOnClickListener(null);
    wholeView = null;
  }
}
