package com.solsavio.paintboard.omo

import android.app.Dialog
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.formatErrorMessage
import io.reactivex.functions.Consumer

/**
 * The replay address of an OMO class could not be fetched.
 */
class OpenOmoReplayError(private val dialog: Dialog?) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        dialog.dismissSafely()
        ToastUtils2.showLong("查看录像失败(${throwable.formatErrorMessage()})")
    }
}
