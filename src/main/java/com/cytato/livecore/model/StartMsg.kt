/*
 * Root of the start message tree: api and version strings around one StartCommand.
 */
package com.cytato.livecore.model

data class StartMsg(
    val api: String,
    val command: StartCommand,
    val version: String
)
