package com.solsavio.paintboard.utils

import android.app.Dialog
import android.content.SharedPreferences
import android.widget.ImageView
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import java.util.Date

/*
 * Further names callers use for the helpers in CommonUtils.kt.
 */

/**
 * The app's own preferences, the same instance as DeviceConfig.sharedPreferences2.
 */
fun appPreferences(): SharedPreferences = DeviceConfig.sharedPreferences2

/**
 * dp to px at the display density, so dp(4) is 12f at density 3.0.
 */
fun dp(value: Number): Float = value.toPx().toFloat()

/**
 * sp to px at the display's scaled density.
 */
fun sp(value: Number): Float = value.toFloat() * DeviceConfig.displayMetrics.scaledDensity

fun Boolean?.isTrue(): Boolean = booleanOrFalse()

fun Boolean?.orFalse(): Boolean = booleanOrFalse()

fun <T> Iterable<T>?.isEmptyOrNull(): Boolean = isNullOrEmpty()

fun <T> Iterable<T>?.toSafeList(): List<T> = toList()

fun <T> Iterable<T>.asMutableList(): MutableList<T> = toArrayList()

fun ImageView.loadImage(url: String?) = loadPhoto(url)

fun Dialog?.showDialog() = showDialogSafely(this)

fun Dialog?.showSafely() = showDialogSafely(this)

fun Date.toDatetimeString(): String = datetimeFormat()

@JvmName("formatDatetimeString")
fun toDatetimeString(date: Date): String = date.datetimeFormat()

fun toMonthDayString(date: Date): String = date.monthDayFormat()

fun LocalDate.toYearMonth(): YearMonth = yearMonth

@JvmName("yearMonthOf")
fun toYearMonth(date: LocalDate): YearMonth = date.yearMonth

fun Dialog?.showDialogSafely(invokeOnFailure: Boolean = true, message: String? = null) =
    showDialogSafely(this, invokeOnFailure, message)
