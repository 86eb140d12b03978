/*
 * Backs the home screen with LiveData for the status, a loading flag, carousel, videos, class
 * list, button configs and pending items, which are filled from two sources. Shared repository
 * LiveData is observed forever from init and copied into local fields. loadData zips six requests,
 * but writes only the videos and class list itself. A class-cancel bus event reruns loadData.
 * onCleared has to remove every forever observer and dispose both subscriptions, or they stay
 * registered on the shared LiveData after the view model is gone.
 */
package com.solsavio.paintboard.features.home

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.bus.CancelClassEvent
import com.solsavio.paintboard.bus.RxBus
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.features.functional.ClassReminderManager
import com.solsavio.paintboard.repository.pojo.AppBtnConfig
import com.solsavio.paintboard.repository.pojo.AppTemporaryConfig
import com.solsavio.paintboard.repository.pojo.ClassSimple
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.repository.pojo.SurveyAnswer
import com.solsavio.paintboard.repository.pojo.VelmeRenVideo
import com.solsavio.paintboard.utils.toSafeList
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function6
import io.reactivex.schedulers.Schedulers

class HomeHomeViewModel : ViewModel() {
    /**
     * Starts as loading, so the first loadData call takes its else branch and the screen shows the
     * full loading state until the first zip finishes.
     */
    private val statusLiveData by lazy { MutableLiveData<StatusLayout.StatusState>().apply {
        value = StatusLayout.StatusState("status_loading")
    } }
    private val counterLiveData by lazy { MutableLiveData<Int>().apply { value = 0 } }
    private val carouselLiveData by lazy { MutableLiveData<List<AppTemporaryConfig.Carousel>>() }
    private val talkVideosLiveData by lazy { MutableLiveData<List<VelmeRenVideo>>() }
    private val teacherVideosLiveData by lazy { MutableLiveData<List<AppTemporaryConfig.TeacherVideo>>() }
    private val buttonConfigLiveData by lazy { MutableLiveData<List<AppBtnConfig.ConfigItem>>() }
    private val surveyAnswersLiveData by lazy { MutableLiveData<List<SurveyAnswer>>() }
    /**
     * Pre-set to an empty list so observers of objectList and classList get a non-null list before
     * any data arrives.
     */
    private val objectListLiveData by lazy { MutableLiveData<List<Any>>().apply { value = arrayListOf() } }
    private val classListLiveData by lazy { MutableLiveData<List<ClassSimple>>().apply { value = arrayListOf() } }
    private val loadingLiveData by lazy { MutableLiveData<Boolean>() }
    /**
     * Holds the zip subscription from the latest loadData call and is replaced on every call.
     */
    private var fetchDisposable: Disposable? = null
    private val homeRemoteDataSource = HomeRemoteSource()
    // Reload the home data whenever a class-cancel event arrives on the bus
    private val eventDisposable: Disposable = RxBus
            .observe(CancelClassEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { loadData() }, Consumer { Log.w("Canvasly", "cancelClassEvent", it) })
    /**
     * Runs on every new temporary config, whether it was pushed by the zip's fetch or by any other
     * writer of the shared LiveData.
     */
    private val temporaryConfigObserver = Observer<AppTemporaryConfig> {
        carouselLiveData.value = it.carousel.toSafeList()
        teacherVideosLiveData.value = it.teacher_videos.toSafeList()
    }
    private val buttonConfigObserver = Observer<AppBtnConfig> {
        buttonConfigLiveData.value = it.configs.toSafeList()
    }
    private val objectListObserver = Observer<List<Any>> { objectListLiveData.value = it }
    private val surveyAnswersObserver = Observer<List<SurveyAnswer>> { surveyAnswersLiveData.value = it }

    /**
     * Runs after the property initializers above, so the observers and eventDisposable already
     * exist when they are registered. Moving this block above those declarations would pass null
     * observers.
     */
    init {
        AppSettingsRepository.temporaryConfig.observeForever(temporaryConfigObserver)
        AppSettingsRepository.appBtnConfig.observeForever(buttonConfigObserver)
        AppSettingsRepository.surveyAnswers.observeForever(surveyAnswersObserver)
        ClassReminderManager.getPendingClasses().observeForever(objectListObserver)
        loadData()
    }

    /**
     * Chooses how to show a reload. If content is showing, only the loading flag turns on and the
     * content stays visible. From "status_loading" or "status_error" the whole screen goes back to
     * "status_loading". For example, a reload after an error shows the full loading state, while a
     * cancel-event reload after success shows only the flag.
     */
    fun loadData() {
        if (statusLiveData.value?.status == "status_content") {
            loadingLiveData.value = true
        } else {
            statusLiveData.value = StatusLayout.StatusState("status_loading")
        }
        // Disposes the previous zip so an older, slower load cannot finish later and overwrite the
        // newer lists or status.
        fetchDisposable?.dispose()
        val videosRequest = homeRemoteDataSource.loadVelmeRenVideos()
        val pendingClassRequest = ClassReminderManager.fetchLatestPendingClass()
        val temporaryConfigRequest = AppSettingsRepository.fetchAppTemporaryConfig()
        val classListRequest = homeRemoteDataSource.loadClassList()
        val buttonConfigRequest = AppSettingsRepository.fetchAppBtnConfig()
        val surveyAnswersRequest = AppSettingsRepository.fetchSurveyAnswers()
        // The zip emits once, only after all six sources have emitted, and any single error fails
        // the whole load into the error state. Results of the pending-class, temporary-config,
        // button-config and survey-answers requests are not read here; their data reaches the
        // screen through the observers registered in init.
        fetchDisposable = Observable.zip(
                videosRequest, pendingClassRequest, temporaryConfigRequest, classListRequest, buttonConfigRequest, surveyAnswersRequest,
                Function6 { videosResponse: RootResponse<PagingResponse<VelmeRenVideo>>,
                            _: ArrayList<Any>,
                            _: Boolean,
                            classListResponse: RootResponse<List<ClassSimple>>,
                            _: Boolean,
                            _: List<SurveyAnswer> ->
                    talkVideosLiveData.value = videosResponse.data?.entries.toSafeList()
                    // Written only here; a failed load leaves the previous class list and videos
                    // in place.
                    classListLiveData.value = classListResponse.data.toSafeList()
                    // The combined value is only a completion signal and the success consumer
                    // ignores it.
                    true
                })
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { loadingLiveData.setValue(false); statusLiveData.setValue(StatusLayout.StatusState("status_content")) }, Consumer {
                    // On failure the throwable goes into the error status so the status view can
                    // show it. The loading flag is cleared in both branches so it never stays on.
                    Log.e("Canvasly", "fetData", it)
                    loadingLiveData.setValue(false)
                    statusLiveData.setValue(StatusLayout.StatusState("status_error", it))
                })
    }

    /**
     * Read-only views of the private MutableLiveData, so only this class can set values.
     */
    val status: LiveData<StatusLayout.StatusState> get() = statusLiveData
    val carousel: LiveData<List<AppTemporaryConfig.Carousel>> get() = carouselLiveData
    val loading: LiveData<Boolean> get() = loadingLiveData
    val talkVideos: LiveData<List<VelmeRenVideo>> get() = talkVideosLiveData
    val teacherVideos: LiveData<List<AppTemporaryConfig.TeacherVideo>> get() = teacherVideosLiveData
    val classList: LiveData<List<ClassSimple>> get() = classListLiveData
    val objectList: LiveData<List<Any>> get() = objectListLiveData
    val buttonConfigs: LiveData<List<AppBtnConfig.ConfigItem>> get() = buttonConfigLiveData

    /**
     * Disposes the bus subscription first so a late cancel event cannot start a new load during
     * teardown. The fetch is disposed so no callback writes to LiveData after clearing. Every
     * observeForever from init is undone here.
     */
    override fun onCleared() {
        super.onCleared()
        eventDisposable.dispose()
        fetchDisposable?.dispose()
        AppSettingsRepository.temporaryConfig.removeObserver(temporaryConfigObserver)
        AppSettingsRepository.appBtnConfig.removeObserver(buttonConfigObserver)
        AppSettingsRepository.surveyAnswers.removeObserver(surveyAnswersObserver)
        ClassReminderManager.getPendingClasses().removeObserver(objectListObserver)
    }
}
