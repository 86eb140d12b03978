/*
 * Looks up each required child view of a DocumentFragment's root by resource id, checks its type,
 * and stores it in the fragment's fields. It also wires debounced click listeners on the web view,
 * the scribble view and the lost-connection text, so taps call onWebClick, onDoodleClick and
 * onLostConnClick. The constructor needs the fragment's view tree to exist already. unbind
 * reverses the binding by nulling every field and detaching the three listeners, and calling it a
 * second time throws. Utils.findRequiredView throws when an id is absent, so the layout must
 * contain every id used here.
 */
package com.cytato.liveui.one2one.document;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.liveui.R;
import com.cytato.liveui.view.PracticeMinWindow;
import com.cytato.media.AudioPlayer;
import com.cytato.media.VideoPlayer;
import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.view.ScribbleBarLayout;

public class DocumentFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being populated; unbind sets this to null, which is how a repeated unbind is detected
   * and rejected.
   */
  private DocumentFragment target;

  /**
   * Views that received click listeners are kept so unbind can detach the listeners even after the
   * fragment's own fields are cleared.
   */
  private View webviewClickable;
  private View doodleViewClickable;
  private View lostConnClickable;

  @UiThread
  public DocumentFragment_ViewBinding(final DocumentFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source, and castView throws if the view is
    // not of the requested class. The description string only appears in those error messages.
    view = Utils.findRequiredView(source, R.id.cfl_fragment, "field 'cflFragment'");
    target.cflFragment = Utils.castView(view, R.id.cfl_fragment, "field 'cflFragment'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.webview, "field 'webview' and method 'onWebClick'");
    target.webview = Utils.castView(view, R.id.webview, "field 'webview'", WcrWebView.class);
    webviewClickable = view;
    // The debouncing listener ignores further clicks until the main thread has processed the
    // first, so a fast double tap invokes onWebClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWebClick();
      }
    });
    // The scribble view gets the same debounced click handling, routed to onDoodleClick.
    view = Utils.findRequiredView(source, R.id.doodle_view, "field 'doodleView' and method 'onDoodleClick'");
    target.doodleView = Utils.castView(view, R.id.doodle_view, "field 'doodleView'", ScribbleView.class);
    doodleViewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDoodleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.doodle_control_bar, "field 'doodleControlBar'");
    target.doodleControlBar = Utils.castView(view, R.id.doodle_control_bar, "field 'doodleControlBar'", ScribbleBarLayout.class);
    view = Utils.findRequiredView(source, R.id.player_video, "field 'playerVideo'");
    target.playerVideo = Utils.castView(view, R.id.player_video, "field 'playerVideo'", VideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.rl_watermark, "field 'rlWatermark'");
    target.rlWatermark = Utils.castView(view, R.id.rl_watermark, "field 'rlWatermark'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.player_video_ai, "field 'playerVideoAI'");
    target.playerVideoAI = Utils.castView(view, R.id.player_video_ai, "field 'playerVideoAI'", VideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.player_audio, "field 'playerAudio'");
    target.playerAudio = Utils.castView(view, R.id.player_audio, "field 'playerAudio'", AudioPlayer.class);
    // The white board is stored as a plain View, so no type check is applied to it.
    view = Utils.findRequiredView(source, R.id.view_white_board, "field 'whiteBoardView'");
    target.whiteBoardView = view;
    view = Utils.findRequiredView(source, R.id.iv_title_icon, "field 'ivTitleIcon'");
    target.ivTitleIcon = Utils.castView(view, R.id.iv_title_icon, "field 'ivTitleIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scribble_laser_pen, "field 'laserPen'");
    target.laserPen = Utils.castView(view, R.id.scribble_laser_pen, "field 'laserPen'", ImageView.class);
    // This text view is both stored and made clickable, routing taps to onLostConnClick.
    view = Utils.findRequiredView(source, R.id.tv_lost_connection, "field 'tvLostConnection' and method 'onLostConnClick'");
    target.tvLostConnection = Utils.castView(view, R.id.tv_lost_connection, "field 'tvLostConnection'", TextView.class);
    lostConnClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLostConnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.practice_window, "field 'practiceMinWindow'");
    target.practiceMinWindow = Utils.castView(view, R.id.practice_window, "field 'practiceMinWindow'", PracticeMinWindow.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DocumentFragment target = this.target;
    // A second unbind fails fast instead of silently running the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer refers to the fragment once unbinding
    // starts.
    this.target = null;

    target.cflFragment = null;
    target.webview = null;
    target.doodleView = null;
    target.doodleControlBar = null;
    target.playerVideo = null;
    target.rlWatermark = null;
    target.playerVideoAI = null;
    target.playerAudio = null;
    target.whiteBoardView = null;
    target.ivTitleIcon = null;
    target.tvTitle = null;
    target.laserPen = null;
    target.tvLostConnection = null;
    target.practiceMinWindow = null;

    // Removing listeners drops the anonymous handlers, each of which references the fragment, from
    // views that may outlive this binding.
    webviewClickable.setOnClickListener(null);
    webviewClickable = null;
    doodleViewClickable.setOnClickListener(null);
    doodleViewClickable = null;
    lostConnClickable.setOnClickListener(null);
    lostConnClickable = null;
  }
}
