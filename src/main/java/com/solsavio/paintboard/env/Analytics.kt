package com.solsavio.paintboard.env

import android.content.Context
import com.solsavio.paintboard.App
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * Umeng statistics. preInit only prepares the SDK, which is all that may run before the user
 * approves the privacy protocol; init starts collecting. The app key and channel are read from the
 * manifest (UMENG_APPKEY, UMENG_CHANNEL).
 */
object Analytics {

    fun preInit(context: Context) {
        UMConfigure.preInit(context, null, null)
    }

    fun init(context: Context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null)
    }

    fun onEvent(eventId: String) {
        MobclickAgent.onEvent(App.context, eventId)
    }
}
