/*
 * Slides a floating action button off the bottom of the screen while a NestedScrollView scrolls
 * vertically, and slides it back 600 ms after the last scroll step. Each scroll event starts the
 * hide animation and postpones the pending show, so continuous scrolling keeps the button hidden.
 * Two flags stop a running hide or show from being restarted by repeated calls.
 */
package com.solsavio.paintboard.features.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.core.widget.NestedScrollView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Hides the floating action button while the scroll view is scrolling and
 * shows it again shortly after scrolling stops.
 */
class FABNestScrollAutoHideHelper(private val fab: FloatingActionButton) :
    NestedScrollView.OnScrollChangeListener {

    /**
     * Each flag is true only while its own animation runs; the listeners clear it on end or
     * cancel.
     */
    private var showAnimating = false
    private var hideAnimating = false

    /**
     * One shared instance, so removeCallbacks can find and drop the show that is already queued.
     */
    private val showRunnable = Runnable { this.showFab() }

    private fun showFab() {
        if (showAnimating){
            return
        }
        showAnimating = true
        // Cancelling stops a running hide, so the button returns from wherever it is; that hide's
        // cancel callback also clears hideAnimating.
        fab.animate().cancel()
        fab.animate()
            .translationY(0f)
            .setDuration(300)
            .setInterpolator(AccelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    showAnimating = false
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    showAnimating = false
                }
            })
            .start()
    }

    private fun hideFab() {
        if (hideAnimating){
            return
        }
        hideAnimating = true
        val fabHeight = fab.height
        val marginParams = fab.layoutParams as? ViewGroup.MarginLayoutParams
        // Move the button down by its height plus its bottom margin so it leaves the screen
        val px = fabHeight + (marginParams?.bottomMargin ?: 0)
        fab.animate().cancel()
        // With a height of 168 and a bottom margin of 48, the button moves down 216; without
        // margin params the margin counts as 0.
        fab.animate()
            .translationY(px.toFloat())
            .setDuration(300)
            .setInterpolator(AccelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    hideAnimating = false
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    hideAnimating = false
                }
            })
            .start()
    }

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Scrolls that change only scrollX leave the button alone.
        if (scrollY != oldScrollY) {
            hideFab()
            // Debounce: every vertical step pushes the show back, so it runs 600 ms after the
            // final step.
            fab.removeCallbacks(showRunnable)
            fab.postDelayed(showRunnable, 600)
        }
    }


}
