/*
 * Stop arguments: a TestStopQption plus a reason string, both required.
 */
package com.cytato.liveui.interaction

data class TestStopArgs(
    val qoption: TestStopQption,
    val reason: String
)
