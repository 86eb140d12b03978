/*
 * Shows the date picked in the birthday picker as a short toast; the month is printed as the
 * picker gives it, counting from zero.
 */
package com.solsavio.paintboard.features.account

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.solsavio.paintboard.utils.ToastUtils2

/**
 * 日期设置事件
 */
internal object BirthdayLogListener : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        ToastUtils2.showShort("生日: (" + year + "-" + month + "-" + dayOfMonth + ")")
    }
}
