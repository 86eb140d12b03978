/*
 * Command payload whose fields, including the Studentlist list, are all nullable.
 */
package com.cytato.liveui.interaction

data class Command(
        val cmd: String?,
        val needAck: Int?,
        val CHName: String?,
        val ENName: String?,
        val rollcallid: String?,
        val studentlist: List<Studentlist>?
)
