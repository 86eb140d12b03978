/*
 * Shows app-wide toasts from an application context stored by init, which must run first or every
 * show call throws IllegalStateException. Each new toast cancels the previous one, so only the
 * latest message is on screen. LogHelper writes to the log under the same tag instead.
 */
package com.solsavio.paintboard.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.widget.Toast

/**
 * Only the application context is stored, because init unwraps whatever context it is given.
 */
@SuppressLint("StaticFieldLeak")
object ToastUtils2 {
    private var currentToast: Toast? = null

    private var appContext: Context? = null

    private var enabled = true

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun showLongRes(message: Int) {
        val context = appContext ?: throw IllegalStateException("cannot be instantiated")
        showLong(context.resources.getString(message))
    }

    fun showLong(message: CharSequence) {
        show(message, Toast.LENGTH_LONG)
    }

    fun showShort(message: CharSequence) {
        show(message, Toast.LENGTH_SHORT)
    }

    /**
     * Messages that only go to the log, not to a toast.
     */
    object LogHelper {
        fun d(message: String) {
            Log.d("ToastUtils2", message)
        }

        fun e(message: String) {
            Log.e("ToastUtils2", message)
        }
    }

    private fun show(text: CharSequence, duration: Int) {
        val context = appContext ?: throw IllegalStateException("cannot be instantiated")
        // Any failure while building or showing a toast is swallowed, so the missing-init check is
        // the only exception callers can get from here.
        if (enabled) try {
            currentToast?.cancel()

            currentToast = Toast.makeText(context.applicationContext, text, duration)

            currentToast!!.show()
        } catch (ignored: Throwable) {
        }
    }
}
