/*
 * Drives the dice page at DICE_URL for the dice api. exe reads only version 1.0 messages and
 * opens, rolls or closes the dice in the given InteractView. A roll needs the page loaded, the
 * page's callback name reported through webAdapter, and a stored number, and these can arrive in
 * any order. The page-load and callback handlers call loadJsFunction once the other flag is set
 * and diceNum is nonzero, and playDice calls it once both flags are set. Param holds this shared
 * state and is cleared on close, while isListenerAdded stays set.
 */
package com.cytato.liveui.interaction

import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.cytato.commonutils.json.JSONUtils
import com.cytato.commonutils.webview.WcrWebView
import com.cytato.livecore.interaction.Action
import com.cytato.livecore.interaction.InteractView
import com.cytato.livecore.model.DiceMsg
import org.json.JSONException
import org.json.JSONObject

private const val DICE_URL = "file:///android_asset/dice.html"
const val DICE_API = "dice"

class DiceAction : Action(DICE_API) {
    private var interactView: InteractView? = null
    private var param: Param = Param()
    private var isListenerAdded = false

    inner class Param {
        var mFunctionName: String = ""//从h5获取的js方法
        var isH5Init: Boolean = false//h5是否准备好
        var isLoadFinished: Boolean = false//h5页面是否加载完成
        var diceNum: Int = 0//骰子点数
        var isOpen: Boolean = false//骰子是否打开了（显示了）


        /**
         * Clearing isOpen makes the next start or open reload the page and wait again for a fresh
         * callback and load.
         */
        fun reset() {
            mFunctionName = ""
            isH5Init = false
            isLoadFinished = false
            diceNum = 0
            isOpen = false
        }
    }

    private inner class JsListener {
        @JavascriptInterface
        fun setCallback(functionName: String) {
            // The page reports the name of its JS function here, and loadJsFunction uses that name
            // as given.
            param.mFunctionName = functionName
            param.isH5Init = true

            if (param.isLoadFinished && param.diceNum != 0) {//如果html已经加载完成，而且收到点数了
                loadJsFunction()
            }
        }

    }

    private fun loadJsFunction() {
        // With no callback name yet the page can't be called, so the roll waits for setCallback.
        if (TextUtils.isEmpty(param.mFunctionName)) {
            return
        }
        // For example, a name roll and diceNum 4 give javascript:roll(4), and the null callback
        // ignores any result.
        interactView?.evaluateJavascript(this, "javascript:${param.mFunctionName}(${param.diceNum})", null)
    }

    private fun openDice() {
        // Set before loading so a later start doesn't reload the page.
        param.isOpen = true
        interactView?.loadUrl(this, DICE_URL)
        // JsListener is registered under the name webAdapter on every open.
        interactView?.addJavascriptInterface(this, JsListener(), "webAdapter")
        // The window's web view is kept between opens, so its page listener is added once.
        if (!isListenerAdded) {
            isListenerAdded = true
            interactView?.addWebViewListener(this, object : WcrWebView.SimpleListener() {
                override fun onPageFinished(s: String?) {
                    super.onPageFinished(s)
                    param.isLoadFinished = true
                    if (param.diceNum != 0 && param.isH5Init) {//收到了点数，而且h5准备好了
                        loadJsFunction()
                    }
                }
            })
        }
    }

    private fun playDice(number: Int) {
        // Stored before opening so the load and callback handlers find the number when they fire.
        param.diceNum = number
        if (!param.isOpen) {
            openDice()
        }
        // The roll runs now only if the page is already loaded and registered; otherwise one of
        // the handlers runs it later.
        if (param.isH5Init && param.isLoadFinished) {
            loadJsFunction()
        }
    }

    @Throws(JSONException::class)
    override fun exe(jsonMsg: String, iv: InteractView) {
        super.exe(jsonMsg, iv)
        this.interactView = iv

        // The JSON is parsed here only to check the version, and messages with any other version
        // are ignored.
        val msgTypeJson = JSONObject(jsonMsg)

        if (msgTypeJson.optString("version") == "1.0") {
            val msg = JSONUtils.toObject(jsonMsg, DiceMsg::class.java)

            when (msg.command.cmd) {
                "open" -> {
                    openDice()
                    interactView?.show(this)
                }
                "close" -> {
                    // Close clears all state and drops the view reference, but isListenerAdded
                    // stays true, so a later open adds no second page listener.
                    param.reset()
                    interactView?.hide(this)
                    interactView = null
                }
                "start" -> {
                    // Start opens the dice itself when needed, so it works without a prior open.
                    playDice(msg.command.number)
                    interactView?.show(this)
                }
            }
        }

    }
}
