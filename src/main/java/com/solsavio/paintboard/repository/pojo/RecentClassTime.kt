package com.solsavio.paintboard.repository.pojo

/**
 * Description: 最近课堂时间实体
 */
data class RecentClassTime(
    val most_recent: String
)
