/*
 * Pairs award arguments with a command string for AwardMsg.
 */
package com.cytato.livecore.model

data class AwardCommand(
    val args: AwardArgs,
    val cmd: String
)
