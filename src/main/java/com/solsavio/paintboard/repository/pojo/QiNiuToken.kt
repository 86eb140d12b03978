package com.solsavio.paintboard.repository.pojo

/**
 * Description: 七牛令牌实体
 */
data class QiNiuToken(
    val uptoken: String?
)
