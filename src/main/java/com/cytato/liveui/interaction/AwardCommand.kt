/*
 * Pairs the award's AwardArgs with the cmd string naming it.
 */
package com.cytato.liveui.interaction

data class AwardCommand(
        val args: AwardArgs,
        val cmd: String
)
