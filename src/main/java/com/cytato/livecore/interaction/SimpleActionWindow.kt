/*
 * A WcrWebView that is its own ActionWindow, so InteractView adds, clears and removes the web view
 * directly. addIn attaches it once at full size, and removeFrom loads a blank page before
 * detaching it.
 */
package com.cytato.livecore.interaction

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.cytato.commonutils.webview.WcrWebView

class SimpleActionWindow : WcrWebView, ActionWindow {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun addIn(iv: InteractView) {
        if (parent == null) {
            // -1 is MATCH_PARENT, so the window fills the InteractView in both directions.
            iv.addView(this, ViewGroup.LayoutParams(-1, -1))
        }
    }

    override fun getWebView(): WcrWebView? {
        return this
    }

    override fun removeFrom(iv: InteractView) {
        // Blanking first means a later show of this window displays an empty page until a new
        // loadUrl.
        loadUrl("about:blank")

        iv.removeView(this)
    }
}
