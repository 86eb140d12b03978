/*
 * Supplies ListViewModel with pages of finished classes from ClassPendingRepository, sending the
 * current time, converted by localToServerTime, with each request.
 */
package com.solsavio.paintboard.features.clazz

import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.ListViewModel
import com.solsavio.paintboard.utils.localToServerTime
import io.reactivex.Observable
import java.util.Date

class ClassDoneViewModel : ListViewModel<ClazzInfo>() {

    private val repository: ClassPendingRepository = ClassPendingRepository()

    override fun requestPage(page: Int): Observable<RootResponse<PagingResponse<ClazzInfo>>>? {
        return repository.fetchFinishedClasses(localToServerTime(Date()), page)
    }

    override fun requestFirstPage(): Observable<RootResponse<PagingResponse<ClazzInfo>>> {
        // The first page is numbered 1. The cut-off time is recomputed on every call, so later
        // pages can use a later time than the first.
        return repository.fetchFinishedClasses(localToServerTime(Date()), 1)
    }

}
