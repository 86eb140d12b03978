/*
 * Holds one calendar entry for a class: id, short and long titles, start and end, all-day and
 * editing flags, colours, extra text.
 */
package com.solsavio.paintboard.repository.pojo

data class CalendarClazzInfo(
    val id: Int,
    val title: String?,
    val long_title: String?,
    val start: String?,
    val end: String?,
    val allDay: Boolean,
    val durationEditable: Boolean,
    val borderColor: String?,
    val backgroundColor: String?,
    val extra: String?
)
