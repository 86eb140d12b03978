/*
 * Immutable holder pairing the api, ret and v values with a nested Data that carries the string t.
 */
package com.solsavio.paintboard.repository.pojo

data class TaobaoTimestamp(
    val api: String,
    val `data`: Data,
    val ret: List<String>,
    val v: String
) {
    data class Data(
        val t: String
    )
}
