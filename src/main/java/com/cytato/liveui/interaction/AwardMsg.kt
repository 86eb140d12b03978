/*
 * Top-level award message holding an api name, its AwardCommand and a version.
 */
package com.cytato.liveui.interaction

data class AwardMsg(
        val api: String,
        val command: AwardCommand,
        val version: String
)
