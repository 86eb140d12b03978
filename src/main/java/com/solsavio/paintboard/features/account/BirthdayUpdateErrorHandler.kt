/*
 * Reports a failed birthday update with a long toast that adds the error text formatted by
 * CommonUtils.
 */
package com.solsavio.paintboard.features.account

import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.ToastUtils2
import io.reactivex.functions.Consumer

/**
 * 更新生日异常处理
 */
internal object BirthdayUpdateErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ToastUtils2.showLong("资料更新失败(" + CommonUtils.formatErrorMessage(throwable) + ")")
    }
}
