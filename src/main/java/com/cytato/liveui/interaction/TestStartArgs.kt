/*
 * Arguments for starting a test: a single list of option strings.
 */
package com.cytato.liveui.interaction

data class TestStartArgs(
    val options: List<String>
)
