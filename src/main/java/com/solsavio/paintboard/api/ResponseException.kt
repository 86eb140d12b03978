/*
 * Wraps an OkHttp Response in an IOException, so it can travel along I/O error paths while
 * getResponse() still exposes the response. The message is looked up each time it is read, by
 * passing the response's HTTP status code to messageForCode, which returns Chinese user-facing
 * text.
 */
package com.solsavio.paintboard.api

import okhttp3.Response
import java.io.IOException

class ResponseException(private val response: Response) : IOException() {

    companion object {

        /**
         * Codes that share text are grouped, such as 403 with 407 or 500 with 501; any code not
         * listed, such as 418, gets the generic unknown-error text.
         */
        fun messageForCode(code: Int): String {
            return when (code) {
                400 -> "错误的请求参数，请联系机构进行处理"
                401 -> "该操作需要授权，请联系机构进行处理"
                403, 407 -> "授权失败, 请检查账户权限"
                404 -> "查找的资源不存在, 请联系机构进行处理"
                405 -> "请求方法错误, 请联系机构进行处理"
                406 -> "无法使用请求的内容特性响应请求的数据"
                408 -> "请求超时, 请稍后再试"
                409 -> "服务器在完成请求时发生冲突"
                410 -> "请求的资源已永久删除"
                411 -> "服务器不接受不含有效内容长度标头字段的请求"
                412 -> "服务器未满足请求中设置的前提条件"
                413 -> "请求数据巨大, 服务器无法处理请求"
                414 -> "URI过长，服务器无法处理"
                415 -> "不支持的媒体类型"
                416 -> "请求范围不符合要求"
                417 -> "服务器未满足”期望”请求标头字段的要求"
                500, 501 -> "服务端响应异常，请联系机构进行处理"
                502 -> "错误网关, 请稍后再试"
                503 -> "服务器正在维护, 请稍后再试"
                504 -> "网关超时, 请稍后再试"
                505 -> "HTTP版本不受支持, 请联系机构进行处理"
                else -> "未知的请求错误"
            }
        }
    }

    fun getResponse(): Response {
        return response
    }

    override val message: String
        get() {
            return messageForCode(response.code())
        }
}
