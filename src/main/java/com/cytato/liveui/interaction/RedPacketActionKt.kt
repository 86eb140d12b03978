/*
 * Holds the red packet protocol strings and command codes matched by RedPacketAction, plus lambdas
 * that build javascript: URLs. SendInteractionInfo wraps its argument in single quotes, so callers
 * escape it first.
 */
@file:JvmName("RedPacketActionKt")

package com.cytato.liveui.interaction

const val RP_API = "redEnvelope"
const val RP_START_V2 = "start"
const val RP_AWARD = "award"
const val RP_STOP_V2 = "stop"
const val ONAWARD_TYPE_ADD = 1
const val ONAWARD_TYPE_UPDATE = 2

/** 交互平台JS接口  */
const val CMD_GET_INIT_INFO = "getInitInfo"
const val INTERACTION_RED_PACKET = "redPacket"

/** 执行红包结束的JS回调 */
val  JsFunction_StopRedPacket:() ->String = {"javascript:webAdapter.StopRedPacket();"}
/** 发送交互服务信息给JS端 */
val JsFunction_SendInteractionInfo:(String) ->String = {"javascript:webAdapter.SendInteractionInfo('$it');"}
