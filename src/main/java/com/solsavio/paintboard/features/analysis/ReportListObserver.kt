/*
 * Replaces the adapter's data whenever the ViewModel's report list changes.
 */
package com.solsavio.paintboard.features.analysis

import androidx.lifecycle.Observer
import com.solsavio.paintboard.repository.pojo.StudyReport

internal class ReportListObserver(private val adapter:AnalysisReportAdapter) : Observer<List<StudyReport>>{
    override fun onChanged(list: List<StudyReport>?) {
        // The list is copied into a MutableList for setNewInstance, and a null list passes null.
        adapter.setNewInstance(list?.toMutableList())
    }

}
