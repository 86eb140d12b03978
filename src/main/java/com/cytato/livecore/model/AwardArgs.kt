/*
 * Award payload: interaction id, score, rcnt and student id.
 */
package com.cytato.livecore.model

data class AwardArgs(
    val interactionId: String,
    val score: Int,
    val rcnt: Int,
    val studentId: Int
)
