/*
 * Keeps the resume screen's state in a ViewModel: a status stream that starts in loading, and a
 * teacher stream. Setting teacherId runs loadTeacherInfo, which fetches through
 * TeacherResumeRepository on the IO scheduler and publishes results on the main thread. The
 * activity's retry calls the same method.
 */
package com.solsavio.paintboard.features.teacher

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.repository.pojo.TeacherInfo
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class TeacherResumeViewModel : ViewModel() {

    /**
     * The status stream is created lazily with loading already set, so an observer that attaches
     * before any response sees the loading state.
     */
    private val statusLiveData: MutableLiveData<StatusLayout.StatusState> by lazy { MutableLiveData<StatusLayout.StatusState>().apply { value = StatusLayout.StatusState("status_loading") } }

    val statusData: LiveData<StatusLayout.StatusState>
        get() = statusLiveData

    private val teacherLiveData: MutableLiveData<TeacherInfo> by lazy { MutableLiveData<TeacherInfo>() }

    val teacherData: LiveData<TeacherInfo>
        get() = teacherLiveData

    private val repository = TeacherResumeRepository()

    private var disposable: Disposable? = null

    var teacherId = 0
        set(value) {
            field = value
            loadTeacherInfo()
        }

    fun loadTeacherInfo() {
        // Disposing the previous subscription means only the latest request, such as one started
        // by a retry, can post results.
        disposable?.dispose()
        statusLiveData.value = StatusLayout.StatusState("status_loading")
        // Callbacks are observed on the main thread because they assign LiveData.value, which must
        // be set on that thread.
        disposable = repository.fetchTeacherResume(teacherId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->

                    teacherLiveData.value = response.data

                    // A successful response whose data is null is shown as empty rather than as
                    // content.
                    statusLiveData.value = StatusLayout.StatusState(if (teacherLiveData.value == null) "status_empty" else "status_content")

                }, {
                    // A failed request switches to the error state and carries the throwable.
                    statusLiveData.value = StatusLayout.StatusState("status_error", it)
                })
    }

    override fun onCleared() {
        // Disposing here stops a pending request from posting into a ViewModel that has been
        // cleared.
        disposable?.dispose()
        super.onCleared()
    }

}
