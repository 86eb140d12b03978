/*
 * Supplies the starting date for the birthday picker when no usable stored birthday exists:
 * today's date, eight years earlier.
 */
package com.solsavio.paintboard.features.account

import java.util.Calendar
import java.util.Date

/**
 * 提供默认生日
 */
internal object DefaultBirthdayProvider : Function0<Date> {
    override fun invoke(): Date {
        val calendar = Calendar.getInstance()
        val thisYear = calendar[Calendar.YEAR]
        // For example, on 2024-03-15 this gives 2016-03-15; the time of day is kept.
        calendar[Calendar.YEAR] = thisYear - 8
        return calendar.time
    }
}
