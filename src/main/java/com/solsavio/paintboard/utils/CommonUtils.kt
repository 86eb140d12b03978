/*
 * Top-level Kotlin helpers: density-based unit conversion, classifying Throwables and turning them
 * into user-facing messages, Glide image loading with placeholders, null defaults, collection
 * conversion, conversion between java.util.Date and threeten date types, and showing or dismissing
 * dialogs without touching a finishing Activity. The three error helpers share one parsing rule:
 * an IOException whose message contains the marker phrase carries an HTTP status in its last three
 * characters. showDialogSafely falls back to a toast whenever the dialog cannot be shown.
 */
package com.solsavio.paintboard.utils

import android.accounts.NetworkErrorException
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonSyntaxException
import com.impactedu.app.R
import com.solsavio.paintboard.App
import com.solsavio.paintboard.api.ApiResultException
import com.solsavio.paintboard.api.ResponseException
import com.solsavio.paintboard.env.ServerClock
import com.solsavio.paintboard.env.ServerDate
import com.tencent.smtt.export.external.interfaces.NetworkException
import cz.msebera.android.httpclient.conn.ConnectTimeoutException
import retrofit2.HttpException
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.YearMonth
import java.io.IOException
import java.lang.reflect.Field
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeoutException

/**
 * Divides by density and returns a Double; e.g. 300 px at density 2.0 gives 150.0 dp.
 */
fun Number.toDp() = toDouble() / DeviceConfig.getDisplayMetrics().density

fun Number.toPx() = toDouble() * DeviceConfig.getDisplayMetrics().density

/**
 * Int times the Float density yields a Float, unlike toPx's Double; e.g. 16 at density 3.0 gives
 * 48.0f.
 */
fun Int.intDpToPx() = this * DeviceConfig.getDisplayMetrics().density

fun Int.toResString(): String = App.context.resources.getString(this)

/**
 * Computed once on first access; getIdentifier returns 0 when the system dimension is not found,
 * so the height falls back to 0.
 */
val statusBarHeight by lazy {
    val resourceId: Int =
        App.instance.resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        App.instance.resources.getDimensionPixelSize(resourceId)
    } else 0
}

/**
 * Only these three exception kinds can match; any other Throwable returns false.
 */
fun Throwable.hasHttpCode(code: Int): Boolean {
    if (this is ResponseException) {
        return getResponse().code() == code
    } else if (this is ApiResultException) {
        return response.code == code
    } else if (this is IOException) {
        val msg = this.message
        if (msg != null && msg.contains("reponse's code is")) {
            // 消息末尾三位为 HTTP 状态码
            try {
                // E.g. a message ending in "404" parses to 404; if the last three characters are
                // not digits, toInt throws and the result is false.
                return msg.substring(msg.length - 3).toInt() == code
            } catch (e: Exception) {
                return false
            }
        }
    }
    return false
}

fun Date.datetimeFormat(): String = DateFormats.formatDateTime(this)

fun Date.monthDayFormat(): String = DateFormats.formatMonthDay(this)

val LocalDate.yearMonth: YearMonth
    get() = YearMonth.of(year, month)

/**
 * The network check runs first, so any Throwable it accepts gets the connection message instead of
 * a code-prefixed one.
 */
fun Throwable.formatErrorMessage(): String {
    return if (this.isNetworkProblem()) "无法连接到网络，请检查您的网络" else {
        val msg = message
        when (this) {
            is ResponseException -> "(${getResponse().code()})${msg}"
            is ApiResultException -> "(${response.code})${msg}"
            is IOException -> {
                if (msg != null && msg.contains("reponse's code is")) {
                    var httpCode = 0
                    try {
                        // On a parse failure httpCode stays 0, giving "(0)" plus
                        // messageForCode(0).
                        httpCode = msg.substring(msg.length - 3).toInt()
                    } catch (e: Exception) {
                    }
                    // This return leaves formatErrorMessage itself, so the "Canceled" check below
                    // is skipped.
                    return "(${httpCode})${ResponseException.messageForCode(httpCode)}"
                }
                // Only an exact "Canceled" message is translated; other IOExceptions show
                // toString(), which includes the class name.
                if (msg == "Canceled") "请求已取消" else toString()
            }
            else -> if (this is JsonSyntaxException) "数据解析错误, 请联系机构进行处理" else toString()
        }
    }
}

/**
 * 判断一个异常是否是因为网络问题造成的
 */
fun Throwable.isNetworkProblem(): Boolean {
    // 408 is the HTTP Request Timeout status, so it counts as a network problem.
    return if (
        this is UnknownHostException
        || this is ConnectException
        || this is SocketTimeoutException
        || this is SocketException
        || this is ConnectTimeoutException
        || this is TimeoutException
        || this is NetworkErrorException
        || this is NetworkException
        || (this is HttpException && code() == 408)
    ) true else {
        // E.g. an IOException with the marker whose message ends in "408" returns true; an
        // unparseable suffix leaves 0 and returns false.
        if (this is IOException) {
            val msg = this.message
            if (msg != null && msg.contains("reponse's code is")) {
                var httpCode = 0
                try {
                    httpCode = msg.substring(msg.length - 3).toInt()
                } catch (e: Exception) {
                }
                if (httpCode == 408) {
                    return true
                }
            }
        }
        false
    }
}

fun ImageView.loadAvatar(path: String?, isStudent: Boolean = false, gender: Int = 2) {
    // Students always get the student placeholder whatever the gender; otherwise only gender 1
    // picks the male holder, and every other value, including the default 2, picks the female one.
    val placeholder = if (isStudent) R.drawable.ff_ic_avatar_holder
    else if (gender != 1) R.drawable.ff_ic_avatar_teacher_f_holder
    else R.drawable.ff_ic_avatar_teacher_m_holder
    Glide.with(this).applyDefaultRequestOptions(RequestOptions().placeholder(placeholder))
        .load("https://static.media-cdn.example/$path").into(this)
}

fun ImageView.loadPhoto(url: String?, placeholder: Drawable? = null) {
    // With no placeholder given, a drawable is built from a color resource and resolved with the
    // view's theme.
    val holder = placeholder
        ?: ResourcesCompat.getDrawable(resources, R.color.grey_light, context.theme)
    Glide.with(this).applyDefaultRequestOptions(RequestOptions().placeholder(holder)).load(url)
        .into(this)
}

fun Boolean?.booleanOrFalse(): Boolean {
    if (this == null) return false
    return this
}

fun Boolean?.booleanOrTrue(): Boolean {
    if (this == null) return true
    return this
}

fun Int?.intOrZero(): Int {
    if (this == null) return 0
    return this
}

fun Float?.floatOrZero(): Float {
    if (this == null) return 0f
    return this
}

fun String?.nonEmptyOrElse(elseStr: String) =
    if (this == null || this.isEmpty()) elseStr else this

fun <T> Iterable<T>?.isNullOrEmpty(): Boolean {
    // count() returns size directly for Collections; other Iterables are walked in full.
    return this == null || this.count() == 0
}

fun <T> Iterable<T>?.toList(): List<T> {
    if (this == null) return ArrayList<T>()
    // A MutableList is returned as the same instance, so changes to the result affect the caller's
    // list; anything else is copied, and null yields a new empty list.
    return if (this is MutableList<T>) this else this.toMutableList()
}

fun <T> Iterable<T>.toArrayList(): ArrayList<T> {
    // An ArrayList is returned as is, not copied.
    return if (this is ArrayList<T>) this else ArrayList(this.toMutableList())
}

fun Date.toLocalDateTime(): LocalDateTime {
    // Calendar uses the default time zone, and milliseconds are dropped.
    val calendar = Calendar.getInstance()
    calendar.time = this
    return LocalDateTime.of(
        calendar[Calendar.YEAR],
        calendar[Calendar.MONTH] + 1,
        calendar[Calendar.DAY_OF_MONTH],
        calendar[Calendar.HOUR_OF_DAY],
        calendar[Calendar.MINUTE],
        calendar[Calendar.SECOND]
    )
}

/**
 * The Date constructor reads its fields in the default time zone and expects year Y as Y - 1900
 * and month M as M - 1; nanoseconds are dropped.
 */
fun LocalDateTime.toDate(): Date {
    return Date(
        this.year - 1900,
        this.monthValue - 1,
        this.dayOfMonth,
        this.hour,
        this.minute,
        this.second
    )
}

fun Date.localToServerTime(): ServerDate {
    // Only the epoch milliseconds are passed on.
    return ServerClock.toServerDate(this.time)
}

fun showDialogSafely(dialog: Dialog?, invokeOnFailure: Boolean = true, message: String? = null) {
    // Fallback used when the dialog cannot be shown: it toasts the explicit message if given,
    // otherwise the message read by reflection from an AlertDialog.
    val showMessage: () -> Unit = {
        var errorMsg = ""
        if (message != null) {
            ToastUtils2.showShort(message)
        } else {
            try {
                // 通过反射读取对话框中设置的消息文本
                var field: Field? = null
                if (dialog is AlertDialog) {
                    // getDeclaredField looks only at the dialog's runtime class, so on a subclass
                    // it throws NoSuchFieldException, which the catch below handles.
                    field = dialog.javaClass.getDeclaredField("mAlert")
                } else if (dialog is android.app.AlertDialog) {
                    field = dialog.javaClass.getDeclaredField("mAlert")
                }
                field?.let {
                    it.isAccessible = true
                    it[dialog]?.let { alertController ->
                        val messageField =
                            Class.forName(alertController.javaClass.name).getDeclaredField("mMessage")
                        messageField.isAccessible = true

                        messageField.get(alertController)?.let { msg ->
                            errorMsg = msg.toString()
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            if (errorMsg.isNotEmpty()) {
                ToastUtils2.showShort(errorMsg)
            }
        }

    }

    // The return inside takeIf is non-local: it exits showDialogSafely after the fallback, so the
    // run block below does not run the fallback a second time.
    dialog?.context?.takeIf {
        if (it is Activity && (it.isFinishing || it.isDestroyed)) {
            if (invokeOnFailure) {
                showMessage()
            }
            return
        }
        true
    }?.let {
        try {
            dialog?.show()
        } catch (e: Throwable) {
            e.printStackTrace()
            if (invokeOnFailure) {
                showMessage()
            }
        }
    } ?: run {
        if (invokeOnFailure) {
            showMessage()
        }
    }
}


/**
 * For a Dialog, a null context or a finishing or destroyed Activity skips dismiss. Other
 * DialogInterfaces are dismissed directly, and every exception is swallowed.
 */
fun DialogInterface?.dismissSafely() {
    try {
        if (this is Dialog) {
            context?.takeIf {
                if (it is Activity && (it.isFinishing || it.isDestroyed)) {
                    return
                }
                true
            }?.let { dismiss() }
            return
        }
        this?.dismiss()
    } catch (ignored: Throwable) {
    }
}

/**
 * Works on a clone, so the receiver's own time zone is left unchanged.
 */
fun DateFormat.withTimezone(timeZone: TimeZone): DateFormat = (clone() as DateFormat).let {
    it.timeZone = timeZone
    it
}
