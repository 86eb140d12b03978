/*
 * Holds the loading logic shared by both order lists. Subclasses supply fetchOrders, and refresh
 * sorts the result newest first and publishes the list, the status and the loading flag as
 * LiveData. A Placeholder event on RxBus also calls refresh. Only one fetch is live at a time,
 * because each refresh disposes the one before it.
 */
package com.solsavio.paintboard.features.course

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.bus.Placeholder
import com.solsavio.paintboard.bus.RxBus
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.utils.isNullOrEmpty
import com.solsavio.paintboard.utils.toList
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

abstract class OrderListViewModel : ViewModel() {

    private var disposable: Disposable? = null
    private val eventDisposable: Disposable

    private val statusLiveData: MutableLiveData<StatusLayout.StatusState> by lazy {
        MutableLiveData<StatusLayout.StatusState>().apply {
            value = StatusLayout.StatusState("status_loading")
        }
    }
    private val orderListLiveData: MutableLiveData<List<OrderStatistics>> by lazy { MutableLiveData<List<OrderStatistics>>() }
    private val loadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    init {
        eventDisposable = RxBus.observe(Placeholder::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                refresh()
            }
    }

    val status: LiveData<StatusLayout.StatusState> get() = statusLiveData
    val orderList: LiveData<List<OrderStatistics>> get() = orderListLiveData
    val loading: LiveData<Boolean> get() = loadingLiveData


    fun refresh() {
        // With content already shown only the spinner is raised; otherwise the layout goes back to
        // loading, for example after an error or an empty result.
        if (statusLiveData.value?.key == "status_content") {
            loadingLiveData.value = true
        } else {
            statusLiveData.value = StatusLayout.StatusState("status_loading")
        }

        // Disposing the earlier fetch stops an older, slower response from overwriting a newer
        // one.
        disposable?.dispose()
        disposable = fetchOrders()
            .map {
                // Orders by create_time descending, so the newest order comes first.
                it.sortedWith(Comparator { o1, o2 ->
                    o2.create_time.compareTo(o1.create_time)
                })
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                orderListLiveData.value = it.toList()
                loadingLiveData.value = false

                // An empty result gives status_empty, for which the fragment builds its own image
                // and message.
                statusLiveData.value = if (orderListLiveData.value.isNullOrEmpty()) {
                    StatusLayout.StatusState("status_empty")
                } else {
                    StatusLayout.StatusState("status_content")
                }
            }, {
                loadingLiveData.value = false
                statusLiveData.value = StatusLayout.StatusState("status_error", it)
            })
    }

    protected abstract fun fetchOrders(): Observable<List<OrderStatistics>>

    /**
     * Disposing both subscriptions stops bus events and late responses from reaching a cleared
     * view model.
     */
    override fun onCleared() {
        eventDisposable.dispose()
        disposable?.dispose()

        super.onCleared()
    }
}
