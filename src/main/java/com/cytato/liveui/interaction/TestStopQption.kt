/*
 * Stop payload: count, option and rightAnswer string lists, an onlineCount string, and
 * userAndAnswers with elements of any type.
 */
package com.cytato.liveui.interaction

data class TestStopQption(
    val countList: List<String>,
    val onlineCount: String,
    val options: List<String>,
    val rightAnswer: List<String>,
    val userAndAnswers: List<Any>
)
