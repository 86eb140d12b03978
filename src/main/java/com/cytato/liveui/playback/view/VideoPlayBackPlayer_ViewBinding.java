/*
 * Binds the child views of a playback player view to its fields and wires three of them to click
 * handlers, using ButterKnife's Unbinder contract. The constructor looks up every view by resource
 * id and fails fast if any is missing or has the wrong type. Three clickable views are kept in
 * this object's own fields so their listeners can still be removed after the player's fields are
 * cleared. A binding is meant to be constructed once and unbound once; `unbind` then drops all
 * view references held by the player.
 */
package com.cytato.liveui.playback.view;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.liveui.R;

public class VideoPlayBackPlayer_ViewBinding implements Unbinder {
  /**
   * The bound player; it is set to null by `unbind`, and that null marks the binding as already
   * cleared.
   */
  private VideoPlayBackPlayer target;

  /**
   * Kept here rather than read back from the player, because `unbind` nulls the player's field
   * before it detaches this view's click listener.
   */
  private View playSeedView;

  private View bigClassWaterMarkView;

  private View classWaterMarkView;

  /**
   * Uses the player itself as the search root, so only views inside the player's own hierarchy are
   * found; this works because the player is passed where a `View` is expected.
   */
  @UiThread
  public VideoPlayBackPlayer_ViewBinding(VideoPlayBackPlayer target) {
    this(target, target);
  }

  @UiThread
  public VideoPlayBackPlayer_ViewBinding(final VideoPlayBackPlayer target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from `source` or the view is not of the
    // given class. The quoted text only names the field in that error message.
    target.mReplayVideoViewOld = Utils.findRequiredViewAsType(source, R.id.replay_vedio_view_old, "field 'mReplayVideoViewOld'", TextureView.class);
    target.mReplayVideoViewNew = Utils.findRequiredViewAsType(source, R.id.replay_vedio_view_new, "field 'mReplayVideoViewNew'", TextureView.class);
    target.mReplayBarLayout = Utils.findRequiredViewAsType(source, R.id.replay_controlbar_layout_new, "field 'mReplayBarLayout'", LinearLayout.class);
    target.mReplayHintIv = Utils.findRequiredViewAsType(source, R.id.fc_replay_hint_tv, "field 'mReplayHintIv'", TextView.class);
    target.mIvReplayStart = Utils.findRequiredViewAsType(source, R.id.fc_replay_start_iv_new, "field 'mIvReplayStart'", ImageView.class);
    target.mTvReplayTime = Utils.findRequiredViewAsType(source, R.id.fc_replay_time_tv_new, "field 'mTvReplayTime'", TextView.class);
    target.mReplayProcessSeekBar = Utils.findRequiredViewAsType(source, R.id.replay_process_seekbar_new, "field 'mReplayProcessSeekBar'", SeekBar.class);
    target.mTvReplayTimeTotal = Utils.findRequiredViewAsType(source, R.id.fc_replay_timetotal_tv_new, "field 'mTvReplayTimeTotal'", TextView.class);
    target.mTextViewSelectLines = Utils.findRequiredViewAsType(source, R.id.play_back_line_new, "field 'mTextViewSelectLines'", TextView.class);
    target.mTeacherAndChatContainer = Utils.findRequiredViewAsType(source, R.id.ll_teacher_and_chat, "field 'mTeacherAndChatContainer'", LinearLayout.class);
    // A single lookup serves both the field and the click handler, so the error text names both.
    // `castView` then checks the type of the view already found.
    view = Utils.findRequiredView(source, R.id.play_back_play_seed, "field 'mTvPlaySeed' and method 'setPlaySeed'");
    target.mTvPlaySeed = Utils.castView(view, R.id.play_back_play_seed, "field 'mTvPlaySeed'", TextView.class);
    playSeedView = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap does not call
    // `setPlaySeed` twice. The anonymous listener holds the player, which is one reason it must be
    // detached in `unbind`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setPlaySeed();
      }
    });
    target.mIvWaterMark = Utils.findRequiredViewAsType(source, R.id.iv_water_mark, "field 'mIvWaterMark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.big_class_water_mark, "field 'mWebBigClassWaterMark' and method 'clickBigWebWaterMark'");
    target.mWebBigClassWaterMark = Utils.castView(view, R.id.big_class_water_mark, "field 'mWebBigClassWaterMark'", WcrWebView.class);
    bigClassWaterMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBigWebWaterMark();
      }
    });
    view = Utils.findRequiredView(source, R.id.class_water_mark, "field 'mWebClassWaterMark' and method 'clickWebWaterMark'");
    target.mWebClassWaterMark = Utils.castView(view, R.id.class_water_mark, "field 'mWebClassWaterMark'", WcrWebView.class);
    classWaterMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickWebWaterMark();
      }
    });
    // Bound as a plain `View` with no type check, so any view type at this id is accepted.
    target.mRootView = Utils.findRequiredView(source, R.id.class_root_view, "field 'mRootView'");
    target.gestureLayout = Utils.findRequiredViewAsType(source, R.id.gesture_layout, "field 'gestureLayout'", VideoGestureLayout.class);
    target.layoutLabel = Utils.findRequiredView(source, R.id.layout_label, "field 'layoutLabel'");
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayBackPlayer target = this.target;
    // Calling `unbind` a second time throws here. The target is cleared before the fields, so the
    // binding counts as cleared from this point on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReplayVideoViewOld = null;
    target.mReplayVideoViewNew = null;
    target.mReplayBarLayout = null;
    target.mReplayHintIv = null;
    target.mIvReplayStart = null;
    target.mTvReplayTime = null;
    target.mReplayProcessSeekBar = null;
    target.mTvReplayTimeTotal = null;
    target.mTextViewSelectLines = null;
    target.mTeacherAndChatContainer = null;
    target.mTvPlaySeed = null;
    target.mIvWaterMark = null;
    target.mWebBigClassWaterMark = null;
    target.mWebClassWaterMark = null;
    target.mRootView = null;
    target.gestureLayout = null;
    target.layoutLabel = null;
    target.tvCurrentTime = null;
    target.tvDuration = null;

    // Listeners are removed through the saved views, since the player's fields were set to null
    // above; this drops the listeners' references to the player.
    playSeedView.setOnClickListener(null);
    playSeedView = null;
    bigClassWaterMarkView.setOnClickListener(null);
    bigClassWaterMarkView = null;
    classWaterMarkView.setOnClickListener(null);
    classWaterMarkView = null;
  }
}
