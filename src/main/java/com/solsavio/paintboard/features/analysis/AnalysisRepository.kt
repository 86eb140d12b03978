/*
 * Builds the requests for the assessment list, a single assessment report and the study reports,
 * each taken from the v2 API that RetrofitManager holds. Each method sets the io scheduler with
 * subscribeOn and adds no observeOn, so a caller must switch threads itself before touching views.
 */
package com.solsavio.paintboard.features.analysis

import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.repository.pojo.AssessmentDetailInfo
import com.solsavio.paintboard.repository.pojo.AssessmentInfo
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.repository.pojo.StudyReport
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class AnalysisRepository {

    /**
     * Results are requested one page at a time and wrapped in a paging response.
     */
    fun fetchAssessmentList(page: Int): Observable<RootResponse<PagingResponse<AssessmentInfo>>> {
        return RetrofitManager.instance
                .getApiV2Apis()
                .getAssessments(page = page)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Fetches one assessment's report; the id is passed to the API as assessmentId, and the result
     * comes without paging.
     */
    fun fetchAssessmentDetail(id: Int): Observable<RootResponse<AssessmentDetailInfo>> {
        return RetrofitManager.instance
                .getApiV2Apis()
                .getAssessmentReport(assessmentId = id)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Uses the same paging as the assessment list, with the page number passed through unchanged.
     */
    fun fetchStudyReports(page: Int): Observable<RootResponse<PagingResponse<StudyReport>>> {
        return RetrofitManager.instance
                .getApiV2Apis()
                .getStudyReports(page = page)
                .subscribeOn(Schedulers.io())
    }
}
