/*
 * Loads one assessment's detail through AnalysisRepository and publishes it as two LiveData
 * streams: the detail itself and a StatusLayout state (loading, content, empty or error). init
 * stores the id and starts the first load, and reload refuses to run before that. Only one request
 * is kept alive at a time, and it is disposed when the ViewModel is cleared.
 */
package com.solsavio.paintboard.features.analysis

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.repository.pojo.AssessmentDetailInfo
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AssessmentReportViewModel : ViewModel() {
    private val repository = AnalysisRepository()
    private var subscription: Disposable? = null
    /**
     * Zero marks the not-yet-initialised state that the check in reload guards against.
     */
    private var assessmentId = 0

    private val detailSource by lazy { MutableLiveData<AssessmentDetailInfo>() }
    private val statusSource by lazy {
        // The stream starts at loading, so an observer attached before any response still gets a
        // state to show.
        MutableLiveData<StatusLayout.StatusState>().apply { value = StatusLayout.StatusState("status_loading") }
    }

    val detailLiveData: LiveData<AssessmentDetailInfo> get() = detailSource
    val statusLiveData: LiveData<StatusLayout.StatusState> get() = statusSource

    fun init(assessmentId: Int) {
        this.assessmentId = assessmentId
        reload()
    }

    fun reload() {
        check(assessmentId != 0) { "The function `init(assessmentId: Int)` must be invoked first" }
        statusSource.value = StatusLayout.StatusState("status_loading")
        // The previous request is disposed so a slower earlier response cannot overwrite the
        // result of a retry.
        subscription?.dispose()
        // Results are moved to the main thread because LiveData.value may only be set there.
        subscription = repository.fetchAssessmentDetail(assessmentId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                detailSource.value = it.data
                // A response whose data is null is shown as empty rather than as content.
                statusSource.value = if (detailSource.value == null) StatusLayout.StatusState("status_empty") else StatusLayout.StatusState("status_content")
            }, {
                statusSource.value = StatusLayout.StatusState("status_error", it)
            })
    }

    override fun onCleared() {
        subscription?.dispose()
        super.onCleared()
    }
}
