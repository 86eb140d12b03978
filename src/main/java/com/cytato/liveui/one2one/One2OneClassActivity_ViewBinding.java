/*
 * Binds the one-to-one class screen's views into fields of One2OneClassActivity and wires four
 * click handlers, then undoes both. The constructor looks up each view by resource id under the
 * source view, casts it to the field's type and stores it on the target. Four of those views also
 * get a debouncing click listener that calls back into the activity. This binding keeps its own
 * references to those four views so unbind can detach their listeners. unbind may run once;
 * afterwards the target and every field set here are null.
 */
package com.cytato.liveui.one2one;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.cytato.chat.ui.ChatView;
import com.cytato.liveui.R;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.DiceView;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.TimerView;

public class One2OneClassActivity_ViewBinding implements Unbinder {
  private One2OneClassActivity target;

  /**
   * Held only so unbind can clear the root layout's click listener; the other three View fields do
   * the same for their own handlers.
   */
  private View rootLayoutView;

  private View chatImageView;

  private View fullScreenSwitchView;

  private View closeView;

  /**
   * Must run on the UI thread, since it reads the window and sets view listeners.
   */
  @UiThread
  public One2OneClassActivity_ViewBinding(One2OneClassActivity target) {
    // Uses the window's decor view as the search root, so each id can be anywhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public One2OneClassActivity_ViewBinding(final One2OneClassActivity target, View source) {
    // Stored first so that unbind can later tell whether the bindings are still active.
    this.target = target;

    View view;
    // findRequiredView fails when the id is not found, and the description names both the field
    // and the method, so the error shows which binding broke.
    view = Utils.findRequiredView(source, R.id.cl_root, "field 'rootLayout' and method 'onRootClick'");
    // castView fails with a message naming the field when the view found is not a
    // ConstraintLayout.
    target.rootLayout = Utils.castView(view, R.id.cl_root, "field 'rootLayout'", ConstraintLayout.class);
    rootLayoutView = view;
    // The debouncing listener ignores clicks that arrive before its reset is posted back to the
    // main thread, so a fast double tap calls onRootClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootClick();
      }
    });
    // Each plain field binding needs its id to exist and its view to match the field's type; a
    // failure stops the constructor at that line and leaves the later fields unset.
    target.flDocDoodleContainer = Utils.findRequiredViewAsType(source, R.id.fl_doc_doodle_container, "field 'flDocDoodleContainer'", FrameLayout.class);
    target.flTeacherVideo = Utils.findRequiredViewAsType(source, R.id.fl_teacher_video, "field 'flTeacherVideo'", FrameLayout.class);
    target.mRlTeacherDefault = Utils.findRequiredViewAsType(source, R.id.rl_teacher_default, "field 'mRlTeacherDefault'", RelativeLayout.class);
    target.mRlTeacherCenter = Utils.findRequiredViewAsType(source, R.id.rl_teacher_center, "field 'mRlTeacherCenter'", RelativeLayout.class);
    target.mTvTeacherCenterName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_center_name, "field 'mTvTeacherCenterName'", TextView.class);
    target.tvTeacherCenter = Utils.findRequiredViewAsType(source, R.id.tv_teacher_video_center_tip, "field 'tvTeacherCenter'", TextView.class);
    target.mTeacherLeaveRoomIv = Utils.findRequiredViewAsType(source, R.id.teacher_leave_room_img, "field 'mTeacherLeaveRoomIv'", ImageView.class);
    target.ivTeacherAudio = Utils.findRequiredViewAsType(source, R.id.iv_teacher_audio, "field 'ivTeacherAudio'", ImageView.class);
    target.tvShareLabel = Utils.findRequiredViewAsType(source, R.id.tv_share_label, "field 'tvShareLabel'", TextView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.flTeacherContainer = Utils.findRequiredViewAsType(source, R.id.fl_teacher_container, "field 'flTeacherContainer'", FrameLayout.class);
    target.flStudentVideo = Utils.findRequiredViewAsType(source, R.id.fl_student_video, "field 'flStudentVideo'", FrameLayout.class);
    target.tvStudentCenter = Utils.findRequiredViewAsType(source, R.id.tv_student_video_center_tip, "field 'tvStudentCenter'", TextView.class);
    target.mRlStudentCenter = Utils.findRequiredViewAsType(source, R.id.rl_student_center, "field 'mRlStudentCenter'", RelativeLayout.class);
    target.mTvStudentCenterName = Utils.findRequiredViewAsType(source, R.id.tv_student_center_name, "field 'mTvStudentCenterName'", TextView.class);
    target.mRlStudentDefault = Utils.findRequiredViewAsType(source, R.id.rl_student_default, "field 'mRlStudentDefault'", RelativeLayout.class);
    target.mStudentLeaveRoomIv = Utils.findRequiredViewAsType(source, R.id.student_leave_room_img, "field 'mStudentLeaveRoomIv'", ImageView.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted; mChatSendBt
    // below is bound the same way.
    target.layoutUpvote = Utils.findRequiredView(source, R.id.layout_upvote, "field 'layoutUpvote'");
    target.tvUpvote = Utils.findRequiredViewAsType(source, R.id.tv_upvote, "field 'tvUpvote'", TextView.class);
    target.ivAuthorize = Utils.findRequiredViewAsType(source, R.id.iv_authorize, "field 'ivAuthorize'", ImageView.class);
    target.ivStudentAudio = Utils.findRequiredViewAsType(source, R.id.iv_student_audio, "field 'ivStudentAudio'", ImageView.class);
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
    target.ivAward = Utils.findRequiredViewAsType(source, R.id.iv_award, "field 'ivAward'", ImageView.class);
    target.flStudentContainer = Utils.findRequiredViewAsType(source, R.id.fl_student_container, "field 'flStudentContainer'", FrameLayout.class);
    target.flChatContainer = Utils.findRequiredViewAsType(source, R.id.fl_chat_container, "field 'flChatContainer'", FrameLayout.class);
    target.flScreenVideo = Utils.findRequiredViewAsType(source, R.id.fl_screen_video, "field 'flScreenVideo'", FrameLayout.class);
    target.flOnPlatformVideo = Utils.findRequiredViewAsType(source, R.id.fl_on_platform_video, "field 'flOnPlatformVideo'", FrameLayout.class);
    target.mDiceView = Utils.findRequiredViewAsType(source, R.id.dice_view, "field 'mDiceView'", DiceView.class);
    target.mTimerView = Utils.findRequiredViewAsType(source, R.id.timer_view, "field 'mTimerView'", TimerView.class);
    target.ivAwardStar = Utils.findRequiredViewAsType(source, R.id.iv_award_star, "field 'ivAwardStar'", ImageView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.layoutHelp = Utils.findRequiredViewAsType(source, R.id.layout_help, "field 'layoutHelp'", HelpView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", ClassTitleBar.class);
    // The chat button is both a field and a click target, so it follows the same find, cast, store
    // and listen sequence as the root layout.
    view = Utils.findRequiredView(source, R.id.chat_iv, "field 'mChatImageBt' and method 'onChatInputClick'");
    target.mChatImageBt = Utils.castView(view, R.id.chat_iv, "field 'mChatImageBt'", ImageView.class);
    chatImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatInputClick();
      }
    });
    target.mChatMsgCount = Utils.findRequiredViewAsType(source, R.id.chat_message_count_tv, "field 'mChatMsgCount'", TextView.class);
    target.mChatViewContainer = Utils.findRequiredViewAsType(source, R.id.chat_view_container, "field 'mChatViewContainer'", FrameLayout.class);
    target.mChatView = Utils.findRequiredViewAsType(source, R.id.chat_webview, "field 'mChatView'", ChatView.class);
    target.mChatInputEt = Utils.findRequiredViewAsType(source, R.id.edit_text_chat, "field 'mChatInputEt'", EditText.class);
    target.mChatTakePhotoBt = Utils.findRequiredViewAsType(source, R.id.input_dialog_take_photo_bt, "field 'mChatTakePhotoBt'", ImageView.class);
    target.mChatSendBt = Utils.findRequiredView(source, R.id.text_btn_send, "field 'mChatSendBt'");
    target.tvClassTitle = Utils.findRequiredViewAsType(source, R.id.tv_class_title, "field 'tvClassTitle'", TextView.class);
    target.tvTeacherSmallName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_small_name, "field 'tvTeacherSmallName'", TextView.class);
    target.ivTeacherCamera = Utils.findRequiredViewAsType(source, R.id.iv_teacher_camera, "field 'ivTeacherCamera'", ImageView.class);
    target.ivStudentCamera = Utils.findRequiredViewAsType(source, R.id.iv_student_camera, "field 'ivStudentCamera'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.one2one_full_screen_switch_iv, "field 'mFullScreenSwitchIv' and method 'onFullScreenSwitchClick'");
    // Assigned without castView because the field takes a plain View.
    target.mFullScreenSwitchIv = view;
    fullScreenSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenSwitchClick();
      }
    });
    target.mContentRootView = Utils.findRequiredView(source, R.id.content_root, "field 'mContentRootView'");
    target.zoomableLayout = Utils.findRequiredViewAsType(source, R.id.layout_zoomable, "field 'zoomableLayout'", GestureFrameLayout.class);
    // The close button is bound only for its click. No activity field holds it, so closeView is
    // the only reference left for detaching its listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    One2OneClassActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer references the activity.
    this.target = null;

    // Nulls every field the constructor set, in the same order, so the activity keeps no views;
    // code that reads these fields afterwards gets null.
    target.rootLayout = null;
    target.flDocDoodleContainer = null;
    target.flTeacherVideo = null;
    target.mRlTeacherDefault = null;
    target.mRlTeacherCenter = null;
    target.mTvTeacherCenterName = null;
    target.tvTeacherCenter = null;
    target.mTeacherLeaveRoomIv = null;
    target.ivTeacherAudio = null;
    target.tvShareLabel = null;
    target.tvTeacherName = null;
    target.flTeacherContainer = null;
    target.flStudentVideo = null;
    target.tvStudentCenter = null;
    target.mRlStudentCenter = null;
    target.mTvStudentCenterName = null;
    target.mRlStudentDefault = null;
    target.mStudentLeaveRoomIv = null;
    target.layoutUpvote = null;
    target.tvUpvote = null;
    target.ivAuthorize = null;
    target.ivStudentAudio = null;
    target.tvStudentName = null;
    target.ivAward = null;
    target.flStudentContainer = null;
    target.flChatContainer = null;
    target.flScreenVideo = null;
    target.flOnPlatformVideo = null;
    target.mDiceView = null;
    target.mTimerView = null;
    target.ivAwardStar = null;
    target.drawerLayout = null;
    target.layoutHelp = null;
    target.layoutTitle = null;
    target.mChatImageBt = null;
    target.mChatMsgCount = null;
    target.mChatViewContainer = null;
    target.mChatView = null;
    target.mChatInputEt = null;
    target.mChatTakePhotoBt = null;
    target.mChatSendBt = null;
    target.tvClassTitle = null;
    target.tvTeacherSmallName = null;
    target.ivTeacherCamera = null;
    target.ivStudentCamera = null;
    target.mFullScreenSwitchIv = null;
    target.mContentRootView = null;
    target.zoomableLayout = null;

    // Removes each of the four click listeners so those views stop calling into the activity, then
    // drops this binding's reference to the view.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
    chatImageView.setOnClickListener(null);
    chatImageView = null;
    fullScreenSwitchView.setOnClickListener(null);
    fullScreenSwitchView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
