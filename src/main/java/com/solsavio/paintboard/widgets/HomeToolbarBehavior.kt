/*
 * Makes the app bar take part in every nested scroll and sets its elevation from whether the
 * scrolling content is left with upward scroll it couldn't use.
 */
package com.solsavio.paintboard.widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class HomeToolbarBehavior(context: Context, attrs: AttributeSet) : AppBarLayout.Behavior(context, attrs) {

    override fun onStartNestedScroll(parent: CoordinatorLayout, child: AppBarLayout, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        // Accepts every axis and target, so each nested scroll from the coordinated content
        // reaches this behavior.
        return true
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A negative dyUnconsumed means the content could not scroll further up, so it is at
            // its top and the bar lies flat. Any other scroll gives an 8-pixel shadow. Elevation
            // needs Lollipop or later.
            child.elevation = if (dyUnconsumed < 0) 0f else 8f
        }
    }
}
