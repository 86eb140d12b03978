/*
 * Payload of a start command: cover, interaction id, options, and type.
 */
package com.cytato.liveui.interaction

data class StartArgs(
    val cover: Int,
    val interactionId: String,
    val option: List<StartArgsOption>,
    val type: Int
)
