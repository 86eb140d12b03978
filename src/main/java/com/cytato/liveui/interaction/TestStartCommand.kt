/*
 * Start command bundling TestStartArgs with cmd, id and url strings, none nullable.
 */
package com.cytato.liveui.interaction

data class TestStartCommand(
    val args: TestStartArgs,
    val cmd: String,
    val id: String,
    val url: String
)
