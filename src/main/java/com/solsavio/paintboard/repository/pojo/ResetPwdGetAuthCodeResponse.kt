package com.solsavio.paintboard.repository.pojo

/**
 * Description: 密码重置获取验证码成功返回的数据实体
 */
data class ResetPwdGetAuthCodeResponse(
    /** 用户ID */
    val user_id: Int?,
    /** 手机号 */
    val cellphone: String?
)
