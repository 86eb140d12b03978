/*
 * Wraps the web view from an inflated layout as an ActionWindow: callers reach it through
 * getWebView, while addIn and removeFrom attach the whole window to an InteractView, centred at a
 * fixed 121 by 132 dp, or detach it.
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

class DiceActionWindow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), ActionWindow {

    private val diceWebView: WcrWebView

    init {
        inflate(context, R.layout.liveui_item_dice_iwv, this)

        diceWebView = findViewById(R.id.dice_webview)
    }

    override fun getWebView(): WcrWebView? = diceWebView

    override fun addIn(iv: InteractView) {
        // Android throws when a view that already has a parent is added again, so a repeated addIn
        // call is skipped.
        if (parent == null) {
            iv.addView(this, LayoutParams(Utils.dp2px(context, 121F), Utils.dp2px(context, 132F)).apply { gravity = Gravity.CENTER })
        }
    }

    override fun removeFrom(interactView: InteractView) {
        interactView.removeView(this)
    }
}
