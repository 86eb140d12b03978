/*
 * Keeps the state of the system notification screen and loads pages from NotificationDataSource.
 * refresh resets to page 1 and replaces the list; loadMore appends the next page. Both run a
 * single request tracked in loadDisposable and update the LiveData on the main thread. The page
 * counter advances after each successful load, and load-more ends once it reaches 3, so the list
 * holds at most 40 items. The first refresh starts in init.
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

class SystemNotificationViewModel : ViewModel() {
    private val refreshingData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    /**
     * Starts in the loading state, so the view shows progress before the first result arrives.
     */
    private val statusData: MutableLiveData<StatusLayout.StatusState> by lazy { MutableLiveData<StatusLayout.StatusState>().apply { value = StatusLayout.StatusState("status_loading") } }
    private val loadMoreData: MutableLiveData<LoadMoreStatus> by lazy { MutableLiveData<LoadMoreStatus>().apply { value = LoadMoreStatus.Complete } }
    private val listData: MutableLiveData<MutableList<String>> by lazy { MutableLiveData() }
    /**
     * Holds the one request in flight: refresh disposes it and loadMore skips while it is active.
     */
    private var loadDisposable: Disposable? = null
    private val dataSource = NotificationDataSource()
    /**
     * The next page to request; it is always one more than the number of pages loaded.
     */
    private var page = 1

    val status: LiveData<StatusLayout.StatusState>
        get() = statusData
    val loadMoreStatus: LiveData<LoadMoreStatus>
        get() = loadMoreData
    val list: LiveData<MutableList<String>>
        get() = listData
    val refreshing: LiveData<Boolean>
        get() = refreshingData

    init {
        refresh()
    }

    fun loadMore() {
        // A request that has completed, failed or been disposed reports isDisposed as true, so
        // only a running request blocks a new one.
        if (loadDisposable?.isDisposed == false) return
        loadMoreData.value = LoadMoreStatus.Loading
        loadDisposable = dataSource.loadSystemNotifications(page)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                page += 1
                // If no refresh has succeeded yet, the list is null and this page's items are
                // dropped.
                // A new list is set so observers see a changed list.
                listData.value = listData.value?.let { old -> (old + data).toMutableList() }
                // Example: refresh loads page 1 and leaves page at 2, giving Complete; loadMore
                // then loads page 2 and leaves page at 3, giving End.
                loadMoreData.value = if (page >= 3) {
                    LoadMoreStatus.End
                } else {
                    LoadMoreStatus.Complete
                }
            }, { throwable ->
                loadMoreData.value = LoadMoreStatus.Fail
            })
    }

    fun refresh() {
        page = 1
        // When content is already on screen, the swipe spinner is shown so the list is not
        // replaced by a full-screen loading state.
        if (statusData.value?.status == "status_content") {
            refreshingData.value = true
        } else {
            statusData.value = StatusLayout.StatusState("status_loading")
        }
        // The pending load-more is disposed below, so its loading footer would otherwise remain
        // stuck.
        if (loadMoreData.value == LoadMoreStatus.Loading) {
            loadMoreData.value = LoadMoreStatus.Complete
        }
        // Disposing first stops an older response from overwriting the refreshed list or moving
        // the page counter.
        loadDisposable?.dispose()
        loadDisposable = dataSource.loadSystemNotifications(page)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                page += 1
                listData.value = CommonUtils.toList(data)
                refreshingData.value = false
                // An empty result shows the empty state instead of content.
                statusData.value = StatusLayout.StatusState(
                    if (CommonUtils.isNullOrEmpty(listData.value)) {
                        "status_empty"
                    } else {
                        "status_content"
                    }
                )
                loadMoreData.value = if (page >= 3) {
                    LoadMoreStatus.End
                } else {
                    LoadMoreStatus.Complete
                }
            }, { throwable ->
                refreshingData.value = false
                // On failure the previous list stays in listData, and the throwable goes with the
                // error state to the status layout.
                statusData.value = StatusLayout.StatusState("status_error", throwable)
            })
    }

    override fun onCleared() {
        // Disposing here stops a delayed response from updating LiveData after the ViewModel is
        // cleared.
        loadDisposable?.dispose()
        super.onCleared()
    }
}
