/*
 * Loads a single feedback entry by id and exposes the result as three LiveData streams: status,
 * loading and info. Callers must call init first; it stores the id and starts the first load.
 * Later loads reuse that id. Each load disposes the request before it, so only the newest one can
 * update state. The request is cancelled when the ViewModel is cleared.
 */
package com.solsavio.paintboard.features.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.repository.pojo.FeedbackInfo
import com.solsavio.paintboard.utils.RetryWithDelay
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class FeedbackDetailViewModel : ViewModel() {

    /**
     * Holds the current request, so a new load or onCleared can cancel it.
     */
    private var disposable : Disposable? = null

    private val loadingLiveData:MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Starts in the loading state, so the first observer shows a spinner before any request
     * returns.
     */
    private val statusLiveData:MutableLiveData<StatusLayout.StatusState> by lazy {
        MutableLiveData<StatusLayout.StatusState>().apply {
            value = StatusLayout.StatusState("status_loading")
        }
    }

    private val infoLiveData : MutableLiveData<FeedbackInfo> by lazy {
        MutableLiveData<FeedbackInfo>()
    }

    private val repository = FeedbackRepository()

    /**
     * Stays null until init runs. loadFeedback checks it and fails if init has not been called.
     */
    private var feedbackId :String? = null

    fun init(feedbackId:String){
        this.feedbackId = feedbackId
        loadFeedback()
    }

    fun loadFeedback(){
        // init must run before any retry or refresh.
        val feedbackId = this.feedbackId?:throw IllegalStateException("The function `init(feedbackId:String)` must be invoked first")

        // Cancels a request still in flight, so an older response cannot overwrite the newer one
        // or flip the indicators.
        this.disposable?.dispose()

        // Content already shown: only show the refresh indicator
        if (statusLiveData.value?.state == "status_content")
            loadingLiveData.value = true
        else
            statusLiveData.value = StatusLayout.StatusState("status_loading")

        this.disposable = repository.getFeedback(feedbackId)
            .retryWhen(RetryWithDelay(3, 30*1000L))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // A response whose data is null still counts as a success and leads to the empty
                // status rather than the error status.
                infoLiveData.value = it?.data
                loadingLiveData.value = false
                // Info is set first, then loading is cleared and status is set. The card is
                // already bound when the status layout switches to content.
                statusLiveData.value = if (infoLiveData.value == null) StatusLayout.StatusState("status_empty") else StatusLayout.StatusState(
                    "status_content")
            }, Consumer{
                loadingLiveData.value = false
                // The error status carries the throwable; the loading flag is cleared first so the
                // refresh spinner stops.
                statusLiveData.value = StatusLayout.StatusState("status_error",it)
            })
    }

    /**
     * Read-only views, so only this ViewModel can post values.
     */
    val info : LiveData<FeedbackInfo> get() = infoLiveData
    val status : LiveData<StatusLayout.StatusState> get() = statusLiveData
    val loading : LiveData<Boolean> get() = loadingLiveData

    override fun onCleared() {
        // Stops a pending request from writing to LiveData once the ViewModel is cleared.
        disposable?.dispose()
        super.onCleared()
    }
}
