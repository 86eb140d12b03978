/*
 * Binds a fragment's layout views into its fields and wires three of them to click handlers, then
 * undoes all of it in unbind. The constructor looks up each id under the given root view, casts it
 * to the field's type and assigns it to the fragment. For the web view, the doodle view and the
 * lost-connection text, it also stores the view and attaches a listener that forwards to the
 * matching fragment method. unbind relies on those stored views to detach the listeners, and it
 * may run only once per binding.
 */
package com.cytato.liveui.groupclass.document;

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
import com.cytato.media.AudioPlayer;
import com.cytato.media.VideoPlayer;
import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.view.ScribbleBarLayout;

public class GroupClassDocumentFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private GroupClassDocumentFragment target;

  /**
   * Kept only so unbind can detach the click listener set on this view; the same holds for the two
   * fields below.
   */
  private View webviewClickView;

  private View doodleViewClickView;

  private View lostConnectionClickView;

  @UiThread
  public GroupClassDocumentFragment_ViewBinding(final GroupClassDocumentFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the fragment field, remembered
    // for unbind and then given its listener.
    View view;
    // Required lookups fail during binding if the layout lacks the id or the view has another
    // type, so the fragment never keeps a null field.
    target.cflFragment = Utils.findRequiredViewAsType(source, R.id.cfl_fragment, "field 'cflFragment'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.webview, "field 'webview' and method 'onWebClick'");
    target.webview = Utils.castView(view, R.id.webview, "field 'webview'", WcrWebView.class);
    webviewClickView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call
    // onWebClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.doodle_view, "field 'doodleView' and method 'onDoodleClick'");
    target.doodleView = Utils.castView(view, R.id.doodle_view, "field 'doodleView'", ScribbleView.class);
    doodleViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoodleClick();
      }
    });
    target.doodleControlBar = Utils.findRequiredViewAsType(source, R.id.doodle_control_bar, "field 'doodleControlBar'", ScribbleBarLayout.class);
    target.playerVideo = Utils.findRequiredViewAsType(source, R.id.player_video, "field 'playerVideo'", VideoPlayer.class);
    target.rlWatermark = Utils.findRequiredViewAsType(source, R.id.rl_watermark, "field 'rlWatermark'", RelativeLayout.class);
    target.playerVideoAI = Utils.findRequiredViewAsType(source, R.id.player_video_ai, "field 'playerVideoAI'", VideoPlayer.class);
    target.playerAudio = Utils.findRequiredViewAsType(source, R.id.player_audio, "field 'playerAudio'", AudioPlayer.class);
    // Bound as a plain View, so unlike the lookups around it there is no type cast.
    target.whiteBoardView = Utils.findRequiredView(source, R.id.view_white_board, "field 'whiteBoardView'");
    target.ivTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'ivTitleIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.laserPen = Utils.findRequiredViewAsType(source, R.id.scribble_laser_pen, "field 'laserPen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_lost_connection, "field 'tvLostConnection' and method 'onLostConnClick'");
    target.tvLostConnection = Utils.castView(view, R.id.tv_lost_connection, "field 'tvLostConnection'", TextView.class);
    lostConnectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLostConnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupClassDocumentFragment target = this.target;
    // Checking first and then clearing target makes a second unbind throw instead of silently
    // dereferencing null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Each anonymous listener captures the fragment, so it is removed here; otherwise the views
    // would keep the fragment reachable after unbinding.
    webviewClickView.setOnClickListener(null);
    webviewClickView = null;
    doodleViewClickView.setOnClickListener(null);
    doodleViewClickView = null;
    lostConnectionClickView.setOnClickListener(null);
    lostConnectionClickView = null;
  }
}
