/*
 * Loads one class evaluation through EvaluationRepository and exposes the result and a loading
 * status as read-only LiveData. The screen also keeps the shown class here. A single Disposable
 * tracks the running request, so a new load or clearing the view model cancels the earlier one.
 */
package com.solsavio.paintboard.features.evaluation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.repository.pojo.ClazzEvaluationInfo
import com.solsavio.paintboard.repository.pojo.OmoClass
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class OmoClassEvaluationViewModel : ViewModel() {
    private val repository = EvaluationRepository()
    private val data by lazy { MutableLiveData<ClazzEvaluationInfo>() }
    /**
     * Status starts as loading, so the first observer sees that state even before any load.
     */
    private val statusData by lazy { MutableLiveData<StatusLayout.StatusState>().apply { value = StatusLayout.StatusState("status_loading") } }
    private var disposable: Disposable? = null

    fun loadEvaluation(evaluationId: Int) {
        statusData.value = StatusLayout.StatusState("status_loading")
        // Cancels the earlier request so that an older, slower response cannot overwrite a newer
        // one.
        disposable?.dispose()
        disposable = repository.fetchClazzEvaluation(evaluationId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Data is set before the status. A null payload gives status_empty, and anything
                // else gives status_content.
                data.value = it.data
                statusData.value =
                    StatusLayout.StatusState(if (it.data == null) "status_empty" else "status_content")
            }, {
                // The error travels inside the status so the layout can show it and offer retry.
                statusData.value = StatusLayout.StatusState("status_error", it)
            })
    }

    override fun onCleared() {
        // Stops a pending request so it never writes LiveData after the view model is gone.
        disposable?.dispose()
        super.onCleared()
    }

    /**
     * Only held for the screen. Nothing in this class reads it to load data.
     */
    private var shownClass: OmoClass? = null

    fun setOmoClass(omoClass: OmoClass) {
        shownClass = omoClass
    }

    val omoClass: OmoClass?
        get() = shownClass

    val evaluationData: LiveData<ClazzEvaluationInfo>
        get() = data

    val status: LiveData<StatusLayout.StatusState>
        get() = statusData
}
