/*
 * Binds a TopWindowArea to thirty-six views of its layout, most of them in teacher and student
 * pairs: video containers and windows, audio, forbid-video and leave-room icons, center and
 * default placeholders, and name labels. It also binds screen-share and platform containers, a PPT
 * container, a hand-up mask, an animation background with its image, and authorization and offline
 * icons. No click listeners are installed, so unbind only nulls the same fields and clears its
 * target. The one-argument constructor searches the target itself, because TopWindowArea is itself
 * a View holding these children.
 */
package com.cytato.liveui.smallclass.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytato.liveui.R;

public class TopWindowArea_ViewBinding implements Unbinder {
  /**
   * Null after unbind. It is the only state this binding keeps.
   */
  private TopWindowArea target;

  /**
   * TopWindowArea is passed as both the object receiving fields and the root searched for ids,
   * which requires it to be a View.
   */
  @UiThread
  public TopWindowArea_ViewBinding(TopWindowArea target) {
    this(target, target);
  }

  /**
   * This form lets the ids be searched under a different root while the field assignments stay the
   * same.
   */
  @UiThread
  public TopWindowArea_ViewBinding(TopWindowArea target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view has another class,
    // so a layout change that drops or retypes one of these views fails at construction rather
    // than later at use. This view is cast to FrameLayout, so the view with this id must be a
    // FrameLayout or a subclass of it.
    target.mTeacherContainerFl = Utils.findRequiredViewAsType(source, R.id.teacher_container_rl, "field 'mTeacherContainerFl'", FrameLayout.class);
    // VideoWindow and CustomScrollView share this package, so no import is needed.
    target.mTeacherVideoWindow = Utils.findRequiredViewAsType(source, R.id.teacher_video_window, "field 'mTeacherVideoWindow'", VideoWindow.class);
    target.mTeacherPlayView = Utils.findRequiredViewAsType(source, R.id.teacher_video, "field 'mTeacherPlayView'", FrameLayout.class);
    target.teacherScreenShareVideo = Utils.findRequiredViewAsType(source, R.id.layout_vdieo_screen_share, "field 'teacherScreenShareVideo'", FrameLayout.class);
    // Also cast to FrameLayout, so the student container view in the layout must be a FrameLayout
    // or a subclass of it.
    target.mSelfContainerFl = Utils.findRequiredViewAsType(source, R.id.student_container_rl, "field 'mSelfContainerFl'", FrameLayout.class);
    target.mStudentPlayView = Utils.findRequiredViewAsType(source, R.id.student_video, "field 'mStudentPlayView'", FrameLayout.class);
    target.mSelfVideoWindow = Utils.findRequiredViewAsType(source, R.id.student_video_window, "field 'mSelfVideoWindow'", VideoWindow.class);
    // The scroll view and the linear container bound further down are separate lookups. Each needs
    // its own id present under source.
    target.mStudentScrollView = Utils.findRequiredViewAsType(source, R.id.student_video_scroll_view, "field 'mStudentScrollView'", CustomScrollView.class);
    target.mTeacherAudioIv = Utils.findRequiredViewAsType(source, R.id.teacher_audio_img, "field 'mTeacherAudioIv'", ImageView.class);
    target.mStudentAudioIv = Utils.findRequiredViewAsType(source, R.id.student_audio_img, "field 'mStudentAudioIv'", ImageView.class);
    target.mTeacherForbidVideoIv = Utils.findRequiredViewAsType(source, R.id.teacher_forbid_video_img, "field 'mTeacherForbidVideoIv'", ImageView.class);
    target.mStudentForbidVideoIv = Utils.findRequiredViewAsType(source, R.id.student_forbid_video_img, "field 'mStudentForbidVideoIv'", ImageView.class);
    target.mTeacherLeaveRoomIv = Utils.findRequiredViewAsType(source, R.id.teacher_leave_room_img, "field 'mTeacherLeaveRoomIv'", ImageView.class);
    target.mStudentLeaveRoomIv = Utils.findRequiredViewAsType(source, R.id.student_leave_room_img, "field 'mStudentLeaveRoomIv'", ImageView.class);
    target.mRlTeacherDefault = Utils.findRequiredViewAsType(source, R.id.rl_teacher_default, "field 'mRlTeacherDefault'", RelativeLayout.class);
    target.mRlTeacherCenter = Utils.findRequiredViewAsType(source, R.id.rl_teacher_center, "field 'mRlTeacherCenter'", RelativeLayout.class);
    target.mTvTeacherCenterName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_center_name, "field 'mTvTeacherCenterName'", TextView.class);
    target.mRlStudentCenter = Utils.findRequiredViewAsType(source, R.id.rl_student_center, "field 'mRlStudentCenter'", RelativeLayout.class);
    target.mTvStudentCenterName = Utils.findRequiredViewAsType(source, R.id.tv_student_center_name, "field 'mTvStudentCenterName'", TextView.class);
    target.mRlStudentDefault = Utils.findRequiredViewAsType(source, R.id.rl_student_default, "field 'mRlStudentDefault'", RelativeLayout.class);
    // Cast to FrameLayout, so the view with this id must be a FrameLayout or a subclass of it.
    target.mGoPlatformContainerRl = Utils.findRequiredViewAsType(source, R.id.go_platform_stream_container, "field 'mGoPlatformContainerRl'", FrameLayout.class);
    target.mFullScreenContainerFl = Utils.findRequiredViewAsType(source, R.id.go_platform_full_screen_fl, "field 'mFullScreenContainerFl'", FrameLayout.class);
    target.mShareScreenTipTv = Utils.findRequiredViewAsType(source, R.id.teacher_sharing_screen_tv, "field 'mShareScreenTipTv'", TextView.class);
    target.mPPTContainer = Utils.findRequiredViewAsType(source, R.id.ppt_fragment_container, "field 'mPPTContainer'", FrameLayout.class);
    target.mHandUpMask = Utils.findRequiredViewAsType(source, R.id.handup_mask_ll, "field 'mHandUpMask'", LinearLayout.class);
    // A plain View lookup, so no class check is made for the animation background.
    target.mBigAnimBg = Utils.findRequiredView(source, R.id.animation_background, "field 'mBigAnimBg'");
    target.mBigAwardAnimIv = Utils.findRequiredViewAsType(source, R.id.award_animation, "field 'mBigAwardAnimIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.student_name_tv, "field 'mNameTv'", TextView.class);
    target.mTeacherNameTv = Utils.findRequiredViewAsType(source, R.id.teacher_name_tv, "field 'mTeacherNameTv'", TextView.class);
    target.mScribbleAuthorizeIv = Utils.findRequiredViewAsType(source, R.id.student_scribble_authorize_img, "field 'mScribbleAuthorizeIv'", ImageView.class);
    target.imgDocAuth = Utils.findRequiredViewAsType(source, R.id.student_doc_authorize_img, "field 'imgDocAuth'", ImageView.class);
    target.imgTeacherOffline = Utils.findRequiredViewAsType(source, R.id.img_teacher_offline, "field 'imgTeacherOffline'", ImageView.class);
    // The two center-tip texts are separate from the center name labels bound above, and each
    // needs its own id.
    target.tvStudentCenter = Utils.findRequiredViewAsType(source, R.id.tv_student_video_center_tip, "field 'tvStudentCenter'", TextView.class);
    target.tvTeacherCenter = Utils.findRequiredViewAsType(source, R.id.tv_teacher_video_center_tip, "field 'tvTeacherCenter'", TextView.class);
    target.mScrollStudentViewContainer = Utils.findRequiredViewAsType(source, R.id.student_video_container, "field 'mScrollStudentViewContainer'", LinearLayout.class);
    target.mPlatformHeadImageContainer = Utils.findRequiredViewAsType(source, R.id.go_platform_person_container_ll, "field 'mPlatformHeadImageContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy then null target: a second call throws before any field is touched.
    TopWindowArea target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared. The views stay in the hierarchy, and since no listeners were
    // set there is nothing else to release.
    target.mTeacherContainerFl = null;
    target.mTeacherVideoWindow = null;
    target.mTeacherPlayView = null;
    target.teacherScreenShareVideo = null;
    target.mSelfContainerFl = null;
    target.mStudentPlayView = null;
    target.mSelfVideoWindow = null;
    target.mStudentScrollView = null;
    target.mTeacherAudioIv = null;
    target.mStudentAudioIv = null;
    target.mTeacherForbidVideoIv = null;
    target.mStudentForbidVideoIv = null;
    target.mTeacherLeaveRoomIv = null;
    target.mStudentLeaveRoomIv = null;
    target.mRlTeacherDefault = null;
    target.mRlTeacherCenter = null;
    target.mTvTeacherCenterName = null;
    target.mRlStudentCenter = null;
    target.mTvStudentCenterName = null;
    target.mRlStudentDefault = null;
    target.mGoPlatformContainerRl = null;
    target.mFullScreenContainerFl = null;
    target.mShareScreenTipTv = null;
    target.mPPTContainer = null;
    target.mHandUpMask = null;
    target.mBigAnimBg = null;
    target.mBigAwardAnimIv = null;
    target.mNameTv = null;
    target.mTeacherNameTv = null;
    target.mScribbleAuthorizeIv = null;
    target.imgDocAuth = null;
    target.imgTeacherOffline = null;
    target.tvStudentCenter = null;
    target.tvTeacherCenter = null;
    target.mScrollStudentViewContainer = null;
    target.mPlatformHeadImageContainer = null;
  }
}
