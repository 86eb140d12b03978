/*
 * Holds a student's lesson counts and totals plus the list of individual lesson plans.
 */
package com.solsavio.paintboard.repository.pojo

import com.google.gson.annotations.SerializedName

data class StudentLessonPlanStatistics(
    val cancel_sum: Int,
    val left_count: Int,
    @SerializedName("lesson_data")
    val lessonPlan: List<StudentLessonPlan>,
    val normal_sum: Int,
    val total_count_sum: Int
)
