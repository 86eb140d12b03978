package com.solsavio.paintboard.utils

import java.util.Date

/**
 * The names the pojos and views use for DateFormatter's formats. Every range is shown as
 * "yyyy-MM-dd EE HH:mm~HH:mm", and every parse accepts the formats DateFormatter.parseTimestamp
 * tries.
 */
object DateFormats {

    fun formatDateTime(date: Date): String = DateFormatter.formatDateTime(date)

    fun formatMonthDay(date: Date): String = DateFormatter.formatMonthDay(date)

    /**
     * Only the weekday abbreviation.
     */
    fun format(date: Date): String = DateFormatter.formatWeek(date)

    fun formatRange(startDate: Date, endDate: Date): String = DateFormatter.formatRange(startDate, endDate)

    fun formatDateRange(startDate: Date, endDate: Date): String = formatRange(startDate, endDate)

    fun formatTimeRange(startDate: Date, endDate: Date): String = formatRange(startDate, endDate)

    fun formatWeekRange(startDate: Date, endDate: Date): String = formatRange(startDate, endDate)

    fun formatDuration(startDate: Date, endDate: Date): String = formatRange(startDate, endDate)

    fun parseTimestamp(timestamp: String): Date = DateFormatter.parseTimestamp(timestamp)

    fun parseDate(timestamp: String): Date = parseTimestamp(timestamp)

    fun parseDateTime(timestamp: String): Date = parseTimestamp(timestamp)

    fun toTimestamp(timestamp: String): Date = parseTimestamp(timestamp)

    fun formatTimestamp(timestamp: String): Date = parseTimestamp(timestamp)
}
