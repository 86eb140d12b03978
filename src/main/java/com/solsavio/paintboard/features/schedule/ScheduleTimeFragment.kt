/*
 * Shows two weeks of half-hour booking slots and passes the user's choice onward. In
 * onActivityCreated it picks the step-1 view model when ScheduleSelectionState has no selected
 * teacher, and the step-2 one otherwise. It hands that view model the shared selection and starts
 * a load; retry, refresh and several dialog buttons all call loadSlots again. The slots LiveData
 * rebuilds the table and its click handler, and the status LiveData drives the StatusLayout and
 * the code-4040 dialog. Results with request code 1 turn booking failures into dialogs, and
 * request code 2 only reloads.
 */
package com.solsavio.paintboard.features.schedule

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.solsavio.paintboard.R
import com.solsavio.paintboard.api.ErrorMessages
import com.solsavio.paintboard.features.clazz.ClassPendingActivity
import com.solsavio.paintboard.repository.pojo.AvailableOrderTime
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.DateFormatter
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.widgets.StatusLayout
import java.util.Date

class ScheduleTimeFragment : Fragment() {

    companion object {
        fun newInstance(): ScheduleTimeFragment {
            val args = Bundle()
            val fragment = ScheduleTimeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in onActivityCreated; the dialog buttons and onActivityResult call it and assume
     * that has already run.
     */
    private lateinit var viewModel: ScheduleTimeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.impactedu.app.R.layout.ff_fragment_schedule_time, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presence of a selected teacher decides which subclass supplies availability, so both
        // the class and the later setSelectedTeacher call depend on the same state.
        val clazz = if (ScheduleSelectionState.getSelectedTeacher() == null) ScheduleTimeViewModelStep1Impl::class.java else ScheduleTimeViewModelStep2Impl::class.java
        // ViewModelProvider(this) scopes the instance to this fragment, so a recreated view gets
        // the same view model back; the load below then replaces any request still running.
        viewModel = ViewModelProvider(this).get(clazz)
        // viewModel 必须先设置 orderStatistics, 否则无法获取数据
        viewModel.setOrderStatistics(ScheduleSelectionState.requireOrderStatistics()!!)
        (viewModel as? ScheduleTimeViewModelStep2Impl)?.setSelectedTeacher(ScheduleSelectionState.getSelectedTeacher()!!)
        // Runs the first load only after the setters above, because loadSlots reads the lateinit
        // orderStatistics.
        viewModel.loadSlots()

        // Retry from the error view, the refresh button and the dialog buttons below all reuse
        // loadSlots, which cancels the previous request first.
        requireView().findViewById<StatusLayout>(R.id.status_layout).setOnRetry {
            viewModel.loadSlots()
        }
        requireView().findViewById<FrameLayout>(R.id.fl_refresh_btn).setOnClickListener {
            viewModel.loadSlots()
        }
        requireView().findViewById<FrameLayout>(R.id.fl_class_btn).setOnClickListener {
            startActivity(Intent( activity, ClassPendingActivity::class.java))
        }
        // Observed with the view's lifecycle so updates stop once the view is destroyed; a null
        // map is skipped.
        viewModel.slots.observe(viewLifecycleOwner) {
            it?.let {
                //时间表
                val timeSlotsView = requireView().findViewById<TimeSlotsView>(R.id.table)
                // A new TableData and click listener are built on every emission, so each reload
                // replaces the previous handler.
                val tableData = timeSlotsView.generateTableData(it)
                tableData.setOnItemClickListener(object : com.bin.david.form.data.table.TableData.OnItemClickListener<Any?> {
                    override fun onClick(column: com.bin.david.form.data.column.Column<Any?>, cellString: String?, value: Any?, positionInTable: Int, globalPosition: Int) {
                        // Only SlotItem cells are bookable; a click on any other value does
                        // nothing.
                        if (value !is AvailableOrderTime.SlotItem) return
                        val date = column.columnName
                        val time = value.time
                        // The column name and the slot time are joined with a space, for example a
                        // date column plus "09:30", and parsed into the start timestamp.
                        val dateTime = date + " " + time
                        val startTime = DateFormatter.parseTimestamp(dateTime)
                        if (value.available) {
                            // An available slot is still refused if its start is already past in
                            // server time, because the lead-time margin applied when loading can
                            // run out while the table stays open.
                            val localCurrectTimes = CommonUtils.localToServerTime(Date())
                            if (localCurrectTimes.time > startTime.time) {
                                ToastUtils2.LogHelper.e("此时间不可用")
                                return
                            }
                            // Hands the fragment and the chosen start to ScheduleSelectionState;
                            // the retry dialog in onActivityResult calls the one-argument form
                            // with the stored choice.
                            ScheduleSelectionState.proceedToArrange(this@ScheduleTimeFragment, startTime)
                        } else {
                            ToastUtils2.LogHelper.e("此时间不可用")
                        }
                    }
                })
                val table = requireView().findViewById<TimeSlotsView>(R.id.table)
                table.tableData = tableData
            }
        }
        // Each state is passed straight to StatusLayout; only the error type gets extra handling
        // here.
        viewModel.status.observe(viewLifecycleOwner) {
            val statusLayout = requireView().findViewById<StatusLayout>(R.id.status_layout)
            statusLayout.status = it
            when (it.type) {
                "status_error" -> {
                    val error = it.error
                    // An HTTP code of 4040 shows a non-cancelable dialog whose only button
                    // finishes the activity with -2 through FinishActivityClickListener; other
                    // errors rely on the layout's retry.
                    if (error is Throwable && CommonUtils.hasHttpCode(error, 4040)) {
                        activity?.let { activity ->
                            CommonUtils.showDialog(AlertDialog.Builder(activity)
                                .setTitle("提示")
                                .setMessage("对不起，当前老师暂不可安排此课程")
                                .setPositiveButton("选择其他老师", FinishActivityClickListener(activity))
                                .setCancelable(false)
                                .create())
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only resultCode -2 is handled for either request code; every other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == -2) {
                // A missing "message" extra means no dialog and no reload.
                val dialogMessage = data?.getStringExtra("message")

                // A detached fragment has no context, so every branch below only logs its message
                // instead of showing a dialog.
                val context = context
                if (dialogMessage != null) {
                    // A match needs the exact text "(4019)" followed by
                    // ErrorMessages.getDetailedErrorMessage(4019); any other wording falls through
                    // to the generic failure dialog.
                    if (dialogMessage == "(4019)" + ErrorMessages.getDetailedErrorMessage(4019)) {
                        if (context == null) {
                            ToastUtils2.LogHelper.d("该时间点, 此老师已被预约")
                        } else {
                            CommonUtils.showDialog(AlertDialog.Builder(context)
                                .setTitle("约课失败")
                                .setMessage("手慢了! (ToT)\n该老师, 此时间点已被预约")
                                .setPositiveButton("选择其他时间") { dialog, _ ->
                                    CommonUtils.dismissDialog(dialog)
                                    // Reloads so the time that was just taken shows as
                                    // unavailable.
                                    viewModel.loadSlots()
                                }
                                .setCancelable(false)
                                .create())
                        }
                    } else if (dialogMessage == "(4018)" + ErrorMessages.getDetailedErrorMessage(4018) || dialogMessage == "(4029)" + ErrorMessages.getDetailedErrorMessage(4029)) {
                        if (context == null) {
                            ToastUtils2.LogHelper.d(dialogMessage)
                        } else {
                            CommonUtils.showDialog(AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage(dialogMessage)
                                .setPositiveButton("选择其他时间") { dialog, _ ->
                                    CommonUtils.dismissDialog(dialog)
                                    viewModel.loadSlots()
                                }
                                .setCancelable(false)
                                .create())
                        }
                    } else if (dialogMessage == "(4040)" + ErrorMessages.getDetailedErrorMessage(4040)) {
                        if (context == null) {
                            ToastUtils2.LogHelper.d(dialogMessage)
                        } else {
                            CommonUtils.showDialog(AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage(dialogMessage)
                                .setPositiveButton("选择其他老师") { dialog, _ ->
                                    CommonUtils.dismissDialog(dialog)
                                    activity?.setResult(-2)
                                    activity?.finish()
                                }
                                .setCancelable(false)
                                .create())
                        }
                    } else if (context == null) {
                        ToastUtils2.LogHelper.d("约课失败(" + dialogMessage + ")")
                    } else {
                        CommonUtils.showDialog(AlertDialog.Builder(context)
                            .setTitle("约课失败")
                            .setMessage(dialogMessage)
                            .setPositiveButton("重试") { dialog, _ ->
                                CommonUtils.dismissDialog(dialog)
                                // This dialog, unlike the others, is cancelable, so the user can
                                // also dismiss it without retrying.
                                ScheduleSelectionState.proceedToArrange(this)
                            }
                            .create())
                    }
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == -2) { // 刷新可选时间
                viewModel.loadSlots()
            }
        }
    }
}
