/*
 * Finds the views of GroupClassRoomActivity's layout, stores them in the activity's fields and
 * attaches three click handlers that call activity methods. The constructor does every lookup at
 * once. Each required lookup throws when the id is absent or the view has a different type, so the
 * layout and the field types must agree. unbind() reverses this: it nulls every field, clears the
 * three listeners and may run only once. The three clickable views are kept in fields only so that
 * unbind can detach them.
 */
package com.cytato.liveui.groupclass;

import android.view.View;
import android.view.ViewGroup;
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

import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.interaction.InteractionWebView;
import com.cytato.liveui.R;
import com.cytato.liveui.groupclass.widget.GroupHandUpView;
import com.cytato.liveui.groupclass.widget.GroupTopWindowArea;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.DiceView;
import com.cytato.liveui.view.GroupClassOnlineTestView;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.NewDragViewLimit;
import com.cytato.liveui.view.ResponderView;
import com.cytato.liveui.view.TimerView;

/**
 * Follows Butterknife's Unbinder contract: bind in the constructor, release in unbind.
 */
public class GroupClassRoomActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind. A null value means the bindings have
   * already been released.
   */
  private GroupClassRoomActivity target;

  /**
   * Kept only so that unbind can remove the listener attached in the constructor. The next two
   * fields exist for the same reason.
   */
  private View goneTeacherAreaView;
  private View showTeacherAreaView;
  private View fullScreenSwitchView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set
   * before this runs, or the required lookups fail.
   */
  @UiThread
  public GroupClassRoomActivity_ViewBinding(GroupClassRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. A view that does not contain this layout makes the
   * first required lookup throw.
   */
  @UiThread
  public GroupClassRoomActivity_ViewBinding(final GroupClassRoomActivity target, View source) {
    this.target = target;

    // This one local is reused for each clickable view, so that the view can be cast into its
    // field and also given a listener.
    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.group_class_container, "field 'mRootView'", ViewGroup.class);
    target.mLayoutPPTRootView = Utils.findRequiredViewAsType(source, R.id.group_class_container_in, "field 'mLayoutPPTRootView'", ConstraintLayout.class);
    target.mPPTContainer = Utils.findRequiredViewAsType(source, R.id.group_class_ppt_fragment_container, "field 'mPPTContainer'", FrameLayout.class);
    target.mRtmpView = Utils.findRequiredViewAsType(source, R.id.group_class_full_screen_rtmp_view, "field 'mRtmpView'", FrameLayout.class);
    target.mIvRtmpBg = Utils.findRequiredViewAsType(source, R.id.group_class_full_screen_rtmp_iv, "field 'mIvRtmpBg'", ImageView.class);
    target.mFullScreenArea = Utils.findRequiredViewAsType(source, R.id.group_class_go_platform_full_screen_fl, "field 'mFullScreenArea'", FrameLayout.class);
    target.mGoPlatformContainerRl = Utils.findRequiredViewAsType(source, R.id.group_class_go_platform_stream_container, "field 'mGoPlatformContainerRl'", ViewGroup.class);
    target.mFLTeacherVideoArea = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_fl_teacher_local_video_area, "field 'mFLTeacherVideoArea'", FrameLayout.class);
    // The element at this id must be a NewDragViewLimit or a subclass of it, or the typed lookup
    // throws.
    target.mDragView = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_moveview_teacher_local_video_area, "field 'mDragView'", NewDragViewLimit.class);
    target.mFLTeacherVideoParent = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_fl_moveview_teacher, "field 'mFLTeacherVideoParent'", FrameLayout.class);
    target.mFLTeacherVideo = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_fl_teacher_video, "field 'mFLTeacherVideo'", FrameLayout.class);
    target.mIvTeacherBg = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_iv_bg, "field 'mIvTeacherBg'", ImageView.class);
    target.mTvTeacherBg = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_tv_bg, "field 'mTvTeacherBg'", TextView.class);
    target.mIvTeacherName = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_tv_name, "field 'mIvTeacherName'", TextView.class);
    // The view is found untyped first and then cast, because the same View also needs a listener.
    // The description names both the field and the method so that a failure points at both.
    view = Utils.findRequiredView(source, R.id.group_class_teacher_iv_gone, "field 'mIvTeacherGone' and method 'goneTeacherArea'");
    target.mIvTeacherGone = Utils.castView(view, R.id.group_class_teacher_iv_gone, "field 'mIvTeacherGone'", ImageView.class);
    goneTeacherAreaView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so goneTeacherArea is not run twice
    // for one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goneTeacherArea();
      }
    });
    target.mIvTeacherOffline = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_img_user_offline, "field 'mIvTeacherOffline'", ImageView.class);
    target.mOnlineTestView = Utils.findRequiredViewAsType(source, R.id.group_class_online_test_view, "field 'mOnlineTestView'", GroupClassOnlineTestView.class);
    target.mDiceView = Utils.findRequiredViewAsType(source, R.id.group_class_item_dice, "field 'mDiceView'", DiceView.class);
    target.mResponderTv = Utils.findRequiredViewAsType(source, R.id.group_class_responder_tv, "field 'mResponderTv'", ResponderView.class);
    target.mTimerView = Utils.findRequiredViewAsType(source, R.id.group_class_item_timer, "field 'mTimerView'", TimerView.class);
    target.mTopWindowAreaRl = Utils.findRequiredViewAsType(source, R.id.group_class_top_window_layout, "field 'mTopWindowAreaRl'", GroupTopWindowArea.class);
    // The same pattern as above, for the button that calls showTeacherArea.
    view = Utils.findRequiredView(source, R.id.group_class_iv_teacher_video_show, "field 'mIvShowTeacherVideo' and method 'showTeacherArea'");
    target.mIvShowTeacherVideo = Utils.castView(view, R.id.group_class_iv_teacher_video_show, "field 'mIvShowTeacherVideo'", ImageView.class);
    showTeacherAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTeacherArea();
      }
    });
    target.mIvRanking = Utils.findRequiredViewAsType(source, R.id.group_class_iv_ranking, "field 'mIvRanking'", ImageView.class);
    target.mHandUpView = Utils.findRequiredViewAsType(source, R.id.group_class_hand_up_container_ll, "field 'mHandUpView'", GroupHandUpView.class);
    // The id group_classt_iv_chat is used as it stands. It must match the layout id exactly or the
    // lookup throws.
    target.mIvChat = Utils.findRequiredViewAsType(source, R.id.group_classt_iv_chat, "field 'mIvChat'", ImageView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    // The same pattern again, for the switch that calls fullScreenSwitch.
    view = Utils.findRequiredView(source, R.id.group_class_iv_full_screen_switch, "field 'mIvFullScreenSwitch' and method 'fullScreenSwitch'");
    target.mIvFullScreenSwitch = Utils.castView(view, R.id.group_class_iv_full_screen_switch, "field 'mIvFullScreenSwitch'", ImageView.class);
    fullScreenSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullScreenSwitch();
      }
    });
    target.mTvChatMsgCount = Utils.findRequiredViewAsType(source, R.id.group_class_tv_chat_message_count, "field 'mTvChatMsgCount'", TextView.class);
    target.mFLChatViewContainer = Utils.findRequiredViewAsType(source, R.id.group_class_chat_view_container, "field 'mFLChatViewContainer'", FrameLayout.class);
    // The chat widgets use ids without the group_class_ prefix, but they are still searched only
    // under source.
    target.mChatView = Utils.findRequiredViewAsType(source, R.id.chat_webview, "field 'mChatView'", ChatView.class);
    target.mChatInputEt = Utils.findRequiredViewAsType(source, R.id.edit_text_chat, "field 'mChatInputEt'", EditText.class);
    target.mChatTakePhotoBt = Utils.findRequiredViewAsType(source, R.id.input_dialog_take_photo_bt, "field 'mChatTakePhotoBt'", ImageView.class);
    // mChatSendBt is bound as a plain View with no cast, so any view type at text_btn_send fits.
    target.mChatSendBt = Utils.findRequiredView(source, R.id.text_btn_send, "field 'mChatSendBt'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.group_class_layout_title, "field 'mTitleBar'", ClassTitleBar.class);
    target.mHelpView = Utils.findRequiredViewAsType(source, R.id.group_class_layout_help, "field 'mHelpView'", HelpView.class);
    target.mFLChangeServiceBg = Utils.findRequiredViewAsType(source, R.id.group_class_change_stream_service, "field 'mFLChangeServiceBg'", FrameLayout.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.group_class_tv_tip, "field 'mTvTip'", TextView.class);
    target.rankContainer = Utils.findRequiredViewAsType(source, R.id.rank_container, "field 'rankContainer'", ConstraintLayout.class);
    target.mWebViewRank = Utils.findRequiredViewAsType(source, R.id.web_view_rank, "field 'mWebViewRank'", WcrWebView.class);
    target.mWebViewInteraction = Utils.findRequiredViewAsType(source, R.id.web_view_interaction, "field 'mWebViewInteraction'", InteractionWebView.class);
    // mWebViewInteractionParent is also untyped, so any view at that id fits.
    target.mWebViewInteractionParent = Utils.findRequiredView(source, R.id.group_class_view_interaction_layout_all, "field 'mWebViewInteractionParent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupClassRoomActivity target = this.target;
    // A second call throws instead of doing nothing, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding no longer holds the activity even if a
    // later step throws.
    this.target = null;

    // Nulling each field lets the activity drop its references to views that may outlive it.
    target.mRootView = null;
    target.mLayoutPPTRootView = null;
    target.mPPTContainer = null;
    target.mRtmpView = null;
    target.mIvRtmpBg = null;
    target.mFullScreenArea = null;
    target.mGoPlatformContainerRl = null;
    target.mFLTeacherVideoArea = null;
    target.mDragView = null;
    target.mFLTeacherVideoParent = null;
    target.mFLTeacherVideo = null;
    target.mIvTeacherBg = null;
    target.mTvTeacherBg = null;
    target.mIvTeacherName = null;
    target.mIvTeacherGone = null;
    target.mIvTeacherOffline = null;
    target.mOnlineTestView = null;
    target.mDiceView = null;
    target.mResponderTv = null;
    target.mTimerView = null;
    target.mTopWindowAreaRl = null;
    target.mIvShowTeacherVideo = null;
    target.mIvRanking = null;
    target.mHandUpView = null;
    target.mIvChat = null;
    target.mIvClose = null;
    target.mIvFullScreenSwitch = null;
    target.mTvChatMsgCount = null;
    target.mFLChatViewContainer = null;
    target.mChatView = null;
    target.mChatInputEt = null;
    target.mChatTakePhotoBt = null;
    target.mChatSendBt = null;
    target.mTitleBar = null;
    target.mHelpView = null;
    target.mFLChangeServiceBg = null;
    target.mTvTip = null;
    target.rankContainer = null;
    target.mWebViewRank = null;
    target.mWebViewInteraction = null;
    target.mWebViewInteractionParent = null;

    // The listeners are removed because each one captures target. Left in place, they would keep
    // the activity reachable from these views.
    goneTeacherAreaView.setOnClickListener(null);
    goneTeacherAreaView = null;
    showTeacherAreaView.setOnClickListener(null);
    showTeacherAreaView = null;
    fullScreenSwitchView.setOnClickListener(null);
    fullScreenSwitchView = null;
  }
}
