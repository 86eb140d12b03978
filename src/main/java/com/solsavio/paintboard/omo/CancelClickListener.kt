package com.solsavio.paintboard.omo

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.utils.DateFormatter
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.localToServerTime
import com.solsavio.paintboard.utils.showDialogSafely
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The detail screen's "取消" button. Only shown for a ClazzInfo item, so clazzInfo is non-null
 * here. Past the school's cancel deadline a message is shown; otherwise the user confirms first.
 */
class CancelClickListener(
    private val activity: OmoClassDetailActivity,
    private val item: ClassItem
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val clazz = item.clazzInfo!!
        // Compared on the server clock, like the start time it comes from.
        val now = Date().localToServerTime()
        val minCancelableTime =
            DateFormatter.parseTimestamp(clazz.start_time).time - AppSettingsRepository.cancelAdvanceMillis
        if (now.time > minCancelableTime) {
            val hours = TimeUnit.MILLISECONDS.toHours(AppSettingsRepository.cancelAdvanceMillis)
            showDialogSafely(LoadingDialogs.createMessageDialog("取消时间已过(最晚提前${hours}小时)", context = activity))
            return
        }
        showDialogSafely(AlertDialog.Builder(activity)
            .setMessage("确定取消此节课吗?")
            .setPositiveButton("再想想") { dialog, _ -> dialog.dismissSafely() }
            .setNegativeButton("确定") { dialog, _ ->
                dialog.dismissSafely()
                activity.cancelClass(clazz.id)
            }
            .create())
    }
}
