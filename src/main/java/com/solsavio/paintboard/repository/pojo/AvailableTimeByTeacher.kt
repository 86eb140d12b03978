package com.solsavio.paintboard.repository.pojo

/**
 * @desc 获取老师可授课程时间
 */
data class AvailableTimeByTeacher(
    val school_id: String?,
    val teacher_id: String?,
    val date_slot: String,
    val time_slot: String,
    val date_time_slot: String?,
    val schedule: Int,
    val weekday: Int,
    val time_type: Int,
    val reason: Any?
)
