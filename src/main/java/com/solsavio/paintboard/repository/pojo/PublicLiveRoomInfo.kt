package com.solsavio.paintboard.repository.pojo

/**
 * Description: 公开课房间信息
 */
data class PublicLiveRoomInfo(
    val pc: String?,
    val mobile: String?

)
