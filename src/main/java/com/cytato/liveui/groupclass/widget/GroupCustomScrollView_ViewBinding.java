/*
 * Binds the scroll view's mLLOtherStudent field to the LinearLayout with id
 * group_student_video_container found under a source view, and clears it again on unbind.
 */
package com.cytato.liveui.groupclass.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytato.liveui.R;

public class GroupCustomScrollView_ViewBinding implements Unbinder {
    private GroupCustomScrollView target;

    @UiThread
    public GroupCustomScrollView_ViewBinding(GroupCustomScrollView target) {
        // Uses the scroll view itself as the root to search, so the container must be inside its
        // own view hierarchy.
        this(target, target);
    }

    @UiThread
    public GroupCustomScrollView_ViewBinding(GroupCustomScrollView target, View source) {
        this.target = target;

        target.mLLOtherStudent = Utils.findRequiredViewAsType(source, R.id.group_student_video_container, "field 'mLLOtherStudent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupCustomScrollView target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLLOtherStudent = null;
    }
}
