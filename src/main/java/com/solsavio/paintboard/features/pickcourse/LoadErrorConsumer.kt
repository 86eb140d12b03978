/*
 * RxJava error consumer: on failure it dismisses the given loading dialog, which may be null, and
 * shows a long toast made of a fixed prefix plus formatErrorMessage's text for the throwable.
 */
package com.solsavio.paintboard.features.pickcourse

import android.app.Dialog
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.formatErrorMessage
import io.reactivex.functions.Consumer

class LoadErrorConsumer(private val dialog: Dialog?) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        dialog.dismissSafely()
        ToastUtils2.showLong("请求失败 " + formatErrorMessage(throwable))
    }
}
