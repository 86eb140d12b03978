/*
 * Supplies the report-list ViewModel's page requests by forwarding them to
 * AnalysisRepository.fetchStudyReports. The first page is requested as page 1, so page numbers
 * start at 1.
 */
package com.solsavio.paintboard.features.analysis

import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.repository.pojo.StudyReport
import com.solsavio.paintboard.utils.ListViewModel
import io.reactivex.Observable

/**
 * 学情分析页面 学情报告列表
 *
 */

class AnalysisReportViewModel : ListViewModel<StudyReport>() {

    private val repository  = AnalysisRepository()

    /**
     * The page number is chosen by ListViewModel and passed straight through.
     */
    override fun requestPage(page: Int): Observable<RootResponse<PagingResponse<StudyReport>>> {
        return repository.fetchStudyReports(page)
    }

    override fun requestFirstPage(): Observable<RootResponse<PagingResponse<StudyReport>>> {
        return repository.fetchStudyReports(1)
    }
}
