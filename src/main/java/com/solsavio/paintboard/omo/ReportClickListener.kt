package com.solsavio.paintboard.omo

import android.view.View
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.features.analysis.ReportDetailActivity

/**
 * Opens the student's class note (课堂报告) page. Only attached when the item has a note of the
 * current student, which only ClazzInfo items carry.
 */
class ReportClickListener(private val item: ClassItem) : View.OnClickListener {
    override fun onClick(v: View) {
        Analytics.onEvent(TrackEvent.COURSE_TABLE_GOTO_CLASS_NOTE)
        v.context.startActivity(
            ReportDetailActivity.createIntent(
                v.context,
                RetrofitManager.instance.getClassNoteUrl(item.clazzInfo!!.id),
                "课堂报告"
            )
        )
    }
}
