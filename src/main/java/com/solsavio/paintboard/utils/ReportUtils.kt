package com.solsavio.paintboard.utils

import com.solsavio.paintboard.App
import com.umeng.analytics.MobclickAgent

/**
 * Sends handled failures to Umeng's error report. The report carries the stack of the reporting
 * call, which tells where the failure was handled.
 */
class ReportUtils private constructor() {

    fun reportError() {
        MobclickAgent.reportError(App.context, Throwable("reported error"))
    }

    companion object {
        val instance: ReportUtils by lazy { ReportUtils() }
    }
}
