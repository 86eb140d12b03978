/*
 * Supplies the responder view as an ActionWindow. addIn places it centered at 97 by 97 dp on the
 * interaction view, removeFrom detaches it, and getWebView reports no web view.
 */
package com.cytato.liveui.interaction

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import com.cytato.commonutils.Utils
import com.cytato.commonutils.webview.WcrWebView
import com.cytato.livecore.interaction.ActionWindow
import com.cytato.livecore.interaction.InteractView
import com.cytato.liveui.R
import com.cytato.liveui.view.ResponderView

class ResponderWindow (private val context: Context) : ActionWindow{

    val rv = ResponderView(context).apply {
        setBackgroundResource(R.drawable.liveui_response_num)
        text = "3"
        setTextColor(context.resources.getColor(R.color.white))
        textSize = Utils.sp2px(context,20F).toFloat()
        gravity = Gravity.CENTER
    }

    override fun addIn(iv: InteractView) {
        // Skips adding when the view already has a parent, since Android's addView throws for a
        // child that is already attached.
        if (rv.parent == null){
            val layoutParams = FrameLayout.LayoutParams(
                    Utils.dp2px(context,97F),
                    Utils.dp2px(context,97F)
            ).apply {
                gravity = Gravity.CENTER
            }
            iv.addView(rv,layoutParams)
        }

    }

    override fun removeFrom(iv: InteractView) {
        iv.removeView(rv)
    }

    override fun getWebView(): WcrWebView? = null
}
