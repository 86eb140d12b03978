/*
 * Fetches one course's lessons through RxJava, on an IO thread with results delivered on the main
 * thread. It publishes the lesson list and a StatusLayout state that moves from loading to empty,
 * content or error. At most one request is kept: each new load disposes the previous one, and
 * onCleared disposes the last.
 */
package com.solsavio.paintboard.features.pickcourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.repository.pojo.Lesson
import com.solsavio.paintboard.utils.asMutableList
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PickCourseDetailClassesViewModel : ViewModel() {

    /**
     * Starts in the loading state so that the first observer shows loading before any response
     * arrives.
     */
    private val statusLiveData: MutableLiveData<StatusLayout.StatusState> by lazy {
        MutableLiveData<StatusLayout.StatusState>().apply { value = StatusLayout.StatusState("status_loading") }
    }

    val status: LiveData<StatusLayout.StatusState>
        get() = statusLiveData

    private val lessonsLiveData: MutableLiveData<MutableList<Lesson>?> by lazy { MutableLiveData<MutableList<Lesson>?>() }

    val lessons: LiveData<MutableList<Lesson>?>
        get() = lessonsLiveData

    private var disposable: Disposable? = null

    fun loadLessons(courseId: Int) {
        statusLiveData.value = StatusLayout.StatusState("status_loading")
        // Dropping the earlier subscription keeps a slow, stale response from overwriting a newer
        // one.
        disposable?.dispose()
        disposable = RetrofitManager.apiV2Apis
                .getLesson(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    lessonsLiveData.value = it.data?.entries?.asMutableList()
                    // An empty lesson list selects the empty state, and a non-empty list selects
                    // content.
                    statusLiveData.value = if (lessonsLiveData.value?.isEmpty() == true) StatusLayout.StatusState("status_empty") else StatusLayout.StatusState("status_content")
                }, {
                    // The error state carries the throwable, and StatusLayout's retry calls
                    // loadLessons again.
                    statusLiveData.value = StatusLayout.StatusState("status_error", it)
                })
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }
}
