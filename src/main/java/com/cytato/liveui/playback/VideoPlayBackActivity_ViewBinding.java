/*
 * Binds the playback activity's widgets into its fields by resource id, checking each view's type.
 * Every lookup is required, so a layout missing any id throws during binding. No click listeners
 * are attached here. unbind only nulls the fields, and a second call throws.
 */
package com.cytato.liveui.playback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytato.liveui.R;
import com.cytato.liveui.playback.view.VideoPlayBackPlayer;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.PlayBackClassTitleBar;

public class VideoPlayBackActivity_ViewBinding implements Unbinder {
  /**
   * Activity being populated; nulled by unbind to mark the bindings as cleared.
   */
  private VideoPlayBackActivity target;

  @UiThread
  public VideoPlayBackActivity_ViewBinding(VideoPlayBackActivity target) {
    // Uses the window's decor view as the lookup root, so it must run after the activity's content
    // view has been set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayBackActivity_ViewBinding(VideoPlayBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, and castView throws on a
    // type mismatch.
    view = Utils.findRequiredView(source, R.id.prepare_hint_tv, "field 'mPrepareHintTv'");
    target.mPrepareHintTv = Utils.castView(view, R.id.prepare_hint_tv, "field 'mPrepareHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.prapare_replay_icon_iv, "field 'mPrepareReplayIv'");
    target.mPrepareReplayIv = Utils.castView(view, R.id.prapare_replay_icon_iv, "field 'mPrepareReplayIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fc_course_prapare_layout, "field 'mCoursePrepareLayout'");
    target.mCoursePrepareLayout = Utils.castView(view, R.id.fc_course_prapare_layout, "field 'mCoursePrepareLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.replay_video_drawerLayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = Utils.castView(view, R.id.replay_video_drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.replay_helpview, "field 'mHelpView'");
    target.mHelpView = Utils.castView(view, R.id.replay_helpview, "field 'mHelpView'", HelpView.class);
    view = Utils.findRequiredView(source, R.id.playback_title, "field 'mTitleBar'");
    target.mTitleBar = Utils.castView(view, R.id.playback_title, "field 'mTitleBar'", PlayBackClassTitleBar.class);
    view = Utils.findRequiredView(source, R.id.player_playback, "field 'mPlayer'");
    target.mPlayer = Utils.castView(view, R.id.player_playback, "field 'mPlayer'", VideoPlayBackPlayer.class);
    view = Utils.findRequiredView(source, R.id.tv_switch_line, "field 'tvSwitchLine'");
    target.tvSwitchLine = Utils.castView(view, R.id.tv_switch_line, "field 'tvSwitchLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_eye_mode, "field 'tvEyeMode'");
    target.tvEyeMode = Utils.castView(view, R.id.tv_eye_mode, "field 'tvEyeMode'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    VideoPlayBackActivity target = this.target;
    // Rejects a second unbind rather than clearing an already-cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding holds no activity reference from here on.
    this.target = null;

    target.mPrepareHintTv = null;
    target.mPrepareReplayIv = null;
    target.mCoursePrepareLayout = null;
    target.mDrawerLayout = null;
    target.mHelpView = null;
    target.mTitleBar = null;
    target.mPlayer = null;
    target.tvSwitchLine = null;
    target.tvEyeMode = null;
  }
}
