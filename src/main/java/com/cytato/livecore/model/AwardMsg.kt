/*
 * Outer award message wrapping the command with api and version strings.
 */
package com.cytato.livecore.model

data class AwardMsg(
    val api: String,
    val command: AwardCommand,
    val version: String
)
