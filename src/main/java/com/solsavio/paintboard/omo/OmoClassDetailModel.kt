/*
 * Loads the lesson material for a class and publishes it to the screen as three LiveData streams:
 * status, material and a loading flag. loadMaterial stores the ids and calls refresh, which picks
 * the data source from the ids and shows either a full loading status or only the loading flag.
 * Each refresh disposes the previous request, so only the latest result updates the state. The
 * status starts as loading before any request is made.
 */
package com.solsavio.paintboard.omo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.api.NetClient
import com.solsavio.paintboard.repository.pojo.LessonMaterial
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class OmoClassDetailModel : ViewModel() {
    private val loadingState = MutableLiveData<Boolean>()
    private val statusState = MutableLiveData<StatusLayout.StatusState>().apply {
        value = StatusLayout.StatusState(StatusLayout.STATUS_LOADING)
    }
    private val materialState = MutableLiveData<LessonMaterial>()
    val status: LiveData<StatusLayout.StatusState>
        get() = statusState
    val material: LiveData<LessonMaterial>
        get() = materialState
    val loading: LiveData<Boolean>
        get() = loadingState

    private var classId = -1
    private var materialId = -1

    private var subscription: Disposable? = null

    private fun fetchMaterial(): Observable<LessonMaterial> {
        // A positive classId uses the omo endpoint. Otherwise materialId is used with the apiV2
        // endpoint, whose data is wrapped with a null first argument. Example: classId -1 and
        // materialId 12 fetch material 12 from apiV2.
        return if (classId > 0)
            NetClient.omoClient.getMaterialByClassId(classId).map { it.data }
        else
            NetClient.apiV2Client.getMaterialByClassId(materialId)
                    .map { LessonMaterial(null, it.data) }
    }

    fun loadMaterial(classId: Int, materialId: Int) {
        this.classId = classId
        this.materialId = materialId

        refresh()
    }

    fun refresh() {
        // When content is already on screen, only the loading flag is raised so the old content
        // stays visible; otherwise the whole layout switches to loading.
        if (statusState.value?.status == StatusLayout.STATUS_CONTENT) {
            loadingState.value = true
        }
        else {
            statusState.value = StatusLayout.StatusState(StatusLayout.STATUS_LOADING)
        }

        subscription?.dispose()
        subscription = fetchMaterial().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    materialState.value = it
                    loadingState.value = false
                    // A null material maps to the empty status rather than content.
                    statusState.value = if (materialState.value == null) {
                        StatusLayout.StatusState(StatusLayout.STATUS_EMPTY)
                    }
                    else {
                        StatusLayout.StatusState(StatusLayout.STATUS_CONTENT)
                    }
                }, {
                    loadingState.value = false
                    // The error object is passed into the status so the layout can show it.
                    statusState.value = StatusLayout.StatusState(StatusLayout.STATUS_ERROR, it)
                })
    }

    override fun onCleared() {
        // Stops an in-flight request so it cannot write to LiveData after the ViewModel is
        // cleared.
        subscription?.dispose()
        super.onCleared()
    }
}
