/*
 * Supplies assessment pages from AnalysisRepository to the shared ListViewModel paging logic. It
 * starts a refresh as soon as it is constructed.
 */
package com.solsavio.paintboard.features.analysis

import com.solsavio.paintboard.repository.pojo.AssessmentInfo
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.ListViewModel
import io.reactivex.Observable

class AnalysisAssessmentViewModel : ListViewModel<AssessmentInfo>() {
    private val assessmentRepository = AnalysisRepository()

    init {
        // This runs after assessmentRepository is initialised, because the property is declared
        // above the init block.
        refresh()
    }

    override fun requestFirstPage(): Observable<RootResponse<PagingResponse<AssessmentInfo>>> {
        return assessmentRepository.fetchAssessmentList(1)
    }

    /**
     * Pages are 1-based, so page 1 here is the same request as requestFirstPage.
     */
    override fun requestPage(page: Int): Observable<RootResponse<PagingResponse<AssessmentInfo>>>? {
        return assessmentRepository.fetchAssessmentList(page)
    }
}
