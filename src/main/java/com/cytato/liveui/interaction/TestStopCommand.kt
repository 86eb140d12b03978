/*
 * Stop command carrying TestStopArgs, cmd and id, but no url.
 */
package com.cytato.liveui.interaction

data class TestStopCommand(
    val args: TestStopArgs,
    val cmd: String,
    val id: String
)
