/*
 * Models one evaluation of a class session: numeric ratings, free-text comments, tag links, and
 * nested class, student and teacher records. The only behaviour is on the nested class record,
 * which turns its start and end times into a formatted duration through DateFormats.
 */
package com.solsavio.paintboard.repository.pojo

import com.solsavio.paintboard.utils.DateFormats
import java.util.Date

data class ClazzEvaluationInfo(
    val clazz: Clazz,
    val comments: String,
    val create_time: String,
    val evaluation_tags: List<EvaluationTag>,
    val id: Int,
    val internet: Float,
    val last_update: String,
    val material: Float,
    val version: Int,
    val score: Float,
    val affinity: Float,
    val interactive: Float,
    val material_completion: Float,
    val material_difficulty: Float,
    val speed_speech: Float,
    val student: Student,
    val teacher: Teacher,
    val v4_dimension1: Float,
    val v4_dimension2: Float,
    val v4_dimension3: Float,
    val v4_dimension4: Float,
    val v4_dimension5: Float
) {
    data class Clazz(
        val attendance: Int,
        val create_time: String,
        val end_time: String,
        val id: Int,
        val start_time: String,
        val title: String
    ){
        /**
         * Parses start_time as a full date-time, builds the end date from end_time, and hands both
         * dates to DateFormats.formatDuration for the text. start_time must have at least 11
         * characters, or substring throws.
         */
        fun formatTimeWeekAndDuration(): String {
            val startDate: Date = DateFormats.parseDateTime(start_time)
            // end_time carries no date, so the date part of start_time is put in front of it
            val prefix = start_time.substring(0, 11)
            // The joined string goes through the same parser as start_time, so prefix plus
            // end_time must match start_time's layout.
            val endDate: Date = DateFormats.parseDateTime(prefix + end_time)
            return DateFormats.formatDuration(startDate, endDate)
        }
    }

    data class Student(
        val avatar: String,
        val gender: Int,
        val id: Int,
        val nickname: String,
        val number: String,
        val role: Int,
        val username: String
    )

    data class EvaluationTag(
        val evaluation_id: Int,
        val evaluation_tag: Int
    )

    data class Teacher(
        val avatar: String,
        val gender: Int,
        val id: Int,
        val nickname: String,
        val number: String,
        val role: Int,
        val username: String
    )
}
