/*
 * Holds one user's answer to one question of one survey, linked by ids.
 */
package com.solsavio.paintboard.repository.pojo

data class SurveyAnswer(
    val id: Int,
    val user_id: Int,
    val survey_id: Int,
    val survey_question_id: Int,
    val answer: String
)
