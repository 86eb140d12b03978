/*
 * Error consumer for the password change request: it dismisses the loading dialog given at
 * construction, if any, then shows a message dialog with the formatted error.
 */
package com.solsavio.paintboard.features.account

import android.app.Dialog
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import io.reactivex.functions.Consumer

internal class ResetPasswordErrorHandler(private val dialog: Dialog?): Consumer<Throwable> {
    override fun accept(e: Throwable) {
        dialog?.let { CommonUtils.dismissSafely(it) }
        // This local name shadows the constructor property, so from here on it means the new
        // message dialog.
        val dialog = LoadingDialogs
                .createMessageDialog("修改密码失败(${CommonUtils.formatErrorMessage(e)})")
        dialog?.apply { CommonUtils.showDialogSafely(this) }
    }
}
