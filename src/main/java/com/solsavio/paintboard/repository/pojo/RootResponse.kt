package com.solsavio.paintboard.repository.pojo

/**
 * 服务器返回的json信息
 */
open class RootResponse<T>(
    /**
     * 错误提示信息
     */
    var msg: String? = null,

    /**
     * 错误码
     */
    var code: Int = 0,

    /**
     * 是否成功
     */
    var success: Boolean = false,

    /**
     * 数据
     */
    var data: T? = null,
)
