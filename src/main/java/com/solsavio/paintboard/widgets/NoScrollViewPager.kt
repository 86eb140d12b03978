/*
 * ViewPager whose swiping can be turned on and off through canScroll.
 */
package com.solsavio.paintboard.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {

    /**
     * False by default, so swiping is off until a caller sets it to true. Pages can still be
     * changed in code.
     */
    var canScroll: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Not intercepting leaves the touch with the child views, so they still get taps and scrolls.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (canScroll) {
            super.onInterceptTouchEvent(ev)
        } else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (canScroll) {
            // Returning true takes the touch without paging, so it is not passed on to the parent.
            super.onTouchEvent(ev)
        } else true
    }

}
