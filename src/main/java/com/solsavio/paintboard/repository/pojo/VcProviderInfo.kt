/*
 * Holds provider connection details; every field is nullable, so callers must handle any of them
 * being absent.
 */
package com.solsavio.paintboard.repository.pojo

data class VcProviderInfo(
    val provider : String?,
    val url :String?,
    val host: String?,
    val uid: String?,
    val nickname: String?,
    val port: String?,
    val new_port: String?
)
