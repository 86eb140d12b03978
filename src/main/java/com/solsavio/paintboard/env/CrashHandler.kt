package com.solsavio.paintboard.env

import android.util.Log

/**
 * Logs an uncaught exception, then hands it on to the handler that was the default before this
 * one, so the process still ends as usual.
 */
class CrashHandler : Thread.UncaughtExceptionHandler {

    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("CrashHandler", "Uncaught exception in thread ${thread.name}", throwable)
        previous?.uncaughtException(thread, throwable)
    }
}
