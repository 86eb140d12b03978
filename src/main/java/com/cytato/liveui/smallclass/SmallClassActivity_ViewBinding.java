/*
 * Connects a class-screen activity to the views in its window: it fills the activity's fields by
 * resource id and routes three clickable views to the activity's handler methods. The lookups
 * happen in the constructor, and each missing or mistyped view throws at once. The views that
 * carry click listeners are also stored in this object, because `unbind` first nulls every
 * activity field and then needs those views to detach their listeners. One of them, the close
 * button, has no activity field at all. After `unbind`, the binding cannot be reused.
 */
package com.cytato.liveui.smallclass;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.cytato.chat.ui.ChatView;
import com.cytato.livecore.interaction.InteractView;
import com.cytato.liveui.R;
import com.cytato.liveui.smallclass.widget.HandUpView;
import com.cytato.liveui.smallclass.widget.TopWindowArea;
import com.cytato.liveui.ui.dialog.SmallClassGroupRankPage;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.DiceView;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.ResponderView;
import com.cytato.liveui.view.SmallClassOnlineTestView;
import com.cytato.liveui.view.TimerView;

public class SmallClassActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. When it is null, `unbind` has already run and a second call is rejected.
   */
  private SmallClassActivity target;

  /**
   * This field and the next two keep the clickable views reachable after `unbind` has cleared the
   * activity's fields.
   */
  private View fullScreenSwitchView;

  private View groupRankView;

  private View closeView;

  @UiThread
  public SmallClassActivity_ViewBinding(SmallClassActivity target) {
    // Searches from the window's decor view, so any view in the activity's content, including
    // `setContentView` layouts, can be found. The content must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallClassActivity_ViewBinding(final SmallClassActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from `source` or the view is not of the
    // stated class. The quoted description only appears in that error.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.container, "field 'mRootView'", ConstraintLayout.class);
    target.mTopWindowAreaRl = Utils.findRequiredViewAsType(source, R.id.top_window_layout, "field 'mTopWindowAreaRl'", TopWindowArea.class);
    target.mPPTContainer = Utils.findRequiredViewAsType(source, R.id.ppt_fragment_container, "field 'mPPTContainer'", FrameLayout.class);
    target.mDiceView = Utils.findRequiredViewAsType(source, R.id.item_dice, "field 'mDiceView'", DiceView.class);
    target.mTimerView = Utils.findRequiredViewAsType(source, R.id.item_timer, "field 'mTimerView'", TimerView.class);
    target.mResponderTv = Utils.findRequiredViewAsType(source, R.id.responder_tv, "field 'mResponderTv'", ResponderView.class);
    target.mOnlineTestView = Utils.findRequiredViewAsType(source, R.id.online_test_view, "field 'mOnlineTestView'", SmallClassOnlineTestView.class);
    target.mHandUpView = Utils.findRequiredViewAsType(source, R.id.hand_up_container_ll, "field 'mHandUpView'", HandUpView.class);
    target.gatherModeView = Utils.findRequiredView(source, R.id.layout_gather_mode, "field 'gatherModeView'");
    target.mChatImageBt = Utils.findRequiredViewAsType(source, R.id.chat_iv, "field 'mChatImageBt'", ImageView.class);
    target.mChatMsgCount = Utils.findRequiredViewAsType(source, R.id.chat_message_count_tv, "field 'mChatMsgCount'", TextView.class);
    target.mChatViewContainer = Utils.findRequiredViewAsType(source, R.id.chat_view_container, "field 'mChatViewContainer'", FrameLayout.class);
    target.mChatView = Utils.findRequiredViewAsType(source, R.id.chat_webview, "field 'mChatView'", ChatView.class);
    target.mChatInputEt = Utils.findRequiredViewAsType(source, R.id.edit_text_chat, "field 'mChatInputEt'", EditText.class);
    target.mChatTakePhotoBt = Utils.findRequiredViewAsType(source, R.id.input_dialog_take_photo_bt, "field 'mChatTakePhotoBt'", ImageView.class);
    target.mChatSendBt = Utils.findRequiredView(source, R.id.text_btn_send, "field 'mChatSendBt'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mTitleBar'", ClassTitleBar.class);
    target.mHelpView = Utils.findRequiredViewAsType(source, R.id.layout_help, "field 'mHelpView'", HelpView.class);
    target.mChangeServiceBg = Utils.findRequiredViewAsType(source, R.id.change_stream_service, "field 'mChangeServiceBg'", FrameLayout.class);
    target.viewFakeDoc = Utils.findRequiredView(source, R.id.fake_doc, "field 'viewFakeDoc'");
    target.viewFakeBoard = Utils.findRequiredView(source, R.id.fake_board, "field 'viewFakeBoard'");
    target.interactView = Utils.findRequiredViewAsType(source, R.id.interactView, "field 'interactView'", InteractView.class);
    // One lookup supplies both the field and the click wiring. The field is declared as a plain
    // `View`, so no type cast is made here.
    view = Utils.findRequiredView(source, R.id.smallclass_full_screen_switch_iv, "field 'mFullScreenSwitchIv' and method 'onFullScreenSwitchClick'");
    target.mFullScreenSwitchIv = view;
    fullScreenSwitchView = view;
    // The debouncing listener filters rapid repeat taps before it calls `onFullScreenSwitchClick`.
    // Because the anonymous listener holds `target`, it has to be removed in `unbind` to release
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFullScreenSwitchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_rank_iv, "field 'mGroupRankIv' and method 'onGroupIvClick'");
    target.mGroupRankIv = view;
    groupRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGroupIvClick();
      }
    });
    target.mGroupPage = Utils.findRequiredViewAsType(source, R.id.group_rank_page, "field 'mGroupPage'", SmallClassGroupRankPage.class);
    target.zoomableLayout = Utils.findRequiredViewAsType(source, R.id.layout_zoomable, "field 'zoomableLayout'", GestureFrameLayout.class);
    // The close button is bound to a method only, with no activity field. `closeView` is therefore
    // the only reference this code keeps to it for later listener removal.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallClassActivity target = this.target;
    // A second `unbind` fails here. Nulling `this.target` first means the binding counts as
    // cleared even if a later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the view hierarchy be collected along with the activity. Code
    // that reads these fields after `unbind` will see null.
    target.mRootView = null;
    target.mTopWindowAreaRl = null;
    target.mPPTContainer = null;
    target.mDiceView = null;
    target.mTimerView = null;
    target.mResponderTv = null;
    target.mOnlineTestView = null;
    target.mHandUpView = null;
    target.gatherModeView = null;
    target.mChatImageBt = null;
    target.mChatMsgCount = null;
    target.mChatViewContainer = null;
    target.mChatView = null;
    target.mChatInputEt = null;
    target.mChatTakePhotoBt = null;
    target.mChatSendBt = null;
    target.mTitleBar = null;
    target.mHelpView = null;
    target.mChangeServiceBg = null;
    target.viewFakeDoc = null;
    target.viewFakeBoard = null;
    target.interactView = null;
    target.mFullScreenSwitchIv = null;
    target.mGroupRankIv = null;
    target.mGroupPage = null;
    target.zoomableLayout = null;

    // The three listeners are detached through the saved views, because
    // `target.mFullScreenSwitchIv` and `target.mGroupRankIv` are already null and the close button
    // never had a field.
    fullScreenSwitchView.setOnClickListener(null);
    fullScreenSwitchView = null;
    groupRankView.setOnClickListener(null);
    groupRankView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
