/*
 * Loads course tags and a filtered course list over Retrofit with RxJava, and exposes them to the
 * UI as LiveData together with a page status and a refresh flag. loadTags stores the flag, starts
 * the tags request and then calls loadCourses. loadCourses reads the current search text and
 * selected tags each time it runs, so the UI updates those LiveData first and then calls it again.
 * Call loadTags before loadCourses, because the flag stays empty until then. onCleared disposes
 * both requests.
 */
package com.solsavio.paintboard.features.pickcourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.repository.pojo.CourseTag
import com.solsavio.paintboard.repository.pojo.SchoolStudentCourse
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.RetryWithDelay
import com.solsavio.paintboard.widgets.StatusLayout.StatusState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PickCourseViewModel : ViewModel() {

    private var tagsDisposable: Disposable? = null
    private var coursesDisposable: Disposable? = null

    private val tagsData by lazy { MutableLiveData<List<CourseTag>>() }
    private val coursesData by lazy { MutableLiveData<List<SchoolStudentCourse>>() }
    /**
     * Starts as loading, so the first loadCourses shows the full loading view rather than the
     * refresh indicator.
     */
    private val statusData by lazy { MutableLiveData<StatusState>().apply { value = StatusState("status_loading") } }
    private val loadingData by lazy { MutableLiveData<Boolean>() }

    val tags: LiveData<List<CourseTag>>
        get() = tagsData

    val courses: LiveData<List<SchoolStudentCourse>>
        get() = coursesData

    val selectedTags = MutableLiveData<List<CourseTag>>()

    val searching = MutableLiveData<String>()

    val status: LiveData<StatusState>
        get() = statusData

    val loading: LiveData<Boolean>
        get() = loadingData

    /**
     * Set by loadTags and sent with every later course request.
     */
    private var flag = ""

    fun loadTags(flag: String) {
        this.flag = flag
        tagsDisposable = RetrofitManager.apiV2Apis.getStudentCourseTag()
                .retryWhen(RetryWithDelay(Int.MAX_VALUE, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response ->
                    tagsData.value = response.data?.entries?.let { entries -> CommonUtils.toList(entries) }
                }

        // Courses are requested at the same time as tags, not after the tags arrive.
        loadCourses()
    }

    override fun onCleared() {
        super.onCleared()
        tagsDisposable?.dispose()
        coursesDisposable?.dispose()
    }

    fun loadCourses() {

        // While content is already shown only the refresh indicator is used
        if (statusData.value?.status == "status_content") {
            loadingData.value = true
        } else {
            statusData.value = StatusState("status_loading")
        }

        val searching = this.searching.value ?: ""
        // Selected tag ids 3 and 7 give "3,7", and no selection gives an empty string.
        val tags = selectedTags.value?.map { it.id }?.joinToString(",") ?: ""

        // Cancels any request still running, so an older response cannot overwrite the result of a
        // newer search.
        coursesDisposable?.dispose()
        coursesDisposable = RetrofitManager.apiV2Apis.getSchoolStudentCourse(searching, tags, flag, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    coursesData.value = response.data?.entries?.let { entries -> CommonUtils.toList(entries) }
                    loadingData.value = false
                    // An empty list, such as a search with no matches, selects the empty state,
                    // and any other list selects content.
                    statusData.value = if (coursesData.value?.isEmpty() == true) {
                        StatusState("status_empty")
                    } else {
                        StatusState("status_content")
                    }
                }, {
                    // Clears the refresh indicator and passes the throwable into the error state.
                    loadingData.value = false
                    statusData.value = StatusState("status_error", it)
                })
    }
}
