/*
 * Connects a SmallClassDocumentFragment to the views in its layout: it looks up nineteen views by
 * id and assigns each one to a fragment field. Five of them get debounced click listeners that
 * call a matching no-argument fragment method: the web view, the doodle view, the lost-connection
 * text and the previous- and next-page arrows. All binding happens in the constructor. unbind
 * reverses it by nulling every field and removing the five listeners, and it can succeed only
 * once.
 */
package com.cytato.liveui.smallclass.widget;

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

public class SmallClassDocumentFragment_ViewBinding implements Unbinder {
  private SmallClassDocumentFragment target;

  /**
   * One reference per clickable view, held so unbind can clear its listener after the fragment's
   * field is already null.
   */
  private View webViewClickView;

  private View doodleClickView;

  private View lostConnClickView;

  private View prePageClickView;

  private View nextPageClickView;

  /**
   * source must be the root of the inflated layout. Every id below must exist under it, or the
   * lookup throws IllegalStateException naming the field; typed lookups also throw if the view has
   * a different class.
   */
  @UiThread
  public SmallClassDocumentFragment_ViewBinding(final SmallClassDocumentFragment target,
      View source) {
    this.target = target;

    View view;
    target.cflFragment = Utils.findRequiredViewAsType(source, R.id.cfl_fragment, "field 'cflFragment'", FrameLayout.class);
    // A view that is both a field and a click source is found once untyped and then cast, so the
    // listener goes on the same instance the field holds.
    view = Utils.findRequiredView(source, R.id.webview, "field 'webview' and method 'onWebClick'");
    target.webview = Utils.castView(view, R.id.webview, "field 'webview'", WcrWebView.class);
    webViewClickView = view;
    // These callbacks take no argument, unlike GatherModeController's page-arrow handlers, which
    // receive the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.doodle_view, "field 'doodleView' and method 'onDoodleClick'");
    target.doodleView = Utils.castView(view, R.id.doodle_view, "field 'doodleView'", ScribbleView.class);
    doodleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoodleClick();
      }
    });
    // The remaining typed lookups only assign fields. Players, watermark, title, laser pen and
    // similar views get no listener here.
    target.doodleControlBar = Utils.findRequiredViewAsType(source, R.id.doodle_control_bar, "field 'doodleControlBar'", ScribbleBarLayout.class);
    target.playerVideo = Utils.findRequiredViewAsType(source, R.id.player_video, "field 'playerVideo'", VideoPlayer.class);
    target.rlWatermark = Utils.findRequiredViewAsType(source, R.id.rl_watermark, "field 'rlWatermark'", RelativeLayout.class);
    target.playerVideoAI = Utils.findRequiredViewAsType(source, R.id.player_video_ai, "field 'playerVideoAI'", VideoPlayer.class);
    target.playerAudio = Utils.findRequiredViewAsType(source, R.id.player_audio, "field 'playerAudio'", AudioPlayer.class);
    // Bound as a plain View, so any view class with this id is accepted.
    target.whiteBoardView = Utils.findRequiredView(source, R.id.view_white_board, "field 'whiteBoardView'");
    target.ivTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'ivTitleIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.laserPen = Utils.findRequiredViewAsType(source, R.id.scribble_laser_pen, "field 'laserPen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_lost_connection, "field 'tvLostConnection' and method 'onLostConnClick'");
    target.tvLostConnection = Utils.castView(view, R.id.tv_lost_connection, "field 'tvLostConnection'", TextView.class);
    lostConnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLostConnClick();
      }
    });
    // Also a plain View with no type check, while the scribble view inside it must be a
    // ScribbleView.
    target.layoutHandWriter = Utils.findRequiredView(source, R.id.layout_hand_writer, "field 'layoutHandWriter'");
    target.viewHandWriter = Utils.findRequiredViewAsType(source, R.id.view_hand_writer, "field 'viewHandWriter'", ScribbleView.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    // Previous and next arrows call gotoPrePage and gotoNextPage. Debouncing ignores taps arriving
    // in quick succession.
    view = Utils.findRequiredView(source, R.id.iv_pre_page, "field 'ivPrePage' and method 'gotoPrePage'");
    target.ivPrePage = Utils.castView(view, R.id.iv_pre_page, "field 'ivPrePage'", ImageView.class);
    prePageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoPrePage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_page, "field 'ivNextPage' and method 'gotoNextPage'");
    target.ivNextPage = Utils.castView(view, R.id.iv_next_page, "field 'ivNextPage'", ImageView.class);
    nextPageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoNextPage();
      }
    });
    target.practiceMinWindow = Utils.findRequiredViewAsType(source, R.id.practice_window, "field 'practiceMinWindow'", PracticeMinWindow.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallClassDocumentFragment target = this.target;
    // Null marks an unbind that already ran. The check comes before anything is cleared, so a
    // repeated call throws without changing state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards every view field reads null, so fragment code that runs after unbind must check
    // these fields before use.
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
    target.layoutHandWriter = null;
    target.viewHandWriter = null;
    target.tvPage = null;
    target.ivPrePage = null;
    target.ivNextPage = null;
    target.practiceMinWindow = null;

    // Removing each listener drops the anonymous listener's captured reference to the fragment, so
    // the views no longer hold the fragment.
    webViewClickView.setOnClickListener(null);
    webViewClickView = null;
    doodleClickView.setOnClickListener(null);
    doodleClickView = null;
    lostConnClickView.setOnClickListener(null);
    lostConnClickView = null;
    prePageClickView.setOnClickListener(null);
    prePageClickView = null;
    nextPageClickView.setOnClickListener(null);
    nextPageClickView = null;
  }
}
