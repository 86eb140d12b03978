/*
 * Describes a teacher available over a period: the teacher, their score, two counts and the
 * date-time slots.
 */
package com.solsavio.paintboard.repository.pojo

data class AvailableTeacherByPeriodTimeSlot(val count: Int,
                                            val date_time_slot: List<DateTimeSlot>,
                                            val monopoly_count: Int,
                                            val teacher: Teacher,
                                            val teacher_score: Float) {
    /**
     * One slot string paired with the school_id it belongs to.
     */
    data class DateTimeSlot(val date_time_slot: String, val school_id: Int)
}
