/*
 * Envelope pairing a TestStartCommand with api and version strings, shaped like StartMsg.
 */
package com.cytato.liveui.interaction

data class TestStartMsg(
    val api: String,
    val command: TestStartCommand,
    val version: String
)
