/*
 * Arguments of an award: interaction id, score, rcnt and student id.
 */
package com.cytato.liveui.interaction

data class AwardArgs(
        val interactionId: String,
        val score: Int,
        val rcnt: Int,
        val studentId: Int
)
