/*
 * Formats dates into fixed patterns and parses timestamp strings by trying several patterns in
 * turn, sharing one SimpleDateFormat per pattern across all calls. Methods that take a TimeZone
 * pass it through withTimezone on the shared format before use. formatDate, formatDateTime and
 * formatMonthDay format with whatever zone those instances already hold. The parse aliases near
 * the end all funnel into parseTimestamp with the default zone.
 */
package com.solsavio.paintboard.utils

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

@SuppressLint("SimpleDateFormat")
object DateFormatter {
    /**
     * Has no fraction or zone field; since parse ignores trailing text, a suffix such as
     * milliseconds or a zone designator is skipped and the timeZone argument decides the instant.
     */
    private val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    private val timeFormat = SimpleDateFormat("HH:mm:ss")
    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    private val minuteFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * EE gives the default locale's short weekday name.
     */
    private val weekFormat = SimpleDateFormat("EE")
    private val hourMinuteFormat = SimpleDateFormat("HH:mm")

    /**
     * Month and day followed by the literal 月 and 日 characters.
     */
    private val monthDayFormat = SimpleDateFormat("MM月dd日")

    fun formatDate(date: Date): String {
        return dateFormat.format(date)
    }

    fun formatDateTime(date: Date): String {
        return dateTimeFormat.format(date)
    }

    fun formatTimestamp(timestamp: String, timeZone: TimeZone = TimeZone.getDefault()): String {
        // Parses with the default zone but formats in timeZone, then keeps only the weekday; the
        // parsed date and time are otherwise discarded.
        return formatWeek(parseTimestamp(timestamp), timeZone)
    }

    fun formatWeek(date: Date, timeZone: TimeZone = TimeZone.getDefault()): String {
        return weekFormat.withTimezone(timeZone).format(date)
    }


    fun formatRange(
        startDate: Date,
        endDate: Date,
        timeZone: TimeZone = TimeZone.getDefault()
    ): String {
        // Builds the start date, its weekday and the start hour:minute, then a tilde and the end
        // hour:minute; endDate's own day never appears, so a range crossing midnight still shows
        // only the start date.
        return "${dateFormat.withTimezone(timeZone).format(startDate)} ${
            formatWeek(
                startDate, timeZone
            )
        } ${hourMinuteFormat.withTimezone(timeZone).format(startDate)}~${
            hourMinuteFormat.withTimezone(
                timeZone
            ).format(endDate)
        }"
    }

    fun formatMonthDay(date: Date): String {
        return monthDayFormat.format(date)
    }

    /**
     * Formats are tried from longest to shortest, because parse ignores trailing text. A shorter
     * pattern tried first would silently drop the time. A "yyyy-MM-dd HH:mm" input fails the
     * seconds pattern and is caught by minuteFormat. The device locale's date format comes last.
     * If every format fails, the last ParseException propagates.
     */
    fun parseTimestamp(timestamp: String, timeZone: TimeZone = TimeZone.getDefault()): Date {
        try {
            return isoFormat.withTimezone(timeZone).parse(timestamp)
        } catch (e: ParseException) {
            try {
                return dateTimeFormat.withTimezone(timeZone).parse(timestamp)
            } catch (e: ParseException) {
                try {
                    return minuteFormat.withTimezone(timeZone).parse(timestamp)
                } catch (e: ParseException) {
                    try {
                        return dateFormat.withTimezone(timeZone).parse(timestamp)
                    } catch (e: ParseException) {
                        return SimpleDateFormat.getDateInstance().withTimezone(timeZone).parse(timestamp)
                    }
                }
            }
        }
    }

    fun parseDate(timestamp: String): Date = parseTimestamp(timestamp)

    fun parseWithFormat(timestamp: String): Date = parseTimestamp(timestamp)

    fun normalizeDate(timestamp: String): Date = parseTimestamp(timestamp)

    fun toStartDate(startTime: String): Date = parseTimestamp(startTime)

    /**
     * Same as formatTimestamp: only the weekday abbreviation.
     */
    fun formatWeekday(timestamp: String): String = formatTimestamp(timestamp)
}
