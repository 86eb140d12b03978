package com.solsavio.paintboard.wxapi

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.solsavio.paintboard.utils.ToastUtils2

/**
 * Hands content over to the installed WeChat app: sharing a web page to a chat or to Moments,
 * and opening a mini program.
 *
 * The WeChat OpenSDK is not part of this build, so the hand-over goes through WeChat's own
 * activities with plain intents. Without WeChat installed every call only shows a toast.
 */
class WxHelper private constructor(private val context: Context) {

    companion object {
        private const val WECHAT_PACKAGE = "com.tencent.mm"
        private const val SHARE_TO_SESSION_UI = "com.tencent.mm.ui.tools.ShareImgUI"
        private const val SHARE_TO_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI"

        /** Share target: a chat (scene 0). */
        private const val SCENE_SESSION = 0

        /** Share target: Moments (scene 1). */
        private const val SCENE_TIMELINE = 1

        @Volatile
        private var instance: WxHelper? = null

        /**
         * The shared helper, bound to the application context.
         */
        fun getInstance(context: Context): WxHelper {
            return instance ?: synchronized(this) {
                instance ?: WxHelper(context.applicationContext).also { instance = it }
            }
        }

        /**
         * A helper for one use, bound to the given context.
         */
        fun create(context: Context): WxHelper = WxHelper(context)
    }

    private fun isWeChatInstalled(): Boolean {
        return try {
            context.packageManager.getPackageInfo(WECHAT_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Shares [url] with its [title] and [description]; [scene] 0 sends it to a chat, 1 to Moments,
     * any other value is treated as a chat.
     */
    fun shareWebpage(url: String, title: String?, description: String?, scene: Int = SCENE_SESSION) {
        if (!isWeChatInstalled()) {
            ToastUtils2.showShort("请先安装微信")
            return
        }
        val text = listOfNotNull(title, description, url)
            .filter { it.isNotEmpty() }
            .joinToString("\n")
        val target = if (scene == SCENE_TIMELINE) SHARE_TO_TIMELINE_UI else SHARE_TO_SESSION_UI
        val intent = Intent(Intent.ACTION_SEND)
            .setComponent(ComponentName(WECHAT_PACKAGE, target))
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, text)
        start(intent)
    }

    /**
     * Opens the mini program whose original id is [userName] at [path]. Addressing a mini program
     * needs the OpenSDK, so this brings WeChat to the front for the user to continue there.
     */
    @Suppress("UNUSED_PARAMETER")
    fun launchMiniProgram(userName: String, path: String?) {
        if (!isWeChatInstalled()) {
            ToastUtils2.showShort("请先安装微信")
            return
        }
        val intent = context.packageManager.getLaunchIntentForPackage(WECHAT_PACKAGE)
        if (intent == null) {
            ToastUtils2.showShort("无法打开微信")
            return
        }
        start(intent)
    }

    private fun start(intent: Intent) {
        // A helper bound to the application context has no task of its own to start from.
        if (context.applicationContext === context) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils2.showShort("无法打开微信")
        } catch (e: SecurityException) {
            ToastUtils2.showShort("无法打开微信")
        }
    }
}
