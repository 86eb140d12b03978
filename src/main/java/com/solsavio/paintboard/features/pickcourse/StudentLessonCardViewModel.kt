/*
 * Fetches the student's lesson plans and publishes three observable values: the list, a status for
 * the `StatusLayout`, and a loading flag for pull-to-refresh. Only one request is alive at a time,
 * and a new call cancels the one before it. On success the status is set before the list, so
 * observers that pick their own status from the list have the last word.
 */
package com.solsavio.paintboard.features.pickcourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.repository.pojo.StudentLessonPlan
import com.solsavio.paintboard.utils.toList
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class StudentLessonCardViewModel : ViewModel() {
    private val loadingLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * The status starts as loading, so a screen observing it before any fetch shows the loading
     * state.
     */
    private val statusLiveData: MutableLiveData<StatusLayout.StatusState> by lazy {
        MutableLiveData<StatusLayout.StatusState>().apply {
            value = StatusLayout.StatusState("status_loading")
        }
    }
    val status: LiveData<StatusLayout.StatusState> get() = statusLiveData

    private val lessonsLiveData: MutableLiveData<List<StudentLessonPlan>> by lazy {
        MutableLiveData<List<StudentLessonPlan>>()
    }
    val lessons: LiveData<List<StudentLessonPlan>> get() = lessonsLiveData
    val loading: LiveData<Boolean> get() = loadingLiveData

    private var disposable: Disposable? = null

    fun loadLessons() {
        // Before any content has loaded, the full loading status is shown; once content is on
        // screen, only the refresh spinner is turned on, so the list stays visible.
        if (statusLiveData.value?.status != "status_content") {
            statusLiveData.value = StatusLayout.StatusState("status_loading")
        } else {
            loadingLiveData.value = true
        }

        // Disposing the earlier request keeps a slower, older response from overwriting newer
        // results.
        disposable?.dispose()
        disposable = RetrofitManager.apiV2Apis.getStudentLessonPlan()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp ->
                // Set before the lessons, so each fragment's own empty or content status, set
                // from its filtered list, is the one that stays.
                statusLiveData.value = StatusLayout.StatusState("status_content")
                lessonsLiveData.value = resp.data?.entries.toList()
                loadingLiveData.value = false
            }, { t ->
                statusLiveData.value = StatusLayout.StatusState("status_error", t)
                loadingLiveData.value = false
            })
    }

    override fun onCleared() {
        super.onCleared()
        // This stops a pending request from delivering to LiveData after the owner has finished.
        disposable?.dispose()
    }
}
