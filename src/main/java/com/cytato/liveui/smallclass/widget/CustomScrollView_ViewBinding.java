/*
 * Looks up four views of a CustomScrollView by resource id under a source view, stores them in the
 * target's fields, and clears those fields again on unbind. A binding instance holds its target
 * until the first unbind.
 */
package com.cytato.liveui.smallclass.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytato.liveui.R;

public class CustomScrollView_ViewBinding implements Unbinder {
  private CustomScrollView target;

  @UiThread
  public CustomScrollView_ViewBinding(CustomScrollView target) {
    // Uses the target view itself as the root that the ids are searched under.
    this(target, target);
  }

  @UiThread
  public CustomScrollView_ViewBinding(CustomScrollView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the string names the field in that error.
    target.mPlatformHeadImageContainer = Utils.findRequiredViewAsType(source, R.id.go_platform_person_container_ll, "field 'mPlatformHeadImageContainer'", ViewGroup.class);
    target.mScrollStudentViewContainer = Utils.findRequiredViewAsType(source, R.id.student_video_container, "field 'mScrollStudentViewContainer'", ViewGroup.class);
    target.mSlideLeftIv = Utils.findRequiredViewAsType(source, R.id.slide_left_iv, "field 'mSlideLeftIv'", ImageView.class);
    target.mSlideRightIv = Utils.findRequiredViewAsType(source, R.id.slide_right_iv, "field 'mSlideRightIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomScrollView target = this.target;
    // A second unbind fails here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlatformHeadImageContainer = null;
    target.mScrollStudentViewContainer = null;
    target.mSlideLeftIv = null;
    target.mSlideRightIv = null;
  }
}
