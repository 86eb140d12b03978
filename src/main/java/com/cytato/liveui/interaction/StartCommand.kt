/*
 * A start command that pairs its cmd string with a StartArgs payload.
 */
package com.cytato.liveui.interaction

data class StartCommand(
    val args: StartArgs,
    val cmd: String
)
