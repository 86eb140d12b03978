/*
 * Immutable message holding an api string, a StartCommand and a version string.
 */
package com.cytato.liveui.interaction

data class StartMsg(
    val api: String,
    val command: StartCommand,
    val version: String
)
