/*
 * Binds seven views of GroupTopWindowArea by id from a source view: the group information window
 * with its name and reward-count labels, the frame for the local student, the scroll view of other
 * students, and the award animation background and image. unbind sets the same fields back to null
 * and may be called only once.
 */
package com.cytato.liveui.groupclass.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytato.liveui.R;

public class GroupTopWindowArea_ViewBinding implements Unbinder {
    private GroupTopWindowArea target;

    @UiThread
    public GroupTopWindowArea_ViewBinding(GroupTopWindowArea target) {
        // Searches the area's own view hierarchy.
        this(target, target);
    }

    @UiThread
    public GroupTopWindowArea_ViewBinding(GroupTopWindowArea target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.mLLGroupInformation = Utils.findRequiredViewAsType(source, R.id.group_ll_information, "field 'mLLGroupInformation'", GroupInformationWindow.class);
        target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.group_ll_information_name, "field 'mTvGroupName'", TextView.class);
        target.mTvGroupRewardCount = Utils.findRequiredViewAsType(source, R.id.group_ll_information_reward_count, "field 'mTvGroupRewardCount'", TextView.class);
        target.mFLMyselfView = Utils.findRequiredViewAsType(source, R.id.group_fl_student_myself, "field 'mFLMyselfView'", FrameLayout.class);
        target.mScrollViewOtherStudent = Utils.findRequiredViewAsType(source, R.id.group_student_video_scroll_view, "field 'mScrollViewOtherStudent'", GroupCustomScrollView.class);
        // The animation background is kept as a plain View, with no type check.
        target.mBigAnimBg = Utils.findRequiredView(source, R.id.group_class_animation_background, "field 'mBigAnimBg'");
        target.mBigAwardAnimIv = Utils.findRequiredViewAsType(source, R.id.group_class_award_animation, "field 'mBigAwardAnimIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupTopWindowArea target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLLGroupInformation = null;
        target.mTvGroupName = null;
        target.mTvGroupRewardCount = null;
        target.mFLMyselfView = null;
        target.mScrollViewOtherStudent = null;
        target.mBigAnimBg = null;
        target.mBigAwardAnimIv = null;
    }
}
