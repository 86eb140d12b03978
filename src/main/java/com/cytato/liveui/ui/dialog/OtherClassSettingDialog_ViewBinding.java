/*
 * Connects OtherClassSettingDialog to its inflated layout. The constructor looks up each required
 * view by id, stores the typed views in the dialog's package-visible fields, and attaches
 * debounced click listeners that call the dialog's handler methods. It keeps its own references to
 * the clickable views so that unbind() can detach their listeners later. The dialog gets this
 * binder through ButterKnife.bind in onCreateView; after unbind() the dialog's view fields are
 * null, so no dialog code that touches them may run afterwards.
 */
package com.cytato.liveui.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytato.liveui.R;

public class OtherClassSettingDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); a second unbind() is detected through it.
   */
  private OtherClassSettingDialog target;

  /**
   * Clickable views held only so unbind() can remove their listeners; for rl_right and rl_whole
   * these are the only references, since the dialog has no fields for them.
   */
  private View videoChatSwitchView;

  private View cameraSwitchView;

  private View audioSwitchView;

  private View eyeModeView;

  private View questionBtnView;

  private View rlWholeView;

  private View rlRightView;

  @UiThread
  public OtherClassSettingDialog_ViewBinding(final OtherClassSettingDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that names the field and method from the description
    // string when the id is missing; castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_video_chat_switch_btn, "field 'ivVideoChatSwitchBtn' and method 'onIvVideoChatSwitchBtnClicked'");
    target.ivVideoChatSwitchBtn = Utils.castView(view, R.id.iv_video_chat_switch_btn, "field 'ivVideoChatSwitchBtn'", ImageView.class);
    videoChatSwitchView = view;
    // Clicks go through a debounced listener, which drops rapid repeat clicks until the main
    // thread runs its next queued task.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvVideoChatSwitchBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera_switch_btn, "field 'ivCameraSwitchBtn' and method 'onIvCameraSwitchBtnClicked'");
    target.ivCameraSwitchBtn = Utils.castView(view, R.id.iv_camera_switch_btn, "field 'ivCameraSwitchBtn'", ImageView.class);
    cameraSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvCameraSwitchBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_audio_switch_btn, "field 'ivAudioSwitchBtn' and method 'onIvAudioSwitchBtnClicked'");
    target.ivAudioSwitchBtn = Utils.castView(view, R.id.iv_audio_switch_btn, "field 'ivAudioSwitchBtn'", ImageView.class);
    audioSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvAudioSwitchBtnClicked();
      }
    });
    target.tvWindowName = Utils.findRequiredViewAsType(source, R.id.tv_window_name, "field 'tvWindowName'", TextView.class);
    // Bound as plain View without a cast, matching the dialog's View-typed fields, which it uses
    // only to change visibility.
    target.audioLayout = Utils.findRequiredView(source, R.id.ll_audio_switch, "field 'audioLayout'");
    target.cameraLayout = Utils.findRequiredView(source, R.id.ll_camera_switch, "field 'cameraLayout'");
    view = Utils.findRequiredView(source, R.id.iv_eye_mode, "field 'ivEyeMode' and method 'onIvEyeModeClicked'");
    target.ivEyeMode = Utils.castView(view, R.id.iv_eye_mode, "field 'ivEyeMode'", ImageView.class);
    eyeModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvEyeModeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_question_btn, "field 'mTvHelp' and method 'onTvQuestionBtnClicked'");
    target.mTvHelp = Utils.castView(view, R.id.tv_question_btn, "field 'mTvHelp'", TextView.class);
    questionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvQuestionBtnClicked();
      }
    });
    // Bound only for its click handler; no dialog field receives this view.
    view = Utils.findRequiredView(source, R.id.rl_right, "method 'onRlRightClicked'");
    rlRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlRightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_whole, "method 'onRlWholeClicked'");
    rlWholeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlWholeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherClassSettingDialog target = this.target;
    // Throws on a second call because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field that the constructor set on the dialog.
    target.ivVideoChatSwitchBtn = null;
    target.ivCameraSwitchBtn = null;
    target.ivAudioSwitchBtn = null;
    target.tvWindowName = null;
    target.audioLayout = null;
    target.cameraLayout = null;
    target.ivEyeMode = null;
    target.mTvHelp = null;

    // Each listener is detached before its reference is dropped, so a later click cannot call into
    // the unbound dialog.
    videoChatSwitchView.setOnClickListener(null);
    videoChatSwitchView = null;
    cameraSwitchView.setOnClickListener(null);
    cameraSwitchView = null;
    audioSwitchView.setOnClickListener(null);
    audioSwitchView = null;
    eyeModeView.setOnClickListener(null);
    eyeModeView = null;
    questionBtnView.setOnClickListener(null);
    questionBtnView = null;
    rlRightView.setOnClickListener(null);
    rlRightView = null;
    rlWholeView.setOnClickListener(null);
    rlWholeView = null;
  }
}
