/*
 * Handles a tap on a report row by opening ReportDetailActivity on the class-note URL for that
 * report's class.
 */
package com.solsavio.paintboard.features.analysis

import android.view.View
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.repository.pojo.StudyReport

internal class ItemClickListener(private val report: StudyReport) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = v.context
        // The URL is built from the class id, and the fixed string is passed to createIntent after
        // it.
        val intent = ReportDetailActivity.createIntent(

            context,
            RetrofitManager.instance.getClassNoteUrl(report.classes.id),
            "课堂报告"
        )
        v.context.startActivity(intent)
    }

}
