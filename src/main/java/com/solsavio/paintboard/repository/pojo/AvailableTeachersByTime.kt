/*
 * Mutable summary of a teacher with profile fields and a float score.
 */
package com.solsavio.paintboard.repository.pojo

data class AvailableTeachersByTime(
    var id: Int,
    var nickname: String,
    var avatar: String,
    var gender: Int,
    var number: String,
    var teacher_score: Float
)
