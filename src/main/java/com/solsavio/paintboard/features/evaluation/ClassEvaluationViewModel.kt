/*
 * Loads one class evaluation by id from EvaluationRepository and shows the result through two
 * read-only LiveData streams: a status for the status layout and the evaluation data.
 * loadEvaluation sets the status to loading, drops any earlier request, then on the main thread
 * stores the data first and the matching status second. clazzInfo is held beside the evaluation
 * and is only changed through updateClazzInfo. onCleared disposes the last request.
 */
package com.solsavio.paintboard.features.evaluation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.repository.pojo.ClazzEvaluationInfo
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ClassEvaluationViewModel : ViewModel() {

    private val repository = EvaluationRepository()
    /**
     * Created lazily with an initial loading value, so an observer that attaches before
     * loadEvaluation runs still sees loading.
     */
    private val statusLiveData: MutableLiveData<StatusLayout.StatusState> by lazy {
        MutableLiveData<StatusLayout.StatusState>().apply {
            value = StatusLayout.StatusState("status_loading")
        }
    }
    private val infoLiveData: MutableLiveData<ClazzEvaluationInfo> by lazy {
        MutableLiveData()
    }

    private var disposable: Disposable? = null

    val status: LiveData<StatusLayout.StatusState>
        get() = statusLiveData

    val evaluationInfo: LiveData<ClazzEvaluationInfo>
        get() = infoLiveData

    var clazzInfo: ClazzInfo? = null
        private set

    fun updateClazzInfo(clazzInfo: ClazzInfo) {
        this.clazzInfo = clazzInfo
    }

    fun loadEvaluation(evaluationId: Int) {
        statusLiveData.value = StatusLayout.StatusState("status_loading")
        // Disposing the earlier request keeps a slow earlier response from overwriting the data
        // for a newer evaluationId.
        disposable?.dispose()
        disposable = repository.fetchClazzEvaluation(evaluationId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: RootResponse<ClazzEvaluationInfo> ->
                infoLiveData.value = result.data
                // Runs after the data is stored, so a response whose data is null shows the empty
                // state and not content.
                statusLiveData.value = StatusLayout.StatusState(
                    if (infoLiveData.value == null) "status_empty" else "status_content"
                )
            }, { throwable ->
                statusLiveData.value = StatusLayout.StatusState("status_error", throwable)
            })
    }

    override fun onCleared() {
        // Stops a request still in flight from setting LiveData after the ViewModel is cleared.
        disposable?.dispose()
        super.onCleared()
    }
}
