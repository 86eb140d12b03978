/*
 * The cmd values for roll-call commands, and the shape of the parsed message.
 */
package com.cytato.liveui.interaction

const val CLOSE = "close"
const val SHOW = "show"
const val START = "start"

internal data class RollcallBean(
    val actorId: String?,
    val api: String?,
    val command: Command?,
    val version: String?
)
