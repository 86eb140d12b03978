package com.solsavio.paintboard.utils

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.solsavio.paintboard.env.ServerDate
import org.threeten.bp.LocalDateTime
import java.util.Date

/*
 * Argument forms of the extensions in CommonUtils.kt, for callers that pass the receiver as the
 * first argument: booleanOrFalse(x) is x.booleanOrFalse().
 */

fun booleanOrFalse(value: Boolean?): Boolean = value.booleanOrFalse()

fun booleanOrTrue(value: Boolean?): Boolean = value.booleanOrTrue()

fun intOrZero(value: Int?): Int = value.intOrZero()

fun intDpToPx(value: Int): Float = value.intDpToPx()

/**
 * Iterable.toList in CommonUtils.kt always gives a MutableList: the receiver itself, a copy, or a
 * new empty list for null.
 */
fun <T> toList(iterable: Iterable<T>?): MutableList<T> = iterable.toList() as MutableList<T>

fun dismissSafely(dialog: DialogInterface?) = dialog.dismissSafely()

fun formatErrorMessage(throwable: Throwable): String = throwable.formatErrorMessage()

fun localToServerTime(date: Date): ServerDate = date.localToServerTime()

/**
 * The extensions in CommonUtils.kt, called through an object: CommonUtils.dismissSafely(dialog)
 * is dialog.dismissSafely().
 */
object CommonUtils {

    fun booleanOrFalse(value: Boolean?): Boolean = value.booleanOrFalse()

    fun intOrZero(value: Int?): Int = value.intOrZero()

    fun floatOrZero(value: Float?): Float = value.floatOrZero()

    fun intDpToPx(value: Int): Float = value.intDpToPx()

    fun toPx(value: Number): Double = value.toPx()

    fun <T> isNullOrEmpty(iterable: Iterable<T>?): Boolean = iterable.isNullOrEmpty()

    fun <T> toList(iterable: Iterable<T>?): MutableList<T> = com.solsavio.paintboard.utils.toList(iterable)

    fun <T> toArrayList(iterable: Iterable<T>): ArrayList<T> = iterable.toArrayList()

    fun <T> toMutableList(iterable: Iterable<T>?): MutableList<T> = iterable?.toMutableList() ?: ArrayList()

    fun <T> orEmpty(list: List<T>?): List<T> = list ?: emptyList()

    fun <T> orEmptyList(list: List<T>?): List<T> = list ?: emptyList()

    fun hasHttpCode(throwable: Throwable, code: Int): Boolean = throwable.hasHttpCode(code)

    fun formatErrorMessage(throwable: Throwable): String = throwable.formatErrorMessage()

    fun loadAvatar(imageView: ImageView, path: String?, isStudent: Boolean = false, gender: Int = 2) =
        imageView.loadAvatar(path, isStudent, gender)

    fun loadPhoto(imageView: ImageView, url: String?, placeholder: Drawable? = null) =
        imageView.loadPhoto(url, placeholder)

    fun showDialogSafely(dialog: Dialog?, invokeOnFailure: Boolean = true, message: String? = null) =
        com.solsavio.paintboard.utils.showDialogSafely(dialog, invokeOnFailure, message)

    fun showDialog(dialog: Dialog?) = showDialogSafely(dialog)

    fun dismissSafely(dialog: DialogInterface?) = dialog.dismissSafely()

    fun dismissDialog(dialog: DialogInterface?) = dialog.dismissSafely()

    fun openAppSettings(context: Context) = DeviceInfo.openAppSettings(context)

    fun localToServerTime(date: Date): ServerDate = date.localToServerTime()

    fun toLocalDateTime(date: Date): LocalDateTime = date.toLocalDateTime()

    fun toDate(dateTime: LocalDateTime): Date = dateTime.toDate()

    fun toDatetimeString(date: Date): String = date.toDatetimeString()

    /**
     * Slot keys: the same "yyyy-MM-dd HH:mm:ss" form as toDatetimeString, so keys from both match.
     */
    fun toDatestring(date: Date): String = date.toDatetimeString()
}

/**
 * The same helpers under the name EvaluateClassV4Activity uses.
 */
typealias DialogUtils = CommonUtils
