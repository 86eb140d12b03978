/*
 * Immutable start-command arguments: integer cover and type codes, an interaction id, and
 * per-student options.
 */
package com.cytato.livecore.model

data class StartArgs(
    val cover: Int,
    val interactionId: String,
    val option: List<StartArgsOption>,
    val type: Int
)
