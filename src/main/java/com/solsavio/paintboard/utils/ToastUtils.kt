package com.solsavio.paintboard.utils

/**
 * The long toast of ToastUtils2 under the name the room launcher uses.
 */
object ToastUtils {

    fun showToastLong(message: CharSequence) = ToastUtils2.showLong(message)
}
