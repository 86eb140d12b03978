/*
 * Holds one order's lesson-package data in snake_case fields, with a nested course, student and
 * per-status lesson counts. StatisticData derives completed, remaining, arranged and unarranged
 * counts and a completion ratio from those counts. The outer class adds expiry and cancellation
 * checks.
 */
package com.solsavio.paintboard.repository.pojo

import com.solsavio.paintboard.utils.DateFormatter
import java.util.Date

data class OrderStatistics(
    val available_type: Int,
    val class_way: Int,
    val course: Course,
    val create_time: String,
    val create_user__nickname: String,
    val expires_end: String,
    val id: Int,
    val lesson_id: Int,
    val order_number: String,
    val pay_type: Int,
    val refund_config: Int,
    val statistic_data: StatisticData,
    val status: Int,
    val student: Student,
    val student_id: Int,
    val student_type: Int,
    val teacher_type: Int,
    val type: Int,
    val auto_set_lesson: Boolean
) {
    data class Course(
        val act_type: List<Any>,
        val duration: Int,
        val flag: Int,
        val id: Int,
        val name: String,
        val title_img: String,
        val syllabus: String
    )

    data class Student(
        val cellphone: String,
        val id: Int,
        val nickname: String,
        val number: String
    )

    /**
     * Completed sums finish, late, no_show, reschedule_only and no_teacher_only, and arranged adds
     * normal. For example, total 10, finish 3, late 1 and normal 2 give completed 4, arranged 6,
     * unarranged 4 and completeRate 0.4. A total of 0 yields NaN or Infinity, not an exception,
     * because the division is on doubles.
     */
    data class StatisticData(
        val expense: Int,
        val finish: Int,
        val late: Int,
        val no_show: Int,
        val no_teacher: Int,
        val no_teacher_only: Int,
        val normal: Int,
        val reschedule: Int,
        val reschedule_only: Int,
        val total: Int,
        val wait_arrange: Int,
        val wait_class: Int
    ) {
        /**
         * 完成课时数
         */
        val completedLessonCount get() = finish + late + no_show + reschedule_only + no_teacher_only

        /**
         * 未完成课时数
         */
        val uncompletedLessonCount get() = total - completedLessonCount

        /***
         * 已排课数
         */
        val arrangeCount get() = normal + completedLessonCount

        /**
         * 待排课数
         */
        val unarrangeCount get() = total - arrangeCount

        /**
         * 完成度
         */
        val completeRate get() = (completedLessonCount).toDouble() / total.toDouble()
    }

    /**
     * Parses expires_end on every read and compares it with the current time, so the result can
     * change between reads.
     */
    val isExpired: Boolean get() = DateFormatter.parseDate(expires_end).before(Date())

    /**
     * Only status 3 counts as canceled.
     */
    val isOrderCanceled: Boolean get() = status == 3
}
