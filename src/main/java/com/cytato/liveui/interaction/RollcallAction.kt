/*
 * Drives an H5 random roll-call page inside the class's interaction view, reacting to JSON
 * messages for the "randomrollcall" API. exe parses each message into RollcallBean and, for
 * version "1.0", dispatches show, close or start; any other version only shows a localized toast.
 * play builds a JavaScript call and either runs it at once or parks it in State until the page's
 * PageLoaded bridge callback runs it. The lit student id is kept between calls so onCancelLight
 * can be fired for the previous student before a new one is lit.
 */
package com.cytato.liveui.interaction

import android.content.Context
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.cytato.commonutils.display.ToastUtils
import com.cytato.commonutils.json.JSONUtils
import com.cytato.commonutils.utils.LocalUtils
import com.cytato.livecore.interaction.Action
import com.cytato.livecore.interaction.InteractView
import com.cytato.livecore.interaction.InteractionLog
import com.cytato.livecore.model.WcrClassJoinInfo
import org.json.JSONException

const val API_ROLLCALL = "randomrollcall"

//点名的Action,对应"请求class端打开/关闭随机点名页面"
internal class RollcallAction(
        private val context: Context,
        private val mClassJoinInfo: WcrClassJoinInfo,
        private val randomRollCallUrl: String,//所需要加载的H5的随机点名的地址
        private val onLight: ((rollcalledStudentId: String?) -> Unit)?,//随机点名界面点亮回调
        private val onCancelLight: ((rollcalledStudentId: String?) -> Unit)?//随机点名界面取消点亮回调
) : Action(API_ROLLCALL) {

    private var interactView: InteractView? = null

    /**
     * Student id from the latest start command; passed to onLight when the page ends the roll
     * call, and to onCancelLight before it is replaced or the page closes.
     */
    private var lightStudentId: String? = null

    /**
     * Page lifecycle flags; open resets them, so a reopened page waits for a fresh PageLoaded
     * before any script runs.
     */
    private class State {

        var isOpen: Boolean = false

        /**
         * WebView加载好页面后设置为true
         */
        var isPageLoaded: Boolean = false

        /**
         * WebView的H5未加载完前, 如果Start命令到达,
         * 就先保存下来,等H5加载完毕以后再执行. 此处暂命名为unHandleJavascript,
         * 如果有待执行的Js字符串, 则保存在此处, 一般是马上就会被执行并清空的.
         */
        var unHandleJavascript: String? = null

        fun reset() {
            isOpen = false
            isPageLoaded = false
            unHandleJavascript = null
        }
    }

    private val mState = State()

    @Throws(JSONException::class)
    override fun exe(jsonMsg: String, iv: InteractView) {
        super.exe(jsonMsg, iv)
        // Kept so close and the bridge callbacks, which get no InteractView argument, can still
        // reach the view.
        interactView = iv
        val rollcallBean = JSONUtils.toObject(jsonMsg, RollcallBean::class.java)
        // A null command, or an unknown cmd, matches no branch and does nothing.
        if ("1.0" == rollcallBean.version) {//1.0版本
            when (rollcallBean.command?.cmd) {
                SHOW -> open()
                CLOSE -> close()
                START -> {
                    play(
                            lightStudentId = rollcallBean.command?.rollcallid,
                            studentsArray = rollcallBean.command?.studentlist,
                            currentStudentId = mClassJoinInfo.user?.userId
                    )
                }
            }
        } else {//提示需要更新client版本
            if (LocalUtils.isCnOrTw(context)) {
                val message = rollcallBean.command?.CHName ?: "该版本暂不支持该功能"//Chinese
                ToastUtils.show(context, message)
            } else {
                val message = rollcallBean.command?.ENName ?: "This feature is not supported in this version"//English
                ToastUtils.show(context, message)
            }
        }
    }

    /**
     * 打开随机点名页面
     */
    private fun open() {
        // Clearing isPageLoaded means a start arriving right after show is queued rather than run
        // against a page that has not loaded.
        mState.reset()
        InteractionLog.d("interaction", "open:$randomRollCallUrl")
        val iv = interactView
        iv?.show(this)
        iv?.loadUrl(this, randomRollCallUrl)
        iv?.addJavascriptInterface(this, JsBridge(), "WCRDocJSSDK")
        mState.isOpen = true
    }

    /**
     * 关闭随机点名页面
     */
    internal fun close() {
        // The guard makes repeated closes, such as a close command followed by CloseWindow, fire
        // onCancelLight and hide only once.
        if (mState.isOpen) {
            mState.isOpen = false
            onCancelLight?.invoke(lightStudentId)
            interactView?.hide(this)
            interactView = null
        }
    }

    internal inner class JsBridge {

        /**
         * 关闭
         */
        @JavascriptInterface
        fun CloseWindow() {
            InteractionLog.d("interaction", "js调用了JsBridge方法:CloseWindow")
            // close is posted to the view with a 300 ms delay instead of being run directly on the
            // bridge thread.
            interactView?.postDelayed({ close() }, 300)
        }

        /**
         * H5加载完
         */
        @JavascriptInterface
        fun PageLoaded() {
            InteractionLog.d("interaction", "js调用了JsBridge方法:PageLoaded")
            mState.isPageLoaded = true
            // Runs the script that play queued before the page loaded; each queued start
            // overwrites the last, so only the newest one runs.
            mState.unHandleJavascript?.let { jsString ->
                interactView?.evaluateJavascript(this@RollcallAction, jsString) {
                    InteractionLog.d("interaction",
                            "Android调用Js的方法:执行结果:$it")
                }
            }
            mState.unHandleJavascript = null
        }

        /**
         * 加载完调用该方法通知设置点亮的学生
         */
        @JavascriptInterface
        fun RandomRollCallEnd() {
            InteractionLog.d("interaction", "js调用了JsBridge方法:RandomRollCallEnd")
            onLight?.invoke(lightStudentId)
        }
    }

    private fun play(lightStudentId: String?, studentsArray: List<Studentlist>?, currentStudentId: String?) {
        // Cancels the previously lit student, which is null on the first start, before storing the
        // new id.
        onCancelLight?.invoke(this.lightStudentId)
        this.lightStudentId = lightStudentId
        // A start with no earlier show opens the page itself; that leaves isPageLoaded false, so
        // the script below is queued.
        if (!mState.isOpen) {
            open()
        }
        val jsScript = escapeJavascript(
                lightStudentId,
                Gson().toJson(studentsArray),
                currentStudentId
        )
        InteractionLog.d("interaction", "执行Js:$jsScript")
        if (mState.isPageLoaded) {
            mState.unHandleJavascript = null
            interactView?.evaluateJavascript(this, jsScript) {
                InteractionLog.d("interaction", "Android调用Js的方法:执行结果:$it")
            }
        } else {
            mState.unHandleJavascript = jsScript
        }
    }

    /**
     * 为了预防单引号干扰js中的单引号的方法
     */
    private fun escapeJavascript(rollcalledStudentId: String?, studentsArray: String?, currentStudentId: String?): String {
        // Each of the three values gets a backslash prefix before any single quote, then is
        // inserted as-is between the commas of the webAdapter.RandomRollCallStudent call.
        val rollcalledIdJson = JSONUtils.getString(rollcalledStudentId).replace("'", "\\\\'")
        val studentsJson = JSONUtils.getString(studentsArray).replace("'", "\\\\'")
        val currentIdJson = JSONUtils.getString(currentStudentId).replace("'", "\\\\'")
        return "javascript:webAdapter.RandomRollCallStudent($rollcalledIdJson,$studentsJson,$currentIdJson);"
    }
}
