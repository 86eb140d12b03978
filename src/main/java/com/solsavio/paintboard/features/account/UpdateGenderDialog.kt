/*
 * Shows a bottom sheet with two gender choices; a tap sends the matching code to the v2 API on an
 * IO thread and handles the reply on the main thread. On success the returned gender is copied
 * into the cached login info in UserSession, a toast is shown and the sheet closes. On failure a
 * toast shows the formatted error and the sheet stays open for another try.
 */
package com.solsavio.paintboard.features.account

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.impactedu.app.R
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.formatErrorMessage
import com.solsavio.paintboard.utils.showDialogSafely
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdateGenderDialog : BottomSheetDialogFragment() {

    /**
     * The Disposable returned by subscribe is not kept, so the request runs to its end even if the
     * sheet is dismissed meanwhile.
     */
    @SuppressLint("CheckResult")
    private fun updateGender(gender: Int) {
        val progressDialog = LoadingDialogs.createLoadingDialog("正在修改, 请稍候...")
        progressDialog?.showDialogSafely()
        RetrofitManager.apiV2Apis.updateGender(gender.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The session is updated only when the response carries data and login info is
                // already loaded; otherwise only the toast and the dismissals happen.
                val data = it.data
                if (data != null) {
                    val loginInfo = UserSession.loginInfoLiveData.value?.copy(gender = data.gender)
                    if (loginInfo != null) {
                        UserSession.setLoginInfo(loginInfo)
                    }
                }
                ToastUtils2.showLong("资料更新成功!")
                progressDialog?.dismissSafely()
                dismiss()
            }, {
                ToastUtils2.showLong("资料更新失败(${it.formatErrorMessage()})")
                progressDialog?.dismissSafely()
            })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is built.
        val dialog = BottomSheetDialog(context!!)
        val view = View.inflate(context!!, R.layout.ff_bottom_sheet_set_gender, null)
        view.findViewById<View>(R.id.tv_set_gender_male).setOnClickListener {
            // Male is sent as code 1 and female as 2, passed to the API as the strings "1" and
            // "2".
            updateGender(1)
        }
        view.findViewById<View>(R.id.tv_set_gender_female).setOnClickListener {
            updateGender(2)
        }
        dialog.setContentView(view)
        // The sheet's container gets a transparent background so only the inflated layout's own
        // background shows; a failed cast is only logged and the dialog is still returned.
        try {
            (view.parent as View).setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dialog
    }
}
