/*
 * Attaches TimerView's four digit TextViews and its close ImageView by looking them up by id in a
 * source view, and clears them again on unbind. The one-argument constructor uses the target
 * itself as the source. ButterKnife's findRequiredViewAsType throws if a view is missing or has
 * the wrong type.
 */
package com.cytato.liveui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytato.liveui.R;

public class TimerView_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private TimerView target;

    @UiThread
    public TimerView_ViewBinding(TimerView target) {
        // Looks the views up inside the TimerView itself, where its layout was inflated.
        this(target, target);
    }

    @UiThread
    public TimerView_ViewBinding(TimerView target, View source) {
        this.target = target;

        target.mTvOne = Utils.findRequiredViewAsType(source, R.id.timer_time_tv_one, "field 'mTvOne'", TextView.class);
        target.mTvTwo = Utils.findRequiredViewAsType(source, R.id.timer_time_tv_two, "field 'mTvTwo'", TextView.class);
        target.mTvThree = Utils.findRequiredViewAsType(source, R.id.timer_time_tv_three, "field 'mTvThree'", TextView.class);
        target.mTvFour = Utils.findRequiredViewAsType(source, R.id.timer_time_tv_four, "field 'mTvFour'", TextView.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.timer_iv_close, "field 'mIvClose'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TimerView target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the view references held by the target.
        target.mTvOne = null;
        target.mTvTwo = null;
        target.mTvThree = null;
        target.mTvFour = null;
        target.mIvClose = null;
    }
}
