/*
 * Holds the notification list and its UI state as LiveData, and loads pages from
 * NotificationDataSource with results delivered on the main thread. refresh restarts at page 1 and
 * replaces the list; loadNextPage appends the next page. Both share the page counter and the
 * single loadDisposable: refresh cancels any running load, while loadNextPage declines to start if
 * one is still subscribed. The init block calls refresh, so loading begins when the view model is
 * created.
 */
package com.solsavio.paintboard.features.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CommonNotificationViewModel : ViewModel() {

    private val refreshingLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    private val statusLiveData: MutableLiveData<StatusLayout.StatusState> by lazy {
        MutableLiveData<StatusLayout.StatusState>().apply {
            // Starting in the loading state makes the first observer show a spinner rather than
            // nothing.
            value = StatusLayout.StatusState("status_loading")
        }
    }

    private val loadMoreLiveData: MutableLiveData<LoadMoreStatus> by lazy {
        MutableLiveData<LoadMoreStatus>().apply {
            value = LoadMoreStatus.Complete
        }
    }
    private val dataLiveData: MutableLiveData<MutableList<String>> by lazy {
        MutableLiveData<MutableList<String>>()
    }

    /**
     * Next page to request; each success increments it.
     */
    private var page = 1
    private val repository = NotificationDataSource()
    private var loadDisposable: Disposable? = null

    init {
        refresh()
    }


    val status: LiveData<StatusLayout.StatusState>
        get() = statusLiveData

    val loadMoreStatus: LiveData<LoadMoreStatus>
        get() = loadMoreLiveData

    val data: LiveData<MutableList<String>>
        get() = dataLiveData

    val refreshing: LiveData<Boolean>
        get() = refreshingLiveData

    fun loadNextPage() {
        // A null disposable, meaning nothing has been loaded yet, lets the call proceed.
        if (loadDisposable?.isDisposed == false) return
        loadMoreLiveData.value = LoadMoreStatus.Loading
        loadDisposable = repository.loadMessageNotifications(page)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                page++
                // A new list is set so observers see a changed list.
                dataLiveData.value = dataLiveData.value?.let { old -> (old + it).toMutableList() }
                // Page counting caps the list at two pages: refresh loads page 1 and leaves page
                // at 2, so the state is Complete; the next load fetches page 2, leaves page at 3,
                // and the state is End.
                loadMoreLiveData.value = if (page < 3) {
                    LoadMoreStatus.Complete
                } else {
                    LoadMoreStatus.End
                }
            }, {
                // page is not incremented on failure, so the next attempt asks for the same page.
                loadMoreLiveData.value = LoadMoreStatus.Fail
            })
    }

    fun refresh() {
        // When content is already shown, only the swipe spinner is used instead of replacing the
        // list with a full-screen loading view.
        if (statusLiveData.value?.type == "status_content") {
            refreshingLiveData.value = true
        } else {
            statusLiveData.value = StatusLayout.StatusState("status_loading")
        }
        // reset a pending load-more state before reloading
        if (loadMoreLiveData.value == LoadMoreStatus.Loading) {
            loadMoreLiveData.value = LoadMoreStatus.Complete
        }
        page = 1
        // Disposing first stops an earlier page load from delivering results into the list being
        // rebuilt.
        loadDisposable?.dispose()
        loadDisposable = repository.loadMessageNotifications(page)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                page++
                dataLiveData.value = CommonUtils.toMutableList(it)
                refreshingLiveData.value = false
                // Shows the empty view for a null or empty result, otherwise the list.
                statusLiveData.value = StatusLayout.StatusState(
                    if (CommonUtils.isNullOrEmpty(dataLiveData.value)) {
                        "status_empty"
                    } else {
                        "status_content"
                    }
                )
                loadMoreLiveData.value = if (page < 3) {
                    LoadMoreStatus.Complete
                } else {
                    LoadMoreStatus.End
                }
            }, {
                refreshingLiveData.value = false
                // The throwable is passed into the error state; the list keeps its previous value.
                statusLiveData.value = StatusLayout.StatusState("status_error", it)
            }
            )
    }

    override fun onCleared() {
        // Stops a pending request from writing to LiveData after the view model is cleared.
        loadDisposable?.dispose()
        super.onCleared()
    }
}
