/*
 * Carries one user's answer record for a homework, filled from JSON by Gson, with the nested
 * Homework object parsed from the homework key.
 */
package com.solsavio.paintboard.repository.pojo

import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so it has no generated equals, copy or toString.
 */
class AnsweredHomework(
    val id: Int,
    @SerializedName("create_time")
    val createTime: String,
    @SerializedName("last_update")
    val lastUpdate: String,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("homework_id")
    val homeworkId: Int,
    @SerializedName("finish_date")
    val finishDate: String,
    val score: Double,
    @SerializedName("is_submit")
    val isSubmit: Boolean,
    @SerializedName("is_review")
    val isReview: Boolean,
    @SerializedName("submit_time")
    val submitTime: String,
    val homework: Homework
)
