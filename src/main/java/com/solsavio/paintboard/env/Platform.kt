package com.solsavio.paintboard.env

import com.solsavio.paintboard.utils.DeviceConfig

/**
 * The device kind sent as appDeviceName: "android_pad" on tablets, "android" on phones.
 */
object Platform {

    @get:JvmName("platformValue")
    val platform: String
        get() = if (DeviceConfig.isPad) "android_pad" else "android"

    fun getPlatform(): String = platform
}
