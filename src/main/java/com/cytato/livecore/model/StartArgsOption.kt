/*
 * Immutable pairing of one student id with an integer score, held in StartArgs.option.
 */
package com.cytato.livecore.model

data class StartArgsOption(
    val score: Int,
    val studentId: String
)
