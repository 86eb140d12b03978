package com.solsavio.paintboard.wxapi

import android.content.Context
import com.solsavio.paintboard.utils.ToastUtils2
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Hands content over to the installed WeChat app through the WeChat OpenSDK: sharing a web page to
 * a chat or to Moments, and opening a mini program. Without WeChat installed every call only shows
 * a toast.
 */
class WxHelper private constructor(context: Context) {

    companion object {
        /**
         * The app's id on WeChat's open platform. The code names none, so this is a placeholder:
         * the school's own id goes here (WeChat refuses requests from an app it doesn't know).
         */
        private const val APP_ID = "wx0000000000000000"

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

    private val api: IWXAPI = WXAPIFactory.createWXAPI(context, APP_ID, true)

    /**
     * Registers the app with WeChat before each request; false (with a toast) when WeChat is not
     * installed.
     */
    private fun ready(): Boolean {
        if (!api.isWXAppInstalled) {
            ToastUtils2.showShort("请先安装微信")
            return false
        }
        api.registerApp(APP_ID)
        return true
    }

    /**
     * Shares [url] with its [title] and [description]; [scene] 0 sends it to a chat, 1 to Moments,
     * any other value is treated as a chat.
     */
    fun shareWebpage(url: String, title: String?, description: String?, scene: Int = SCENE_SESSION) {
        if (!ready()) return
        val message = WXMediaMessage(WXWebpageObject(url)).apply {
            this.title = title
            this.description = description
        }
        val req = SendMessageToWX.Req().apply {
            transaction = "webpage" + System.currentTimeMillis()
            this.message = message
            this.scene = if (scene == SCENE_TIMELINE) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        }
        if (!api.sendReq(req)) ToastUtils2.showShort("无法打开微信")
    }

    /**
     * Opens the mini program whose original id is [userName] at [path] (its released version).
     */
    fun launchMiniProgram(userName: String, path: String?) {
        if (!ready()) return
        val req = WXLaunchMiniProgram.Req().apply {
            this.userName = userName
            this.path = path
            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }
        if (!api.sendReq(req)) ToastUtils2.showShort("无法打开微信")
    }
}
