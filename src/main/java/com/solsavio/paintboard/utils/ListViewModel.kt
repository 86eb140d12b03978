/*
 * Drives a paged list screen: refresh loads the first page and replaces the list, and loadMore
 * fetches the page at pageNo and appends it. Each result is published through LiveData for the
 * status layout, the load-more footer and a refresh indicator. pageNo always names the next page
 * to fetch. One disposable holds the latest subscription so that refresh and onCleared can cancel
 * it. Subclasses supply only the two request methods.
 */
package com.solsavio.paintboard.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

abstract class ListViewModel<T> : ViewModel() {
    private val loadingLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    protected val statusLiveData by lazy {
        MutableLiveData<StatusLayout.StatusState>().apply {
            this.value = StatusLayout.StatusState(StatusLayout.STATUS_LOADING)
        }
    }

    protected val loadMoreLiveData by lazy {
        MutableLiveData<LoadMoreStatus>().apply {
            this.value = LoadMoreStatus.Complete
        }
    }

    protected val listLiveData by lazy {
        MutableLiveData<MutableList<T>>()
    }

    /**
     * Refresh resets this to 1 and its success bumps it to 2, so the first loadMore asks for page
     * 2.
     */
    protected var pageNo = 1

    private var disposable: Disposable? = null

    protected abstract fun requestFirstPage(): Observable<RootResponse<PagingResponse<T>>>

    protected abstract fun requestPage(pageNo: Int): Observable<RootResponse<PagingResponse<T>>>?

    val list: LiveData<MutableList<T>>
        get() = listLiveData

    val status: LiveData<StatusLayout.StatusState>
        get() = statusLiveData

    val loadMoreStatus: LiveData<LoadMoreStatus>
        get() = loadMoreLiveData

    val loading: LiveData<Boolean>
        get() = loadingLiveData


    fun loadMore() {
        // No request is made when the subclass returns no observable for this page
        requestPage(pageNo)?.let { observable ->
            loadMoreLiveData.value = LoadMoreStatus.Loading
            // Observing on the main thread is needed because LiveData.value may only be set on the
            // main thread.
            disposable = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ++pageNo
                    // The page is appended only when a list already exists, that is, after a
                    // refresh succeeded; either way the list is then reassigned to itself so
                    // observers are notified of the in-place change.
                    listLiveData.value?.let { list ->
                        list.addAll(toList(it?.data?.entries))
                    }
                    listLiveData.value = listLiveData.value

                    // Ends once the response's page number reaches its page count, for example
                    // pageNo 3 with pageCount 3; otherwise the footer can load again.
                    loadMoreLiveData.value =
                        if (intOrZero(it.data?.pageNo) >= intOrZero(it.data?.pageCount)) {
                            LoadMoreStatus.End
                        } else {
                            LoadMoreStatus.Complete
                        }
                }, {
                    loadMoreLiveData.value = LoadMoreStatus.Fail
                })
        }
    }

    fun refresh() {
        pageNo = 1
        // When content is already shown, only the refresh indicator is raised so the list stays
        // visible; otherwise the full loading status replaces it.
        if (statusLiveData.value?.status == StatusLayout.STATUS_CONTENT) {
            loadingLiveData.value = true
        } else
        {
            statusLiveData.value = StatusLayout.StatusState(StatusLayout.STATUS_LOADING)
        }
        if (loadMoreLiveData.value == LoadMoreStatus.Loading) {
            loadMoreLiveData.value = LoadMoreStatus.Complete
        }
        // Disposing here also cancels a pending load-more, whose Loading footer was just reset to
        // Complete above.
        disposable?.dispose()
        disposable = requestFirstPage()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ++pageNo
                listLiveData.value = toList(it.data?.entries)
                loadingLiveData.value = false
                statusLiveData.value = if (listLiveData.value.isNullOrEmpty()) {
                    StatusLayout.StatusState(StatusLayout.STATUS_EMPTY)
                } else {
                    StatusLayout.StatusState(StatusLayout.STATUS_CONTENT)
                }
                loadMoreLiveData.value =
                    if (intOrZero(it.data?.pageNo) >= intOrZero(it.data?.pageCount)) {
                        LoadMoreStatus.End
                    } else {
                        LoadMoreStatus.Complete
                    }
            }, {
                loadingLiveData.value = false
                // On failure the previous list is left in place while the error status, carrying
                // the throwable, takes over the layout.
                statusLiveData.value = StatusLayout.StatusState(StatusLayout.STATUS_ERROR, it)
            })
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }
}
