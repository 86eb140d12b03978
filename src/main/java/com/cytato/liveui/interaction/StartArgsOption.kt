/*
 * One option entry that pairs a student id with an integer score.
 */
package com.cytato.liveui.interaction

data class StartArgsOption(
    val score: Int,
    val studentId: String
)
