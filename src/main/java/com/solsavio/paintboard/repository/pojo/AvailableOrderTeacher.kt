/*
 * Holds one teacher's profile and score; country and self_intro may be null.
 */
package com.solsavio.paintboard.repository.pojo

data class AvailableOrderTeacher(
        val id: Int,
        val nickname: String,
        val avatar: String,
        val gender: Int,
        val number: String,
        val country: String?,
        val self_intro: String?,
        val teacher_score: Float)
