/*
 * A FrameLayout holding the roll-call WebView, used by InteractView as the action's window. addIn
 * attaches it centered at 320 by 214 dp only when it has no parent, so repeated shows don't add it
 * twice; removeFrom detaches it.
 */
package com.cytato.liveui.interaction

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.cytato.commonutils.Utils
import com.cytato.commonutils.webview.WcrWebView
import com.cytato.livecore.interaction.ActionWindow
import com.cytato.livecore.interaction.InteractView
import com.cytato.liveui.R

internal class RollcallActionWindow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), ActionWindow {

    private val webView: WcrWebView

    override fun getWebView(): WcrWebView? = webView

    init {
        inflate(context, R.layout.liveui_item_rollcall, this)
        // Requires liveui_item_rollcall to contain a WcrWebView with the id webview.
        webView = findViewById(R.id.webview)
    }

    override fun addIn(iv: InteractView) {
        if (parent == null) {
            val lp = LayoutParams(Utils.dp2px(context, 320f), Utils.dp2px(context, 214f)).apply {
                gravity = Gravity.CENTER
            }
            iv.addView(this, lp)
        }
    }

    override fun removeFrom(interactView: InteractView) {
        interactView.removeView(this)
    }
}
