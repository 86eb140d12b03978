/*
 * Student record whose four fields are all nullable, so any may be absent.
 */
package com.cytato.liveui.interaction

data class Studentlist(
    val avatar: String?,
    val name: String?,
    val studentId: String?,
    val supportRollCall: Boolean?
)
