/*
 * Supplies ListViewModel with pending classes by asking ClassPendingRepository for pages cut off
 * at the current time after localToServerTime, and wraps class cancellation.
 */
package com.solsavio.paintboard.features.clazz

import android.annotation.SuppressLint
import com.solsavio.paintboard.bus.ClassCancelledEvent
import com.solsavio.paintboard.bus.RxBus
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.ListViewModel
import com.solsavio.paintboard.utils.localToServerTime
import io.reactivex.Observable
import java.util.Date

class ClassPendingViewModel : ListViewModel<ClazzInfo>() {


    private val repository = ClassPendingRepository()
    /**
     * Recomputes the current time on every call, so later pages use a cutoff slightly later than
     * the first page.
     */
    override fun requestPage(page: Int): Observable<RootResponse<PagingResponse<ClazzInfo>>>? {
        return repository.getPendingClasses(Date().localToServerTime(), page)
    }

    override fun requestFirstPage(): Observable<RootResponse<PagingResponse<ClazzInfo>>> {
        return repository.getPendingClasses(Date().localToServerTime(), 1)
    }

    /**
     * Each emitted response posts a ClassCancelledEvent and reloads the list, but only once the
     * caller subscribes. An error skips both.
     */
    @SuppressLint("CheckResult")
    fun cancelClass(id: Int): Observable<RootResponse<String>> {
        return repository.cancelClass(id)
            .doOnNext {
                RxBus.post(ClassCancelledEvent(id))
                refresh()
            }
    }
}
