/*
 * Lets the user change their birthday in a date picker. The picker starts on the stored birthday,
 * or on the date eight years back when none can be read. Pressing "设置" closes the picker and calls
 * submitBirthday, which reads the picker's date and shows a loading dialog while the API call
 * runs. On success the session keeps the formatted date; on failure BirthdayUpdateErrorHandler
 * shows the error.
 */
package com.solsavio.paintboard.features.account

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.repository.pojo.StudentUpdateInfo
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.DateFormatter
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.util.Calendar

/**
 * 更换生日弹框
 */
class UpdateBirthdayDialog : DialogFragment() {
    @SuppressLint("CheckResult")
    private fun submitBirthday() {
        // Here `dialog` is still the fragment's date picker dialog. The local `dialog` declared
        // below shadows it only from that point on.
        val datePicker = (dialog as DatePickerDialog).datePicker
        val cal = Calendar.getInstance()
        // Sets year, month and day but keeps the current time of day; a picker set to 2015, month
        // 5, day 1 gives June 1, 2015.
        cal[datePicker.year, datePicker.month] = datePicker.dayOfMonth
        val newBirthday = DateFormatter.formatDate(cal.time)
        val dialog = LoadingDialogs.createLoadingDialog("正在修改, 请稍候...")
        // If no loading dialog could be created, the request still runs without one.
        dialog?.let { CommonUtils.showDialogSafely(it) }
        RetrofitManager.apiV2Apis.updateBirthday(newBirthday)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { response: RootResponse<StudentUpdateInfo> ->
                    val old = UserSession.loginInfoLiveData.value
                    // The stored birthday becomes the string that was sent, not a value from the
                    // response, and is set only when the response has data.
                    val newInfo = if (null == response.data) null else old?.copy(birthday = newBirthday)
                    if (null != newInfo) {
                        UserSession.setLoginInfo(newInfo)
                    }
                    ToastUtils2.showLong("资料更新成功!")
                    dialog?.let { CommonUtils.dismissSafely(it) }
                    dismiss()
                }, Consumer { throwable ->
                    dialog?.let { CommonUtils.dismissSafely(it) }
                    BirthdayUpdateErrorHandler.accept(throwable)
                })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val cal = Calendar.getInstance()
        val birthdayDate = try {
            val birthday = UserSession.loginInfoLiveData.value?.birthday
            // A null birthday or one that fails to parse falls back to the default date.
            if (null == birthday) DefaultBirthdayProvider() else DateFormatter.parseTimestamp(birthday)
        } catch (e: ParseException) {
            e.printStackTrace()
            DefaultBirthdayProvider()
        }
        cal.time = birthdayDate
        val dialog = DatePickerDialog(activity!!, BirthdayLogListener,
                cal[Calendar.YEAR],
                cal[Calendar.MONTH],
                cal[Calendar.DAY_OF_MONTH])
        // 点击确定事件监听
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "设置") { dialogInterface: DialogInterface, _: Int ->
            CommonUtils.dismissSafely(dialogInterface)
            submitBirthday()
        }
        // 点击取消事件监听
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", ResetDialogListener)
        // create() builds the dialog's views before the fragment shows it.
        dialog.create()
        return dialog
    }
}
