/*
 * An IOException wrapping a failed RootResponse; its message prefers the server's non-empty msg,
 * otherwise an ErrorMessages lookup by response code.
 */
package com.solsavio.paintboard.api

import com.solsavio.paintboard.repository.pojo.RootResponse
import java.io.IOException

class ApiResultException(
    val response: RootResponse<*>,
    private val legacyMessages: Boolean = false
) : IOException() {
    override val message: String
        get() {
            return if (response.msg.isNullOrEmpty().not()) {
                response.msg!!
            } else {
                // legacyMessages chooses getErrorMessage over getDetailedErrorMessage, and a null
                // lookup result falls back to a fixed placeholder text.
                return (if (legacyMessages) {
                    ErrorMessages.instance.getErrorMessage(response.code)
                } else {
                    ErrorMessages.instance.getDetailedErrorMessage(response.code)
                }) ?: "暂无数据"
            }
        }
}
