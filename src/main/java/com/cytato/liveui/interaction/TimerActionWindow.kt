package com.cytato.liveui.interaction

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cytato.commonutils.Utils
import com.cytato.commonutils.webview.WcrWebView
import com.cytato.livecore.interaction.ActionWindow
import com.cytato.livecore.interaction.InteractView
import com.cytato.liveui.view.TimerView

/**
 * Holds the countdown timer shown by TimerAction. The timer sits at the top centre of the
 * interaction area, 100 dp from the top, and can be dragged inside it.
 */
class TimerActionWindow(private val context: Context) : ActionWindow {

    val timerView = TimerView(context, null)

    override fun addIn(iv: InteractView) {
        // Adding a view that already has a parent throws, so a second show adds nothing.
        if (timerView.parent == null) {
            val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                topMargin = Utils.dp2px(context, 100F)
            }
            iv.addView(timerView, layoutParams)
        }
    }

    override fun removeFrom(iv: InteractView) {
        iv.removeView(timerView)
    }

    /**
     * The timer is a native view, so there is no web view.
     */
    override fun getWebView(): WcrWebView? = null
}
