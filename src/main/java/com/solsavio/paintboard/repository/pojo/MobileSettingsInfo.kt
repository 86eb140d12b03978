/*
 * Holds mobile client settings read from JSON with Gson, with one nullable nested bean per client
 * platform, plus an assistant flag, assistant messages, an appkey holder and API retry settings.
 * Each property name is taken as the JSON key except in AssistantMsgBean.
 */
package com.solsavio.paintboard.repository.pojo

import com.google.gson.annotations.SerializedName

/**
 * Property names act as JSON keys, so renaming one without adding a SerializedName annotation
 * changes which key is read.
 */
data class MobileSettingsInfo(
        val ipad: IpadBean?,
        val vc_assistant: Boolean,
        val assistant_msg: AssistantMsgBean?,
        val android_pad: AndroidPadBean?,
        val iphone: IphoneBean?,
        val netease: NeteaseBean?,
        val android: AndroidBean?,
        val apiRetry: ApiRetryBean?
) {
    data class IpadBean(
            val recentInterval : Int,
            val downloadUrl: String?,
            val version: Int,
            val classTimeout: Int,
            val enterClassroomTime : Int
    )
    /**
     * Gson maps the JSON keys "1", "2" and "3" onto these fields, because a Kotlin property name
     * cannot begin with a digit.
     */
    data class AssistantMsgBean(
            @SerializedName("1")
            val value1: String?,
            @SerializedName("2")
            val value2: String?,
            @SerializedName("3")
            val value3: String?
    )
    /**
     * Here version is a nullable String, while IpadBean and IphoneBean hold it as an Int.
     */
    data class AndroidPadBean(
            val recentInterval : Int,
            val downloadUrl: String?,
            val version: String?,
            val classTimeout: Int,
            val enterClassroomTime : Int
    )
    data class IphoneBean(
            val recentInterval : Int,
            val downloadUrl: String?,
            val version: Int,
            val classTimeout: Int,
            val enterClassroomTime : Int
    )
    data class NeteaseBean(
            val appkey: String?
    )
    /**
     * Has the same fields as AndroidPadBean plus force_upgrade_min_version, which is also held as
     * a nullable String.
     */
    data class AndroidBean(
            val recentInterval : Int,
            val downloadUrl: String?,
            val version: String?,
            val force_upgrade_min_version: String?,
            val classTimeout: Int,
            val enterClassroomTime : Int
    )
    data class ApiRetryBean(
            val interval: Int,
            val maxTimes : Int,
            val timeout : Int
    )
}
