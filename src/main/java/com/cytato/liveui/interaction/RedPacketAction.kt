/*
 * Drives the version 2.0 red packet interaction. On a start command, exe stores the parsed start
 * message, shows the view, loads the red packet page and registers JsBridge. An award command
 * forwards counts to onAward, and a stop command runs the page's stop script. The page calls back
 * through JsBridge, either to fetch initial info built from the join info and the start message,
 * or to close the window, which also releases interactView.
 */
package com.cytato.liveui.interaction

import android.webkit.JavascriptInterface
import com.cytato.commonutils.json.JSONUtils
import com.cytato.livecore.URL
import com.cytato.livecore.interaction.Action
import com.cytato.livecore.interaction.InteractView
import com.cytato.livecore.interaction.InteractionLog
import com.cytato.livecore.model.WcrClassJoinInfo
import org.json.JSONObject

/**
 * onAward is optional; the shown code invokes it only for award commands, always with
 * ONAWARD_TYPE_UPDATE and last set to false.
 */
class RedPacketAction(private val mClassJoinInfo: WcrClassJoinInfo,
                      private val onAward: ((type: Int, rcnt: Int, studentId: Int, last: Boolean) -> Unit)? = null
) : Action(RP_API) {

    //持有交互窗口，这里设置为暂时变量，执行之后立刻释放，防止内存泄漏
    var interactView: InteractView? = null

    /**
     * Set only by a version 2.0 start command; GetInteractionInfo reads it, so a getInitInfo call
     * before any start throws UninitializedPropertyAccessException.
     */
    private lateinit var startMsg: StartMsg

    private fun awardRp(msg: AwardMsg) {
        onAward?.invoke(ONAWARD_TYPE_UPDATE, msg.command.args.rcnt, msg.command.args.studentId, false)
    }
    /**
     * Shows the view first, then loads the page and registers JsBridge as WCRDocJSSDK, the name
     * through which the page calls CloseWindow and GetInteractionInfo.
     */
    private fun startRp() {
        interactView?.show(this)
        //采用SDK自动的JSBirdge
        interactView?.loadUrl(this, URL.RED_PACKET_V2)
        interactView?.addJavascriptInterface(this, JsBridge(),"WCRDocJSSDK")
    }

    /**
     * Makes text safe inside the single-quoted literal built by JsFunction_SendInteractionInfo,
     * including the JavaScript line terminators U+2028 and U+2029. For example, {"n":"O'B"}
     * becomes {"n":"O\'B"}, and a JSON escape \" becomes \\\" so the literal evaluates back to the
     * original JSON.
     */
    private fun escapeJsString(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    /**
     * Only asks the page to end the round and logs the result; hiding the view happens later in
     * CloseWindow.
     */
    private fun stopRp() {
        interactView?.evaluateJavascript(this,JsFunction_StopRedPacket()){
            InteractionLog.d("interaction", "红包结束:显示排行榜.")
        }
    }

    /**
     * A message without a command object makes getJSONObject throw before the version check.
     * Versions other than 2.0 and unknown commands are ignored.
     */
    override fun exe(jsonMsg: String, iv: InteractView) {
        super.exe(jsonMsg, iv)
        val api = JSONObject(jsonMsg).optString("api")//获取红包API
        val version = JSONObject(jsonMsg).optString("version")//获取红包版本
        val cmd = JSONObject(jsonMsg).getJSONObject("command").optString("cmd")//获取红包v2.0具体命令

        //红包v2.0版本解析
        if ("2.0" == version){
            interactView = iv
            when(cmd) {
                RP_START_V2 -> {
                    //初始化参数，传递参数到页面
                    startMsg = jsonMsg.toObject()
                    startRp()
                }
                RP_AWARD -> {
                    val awardMsg = jsonMsg.toObject<AwardMsg>()
                    awardRp(awardMsg)
                }
                RP_STOP_V2 -> {
                    stopRp()
                }
            }
        }
    }

    //定义接口信息
    inner class JsBridge{

        //该方法是底层和交互平台后台js固定的Api接入，这里采用硬编码的方式(CloseWindow)
        //来约束SDK上层实现
        @JavascriptInterface
        fun CloseWindow(){
            InteractionLog.d("interaction", "js调用了JsBridge方法:CloseWindow")
            // Hides after a 300 ms delay and then clears interactView, so a later command must
            // supply the view again through exe.
            interactView?.postDelayed({
                interactView?.hide(this@RedPacketAction)
                interactView = null
            }, 300)
        }

        //在更新的底层js中GetInteractionInfo方法，交互平台后台js固定的Api接入，这里采用硬编码的方式(GetInteractionInfo)
        //来约束SDK上层实现
        @JavascriptInterface
        fun GetInteractionInfo(data:String){

            InteractionLog.d("interaction","js调用了JsBridge方法:GetInteractionInfo:原始数据:$data")
            //解析json
            val getInterfaceInfoParam = data.toObject<GetInterfaceInfoParam>()
            // Other interaction names or commands get no reply.
            if (getInterfaceInfoParam.interactionName == INTERACTION_RED_PACKET){
                when(getInterfaceInfoParam.commond){
                    CMD_GET_INIT_INFO ->{
                        // Matches entries by studentId against the current user's id; with no
                        // match the point sent is 0.
                        val currentSocre = startMsg.command.args.option.firstOrNull { it.studentId == mClassJoinInfo.user.userId }
                        // interactionId, teacherId and studentId go through Integer.parseInt,
                        // which throws NumberFormatException on text that is not a number.
                        val jsCallbackData = JsCallbackData(
                        studentName = mClassJoinInfo.user.userName ?: "",
                        avatar = mClassJoinInfo.user.avatar ?: "",
                        category = mClassJoinInfo.classInfo.course_type,
                        cover = startMsg.command.args.cover,
                        insId = mClassJoinInfo.classInfo.institutionID ?: "",
                        interactionId = Integer.parseInt(startMsg.command.args.interactionId),
                        lessonId = mClassJoinInfo.classInfo.realClassID ?: "",
                        point = currentSocre?.score ?: 0,
                        teacherId = Integer.parseInt(mClassJoinInfo.classInfo.teacherID),
                        studentId = Integer.parseInt(mClassJoinInfo.user.userId),
                        type = startMsg.command.args.type
                        )
                        val jsonData = escapeJsString(JSONUtils.getString(jsCallbackData))
                        InteractionLog.d("interaction", "返给js的数据:jsonData=${jsonData}")
                        //执行js
                        interactView?.evaluateJavascript(this@RedPacketAction,JsFunction_SendInteractionInfo(jsonData)){
                            InteractionLog.d("interaction", "结果返回给了Js:执行结果:$it")
                        }
                    }
                }
            }
        }
    }
}
