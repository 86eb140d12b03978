/*
 * Pairs a command name string with its StartArgs payload; nested inside StartMsg.
 */
package com.cytato.livecore.model

data class StartCommand(
    val args: StartArgs,
    val cmd: String
)
