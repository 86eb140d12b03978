/*
 * Looks up every view the large-class room screen needs under one root view, stores each in a
 * field of LargeClassRoomActivity, and wires seven of them to activity methods through debounced
 * click listeners. The constructor does all lookup and wiring in one pass, and unbind() reverses
 * it by nulling the activity's fields and detaching those listeners. Between the two calls the
 * binding keeps the activity and the seven clickable views as its own state. The expected order is
 * construct once, then unbind at most once; a second unbind throws.
 */
package com.cytato.liveui.largeclass;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.liveui.R;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.LoadingView;
import com.cytato.liveui.view.NewDragViewLimit;
import com.cytato.liveui.view.TimerView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class LargeClassRoomActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null here to tell that the bindings
   * were already released.
   */
  private LargeClassRoomActivity target;

  /**
   * Kept apart from the activity's own field so unbind can still reach this view to clear its
   * listener after the activity fields have been nulled; the other six View fields below serve the
   * same purpose.
   */
  private View pptAreaView;

  private View handUpView;

  private View chatInputTagView;

  private View localVideoMoveView;

  private View hangUpView;

  private View webWatermarkView;

  private View fullScreenSwitchView;

  /**
   * Convenience entry for an activity: every id is searched under the window's decor view, so the
   * content view must already be set or the first required lookup fails.
   */
  @UiThread
  public LargeClassRoomActivity_ViewBinding(LargeClassRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LargeClassRoomActivity_ViewBinding(final LargeClassRoomActivity target, View source) {
    this.target = target;

    // Finds and casts in one step; a missing id or a view of another class raises an error whose
    // message includes the quoted field description.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.large_class_room_drawerlayout_full_screen, "field 'mDrawerLayout'", DrawerLayout.class);
    // Reused for each of the seven clickable ids: the raw view is found, cast into the activity
    // field, saved in this binding's own field, then given its listener.
    View view;
    // Lookup and cast are split because the uncast View is needed for the listener and the binding
    // field, while the activity field needs the typed FrameLayout.
    view = Utils.findRequiredView(source, R.id.large_class_room_fl_full_screen, "field 'mFlPptArea' and method 'screenOnClicked'");
    target.mFlPptArea = Utils.castView(view, R.id.large_class_room_fl_full_screen, "field 'mFlPptArea'", FrameLayout.class);
    pptAreaView = view;
    // The debouncing listener ignores a tap that arrives before the main thread has re-enabled
    // clicks after the previous one, and that gate is shared by all such listeners, so two quick
    // taps on, for example, the PPT area and hand-up within one frame fire only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the final constructor parameter rather than this.target, so the listener keeps the
        // activity reachable until unbind removes it from the view.
        target.screenOnClicked();
      }
    });
    target.frameLayoutFullScreen = Utils.findRequiredViewAsType(source, R.id.large_class_room_layout_full_screen, "field 'frameLayoutFullScreen'", FrameLayout.class);
    // Bound as a TextureView, whatever its field name suggests; a SurfaceView under this id would
    // fail the cast.
    target.mSurfaceViewMainArea = Utils.findRequiredViewAsType(source, R.id.large_class_room_surface_view_ppt_area, "field 'mSurfaceViewMainArea'", TextureView.class);
    target.frameLayoutPlayLoading = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_video_play_loading, "field 'frameLayoutPlayLoading'", FrameLayout.class);
    target.mFlFullScreenLoading = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_full_screen_loading, "field 'mFlFullScreenLoading'", LinearLayout.class);
    target.mTextViewPrepareHint = Utils.findRequiredViewAsType(source, R.id.text_view_prepare_hint_tv, "field 'mTextViewPrepareHint'", TextView.class);
    target.mChatAreaLayout = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_chat_area, "field 'mChatAreaLayout'", FrameLayout.class);
    target.mTextViewOnlineNum = Utils.findRequiredViewAsType(source, R.id.text_view_online_num, "field 'mTextViewOnlineNum'", TextView.class);
    target.mTextViewNoticeBar = Utils.findRequiredViewAsType(source, R.id.text_view_notice_bar, "field 'mTextViewNoticeBar'", TextView.class);
    target.mOnlineNumBtn = Utils.findRequiredViewAsType(source, R.id.view_online_num_btn, "field 'mOnlineNumBtn'", FrameLayout.class);
    target.mNoticeBtn = Utils.findRequiredViewAsType(source, R.id.view_notice_btn, "field 'mNoticeBtn'", RelativeLayout.class);
    target.mNoticeContent = Utils.findRequiredViewAsType(source, R.id.announcement_content, "field 'mNoticeContent'", LinearLayout.class);
    target.mNoticeCloseBtn = Utils.findRequiredViewAsType(source, R.id.announcement_close_btn, "field 'mNoticeCloseBtn'", RelativeLayout.class);
    target.mNoticeRedIcon = Utils.findRequiredViewAsType(source, R.id.text_view_notice_red, "field 'mNoticeRedIcon'", TextView.class);
    target.roomChatly = Utils.findRequiredViewAsType(source, R.id.webview_large_class_room_chat_ly, "field 'roomChatly'", FrameLayout.class);
    target.mChatView = Utils.findRequiredViewAsType(source, R.id.webview_large_class_room_chat, "field 'mChatView'", ChatView.class);
    target.imageViewHook = Utils.findRequiredViewAsType(source, R.id.image_view_chat_hook, "field 'imageViewHook'", ImageView.class);
    target.mFlHandupParentLayout = Utils.findRequiredViewAsType(source, R.id.fl_hand_up_parent_layout, "field 'mFlHandupParentLayout'", FrameLayout.class);
    // The hand-up control is a LoadingView, and tapping it calls startHandUp on the activity.
    view = Utils.findRequiredView(source, R.id.img_hand_up, "field 'mImageHandUp' and method 'startHandUp'");
    target.mImageHandUp = Utils.castView(view, R.id.img_hand_up, "field 'mImageHandUp'", LoadingView.class);
    handUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startHandUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_chat_input_tag, "field 'mImageViewChatTag' and method 'sendMessage'");
    target.mImageViewChatTag = Utils.castView(view, R.id.img_chat_input_tag, "field 'mImageViewChatTag'", ImageView.class);
    chatInputTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMessage();
      }
    });
    // A second TextureView for the PPT area under its own id, held next to mSurfaceViewMainArea so
    // the activity can render into either one.
    target.mTextureViewPptZego = Utils.findRequiredViewAsType(source, R.id.large_class_room_surface_view_ppt_area_zego, "field 'mTextureViewPptZego'", TextureView.class);
    target.mFlRemoteTeacherVideo = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_remote_teacher_video_area, "field 'mFlRemoteTeacherVideo'", FrameLayout.class);
    target.mTextureViewTeacher = Utils.findRequiredViewAsType(source, R.id.large_class_room_teacher_surface_view, "field 'mTextureViewTeacher'", TextureView.class);
    target.mStreamDeviceStatusImg = Utils.findRequiredViewAsType(source, R.id.image_teacher_pull_stream_device_status, "field 'mStreamDeviceStatusImg'", ImageView.class);
    target.mImageViewSoundLevelTeacher = Utils.findRequiredViewAsType(source, R.id.image_teacher_sound_level, "field 'mImageViewSoundLevelTeacher'", ImageView.class);
    target.mFlLocalVideoArea = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_local_video_area, "field 'mFlLocalVideoArea'", FrameLayout.class);
    target.mFlMoveView = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_moveview, "field 'mFlMoveView'", FrameLayout.class);
    target.mTextureViewLocalVideo = Utils.findRequiredViewAsType(source, R.id.large_class_room_surface_view_student_video_call, "field 'mTextureViewLocalVideo'", TextureView.class);
    // The draggable local-video container is itself the click target; a tap on it toggles the
    // hang-up control through showHideHangUpTag.
    view = Utils.findRequiredView(source, R.id.large_class_room_moveview_local_video_area, "field 'mNewDragViewLimit' and method 'showHideHangUpTag'");
    target.mNewDragViewLimit = Utils.castView(view, R.id.large_class_room_moveview_local_video_area, "field 'mNewDragViewLimit'", NewDragViewLimit.class);
    localVideoMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showHideHangUpTag();
      }
    });
    // The hang-up image ends the student's video call via hangUpVideoCall; it is the view whose
    // visibility the drag-view tap toggles.
    view = Utils.findRequiredView(source, R.id.image_video_call_student_hang_up, "field 'mImageViewHangUp' and method 'hangUpVideoCall'");
    target.mImageViewHangUp = Utils.castView(view, R.id.image_video_call_student_hang_up, "field 'mImageViewHangUp'", ImageView.class);
    hangUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hangUpVideoCall();
      }
    });
    target.mTvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_video_call_student_name, "field 'mTvStudentName'", TextView.class);
    target.mImageViewSoundLevelStudent = Utils.findRequiredViewAsType(source, R.id.image_video_call_student_sound_level, "field 'mImageViewSoundLevelStudent'", ImageView.class);
    target.mTextViewTeacherName = Utils.findRequiredViewAsType(source, R.id.text_view_teacher_name, "field 'mTextViewTeacherName'", TextView.class);
    // Bound without a cast, so any view class under this id is accepted.
    target.mQuestionAll = Utils.findRequiredView(source, R.id.view_question_layout_all, "field 'mQuestionAll'");
    target.mWebViewQuestion = Utils.findRequiredViewAsType(source, R.id.web_view_question, "field 'mWebViewQuestion'", WcrWebView.class);
    target.mLayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitleBar'", ClassTitleBar.class);
    target.mLayoutHelp = Utils.findRequiredViewAsType(source, R.id.layout_help_fl, "field 'mLayoutHelp'", HelpView.class);
    target.mTimerView = Utils.findRequiredViewAsType(source, R.id.layout_timer, "field 'mTimerView'", TimerView.class);
    target.mLayoutBgLeft = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_full_screen_bg_left, "field 'mLayoutBgLeft'", FrameLayout.class);
    target.mLayoutBgRight = Utils.findRequiredViewAsType(source, R.id.large_class_room_fl_full_screen_bg_right, "field 'mLayoutBgRight'", LinearLayout.class);
    target.mLayoutFullScreenBg = Utils.findRequiredViewAsType(source, R.id.large_class_layout_full_screen_bg, "field 'mLayoutFullScreenBg'", LinearLayout.class);
    target.mTvFullScreenPrepareHint = Utils.findRequiredViewAsType(source, R.id.large_class_full_screen_bg_tv_title, "field 'mTvFullScreenPrepareHint'", TextView.class);
    target.mLayoutQuestion = Utils.findRequiredViewAsType(source, R.id.liveui_view_layout_question, "field 'mLayoutQuestion'", FrameLayout.class);
    target.mLayoutQuestionOther = Utils.findRequiredViewAsType(source, R.id.liveui_view_layout_question_other, "field 'mLayoutQuestionOther'", LinearLayout.class);
    target.mIvWatermark = Utils.findRequiredViewAsType(source, R.id.image_ppt_bg_watermark, "field 'mIvWatermark'", ImageView.class);
    // The web watermark is a WcrWebView that also takes taps, forwarded to webWaterMarkOnClicked.
    view = Utils.findRequiredView(source, R.id.web_bg_watermark, "field 'mWebWatermark' and method 'webWaterMarkOnClicked'");
    target.mWebWatermark = Utils.castView(view, R.id.web_bg_watermark, "field 'mWebWatermark'", WcrWebView.class);
    webWatermarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.webWaterMarkOnClicked();
      }
    });
    target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.sv_danmaku, "field 'mDanmakuView'", DanmakuView.class);
    target.ivWatermarkWaitIcon = Utils.findRequiredViewAsType(source, R.id.iv_watermark_wait_icon, "field 'ivWatermarkWaitIcon'", ImageView.class);
    target.tvWaterWaitTitle = Utils.findRequiredViewAsType(source, R.id.tv_water_wait_title, "field 'tvWaterWaitTitle'", TextView.class);
    target.tvWaterWaitText = Utils.findRequiredViewAsType(source, R.id.tv_water_wait_text, "field 'tvWaterWaitText'", TextView.class);
    target.rlWatermarkFull = Utils.findRequiredViewAsType(source, R.id.rl_watermark_full, "field 'rlWatermarkFull'", RelativeLayout.class);
    target.rlWatermarkWait = Utils.findRequiredViewAsType(source, R.id.rl_watermark_wait, "field 'rlWatermarkWait'", RelativeLayout.class);
    target.ivLogoOne = Utils.findRequiredViewAsType(source, R.id.iv_logo_one, "field 'ivLogoOne'", ImageView.class);
    target.ivTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'ivTitleIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvWaterText = Utils.findRequiredViewAsType(source, R.id.tv_water_text, "field 'tvWaterText'", TextView.class);
    target.largeClassFullScreenBgIvIcon = Utils.findRequiredViewAsType(source, R.id.large_class_full_screen_bg_iv_icon, "field 'largeClassFullScreenBgIvIcon'", ImageView.class);
    // Stored without castView, so the activity field receives the plain View and no type check is
    // made for this id.
    view = Utils.findRequiredView(source, R.id.largeclass_full_screen_switch_iv, "field 'mFullScreenSwitchIv' and method 'onFullScreenSwitchClick'");
    target.mFullScreenSwitchIv = view;
    fullScreenSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFullScreenSwitchClick();
      }
    });
    // Last lookup. If any earlier required lookup throws, the constructor never returns, so the
    // fields and listeners already set stay on the activity with no binding to unbind them.
    target.zoomableLayout = Utils.findRequiredViewAsType(source, R.id.layout_zoomable, "field 'zoomableLayout'", GestureFrameLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version, or the fields and listeners below stay
   * set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and cleared before any other work, so a repeated call sees
    // null and throws instead of running twice.
    LargeClassRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view reference the constructor assigned, in the same order, so the activity
    // stops holding the view tree once it is released.
    target.mDrawerLayout = null;
    target.mFlPptArea = null;
    target.frameLayoutFullScreen = null;
    target.mSurfaceViewMainArea = null;
    target.frameLayoutPlayLoading = null;
    target.mFlFullScreenLoading = null;
    target.mTextViewPrepareHint = null;
    target.mChatAreaLayout = null;
    target.mTextViewOnlineNum = null;
    target.mTextViewNoticeBar = null;
    target.mOnlineNumBtn = null;
    target.mNoticeBtn = null;
    target.mNoticeContent = null;
    target.mNoticeCloseBtn = null;
    target.mNoticeRedIcon = null;
    target.roomChatly = null;
    target.mChatView = null;
    target.imageViewHook = null;
    target.mFlHandupParentLayout = null;
    target.mImageHandUp = null;
    target.mImageViewChatTag = null;
    target.mTextureViewPptZego = null;
    target.mFlRemoteTeacherVideo = null;
    target.mTextureViewTeacher = null;
    target.mStreamDeviceStatusImg = null;
    target.mImageViewSoundLevelTeacher = null;
    target.mFlLocalVideoArea = null;
    target.mFlMoveView = null;
    target.mTextureViewLocalVideo = null;
    target.mNewDragViewLimit = null;
    target.mImageViewHangUp = null;
    target.mTvStudentName = null;
    target.mImageViewSoundLevelStudent = null;
    target.mTextViewTeacherName = null;
    target.mQuestionAll = null;
    target.mWebViewQuestion = null;
    target.mLayoutTitleBar = null;
    target.mLayoutHelp = null;
    target.mTimerView = null;
    target.mLayoutBgLeft = null;
    target.mLayoutBgRight = null;
    target.mLayoutFullScreenBg = null;
    target.mTvFullScreenPrepareHint = null;
    target.mLayoutQuestion = null;
    target.mLayoutQuestionOther = null;
    target.mIvWatermark = null;
    target.mWebWatermark = null;
    target.mDanmakuView = null;
    target.ivWatermarkWaitIcon = null;
    target.tvWaterWaitTitle = null;
    target.tvWaterWaitText = null;
    target.rlWatermarkFull = null;
    target.rlWatermarkWait = null;
    target.ivLogoOne = null;
    target.ivTitleIcon = null;
    target.tvTitle = null;
    target.tvWaterText = null;
    target.largeClassFullScreenBgIvIcon = null;
    target.mFullScreenSwitchIv = null;
    target.zoomableLayout = null;

    // Listeners come off after the activity fields are nulled, which is why this binding's own
    // View fields are used here; removing each listener also drops the view's path back to the
    // activity captured in it.
    pptAreaView.setOnClickListener(null);
    pptAreaView = null;
    handUpView.setOnClickListener(null);
    handUpView = null;
    chatInputTagView.setOnClickListener(null);
    chatInputTagView = null;
    localVideoMoveView.setOnClickListener(null);
    localVideoMoveView = null;
    hangUpView.setOnClickListener(null);
    hangUpView = null;
    webWatermarkView.setOnClickListener(null);
    webWatermarkView = null;
    // The full-screen switch is the last of the seven listened views; once it is cleared the
    // binding holds no view or activity references.
    fullScreenSwitchView.setOnClickListener(null);
    fullScreenSwitchView = null;
  }
}
