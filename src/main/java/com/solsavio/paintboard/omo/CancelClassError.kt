package com.solsavio.paintboard.omo

import android.app.Dialog
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.formatErrorMessage
import io.reactivex.functions.Consumer

/**
 * Closes the loading dialog and says why the class could not be cancelled; the detail screen stays
 * open.
 */
class CancelClassError(private val dialog: Dialog?) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        dialog.dismissSafely()
        ToastUtils2.showLong("取消课表失败(${throwable.formatErrorMessage()})")
    }
}
