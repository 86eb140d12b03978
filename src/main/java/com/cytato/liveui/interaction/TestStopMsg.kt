/*
 * Envelope pairing a TestStopCommand with api and version strings, shaped like TestStartMsg.
 */
package com.cytato.liveui.interaction

data class TestStopMsg(
    val api: String,
    val command: TestStopCommand,
    val version: String
)
