/*
 * Shared RxJava error consumer: it turns a failed request's Throwable into a message dialog
 * showing the formatted error, and shows nothing when the factory returns null.
 */
package com.solsavio.paintboard.features.account

import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import io.reactivex.functions.Consumer

internal object RequestErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        val dialog = LoadingDialogs
                .createMessageDialog("请求失败(${CommonUtils.formatErrorMessage(e)})")
        dialog?.apply { CommonUtils.showDialogSafely(this) }
    }
}
