/*
 * Asks the user to confirm booking a teacher at a chosen time and reports the outcome to the
 * target fragment through onActivityResult. newInstance packs the name and time into arguments,
 * which onCreateDialog displays. Confirming shows a loading dialog and runs
 * ScheduleSelectionState.arrangeSchedule(). On success it reports RESULT_OK and opens
 * ScheduleSuccessActivity; on failure it reports code -2 with a "message" extra. Declining reports
 * RESULT_CANCELED, and neither back nor an outside touch closes the dialog.
 */
package com.solsavio.paintboard.features.schedule

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.impactedu.app.R
import com.solsavio.paintboard.repository.pojo.ArrangeSuccess
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class ScheduleConfirmDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If arguments are missing, both values are null and the TextViews show nothing.
        val teacherName = arguments?.getString(ARG_TEACHER_NAME)
        val selectedTime = arguments?.getString(ARG_TIME)

        val rootView = View.inflate(context, R.layout.ff_dialog_schedule_confirm, null)
        val tvTeacherName = rootView.findViewById<TextView>(R.id.tv_teacher_name)
        val tvSelectedTime = rootView.findViewById<TextView>(R.id.tv_selected_time)

        tvTeacherName.text = teacherName
        tvSelectedTime.text = selectedTime

        // Set on the fragment as well as on the builder, because DialogFragment applies its own
        // cancelable flag to the dialog it shows.
        isCancelable = false
        return AlertDialog.Builder(context!!)
                .setTitle("确认约课")
                .setView(rootView)
                .setPositiveButton("确认", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, which: Int) {
                        CommonUtils.dismissSafely(di)

                        // Captured before the async call so the success handler can still start
                        // the next screen. If the fragment is already detached, nothing is booked.
                        val act = activity ?: return
                        val loadingDialog = LoadingDialogs.createLoadingDialog("正在约课中...")
                        // A null loading dialog only skips the spinner; the booking still runs.
                        if (loadingDialog != null) {
                            CommonUtils.showDialogSafely(loadingDialog)
                        }

                        ScheduleSelectionState.arrangeSchedule()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer<ArrangeSuccess> {
                                    loadingDialog?.apply { CommonUtils.dismissSafely(this) }
                                    // The target hears of success before the success screen is
                                    // started.
                                    targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
                                    act.startActivity(ScheduleSuccessActivity.createIntent(act, it))
                                }, Consumer<Throwable> {
                                    val extra = Intent().putExtra("message", CommonUtils.formatErrorMessage(it))
                                    // 约课失败
                                    targetFragment?.onActivityResult(targetRequestCode, -2, extra)
                                    loadingDialog?.apply { CommonUtils.dismissSafely(this) }
                                })
                    }
                })
                .setNegativeButton("再想想", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        CommonUtils.dismissSafely(dialog)
                        // A decline carries no extra data.
                        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, null)
                    }
                })
                .setCancelable(false)
                .create()
    }

    companion object ConfirmDialogFactory {
        private const val ARG_TEACHER_NAME = "arg_teacher_name"
        private const val ARG_TIME = "arg_time"

        fun newInstance(teacherName: String, time: String): ScheduleConfirmDialog {
            val args = Bundle()
            args.putString(ARG_TEACHER_NAME, teacherName)
            args.putString(ARG_TIME, time)

            val dialog = ScheduleConfirmDialog()
            dialog.arguments = args
            return dialog
        }
    }

}
