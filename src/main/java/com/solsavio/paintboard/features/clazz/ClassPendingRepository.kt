/*
 * Wraps the v2 API client calls for cancelling a class and for querying classes around a given
 * time. Each returned Observable runs its request on the IO scheduler and delivers results on the
 * Android main thread, so callers can update the UI directly in their subscribers.
 */
package com.solsavio.paintboard.features.clazz

import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.api.NetClient
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.toDatetimeString
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

class ClassPendingRepository {

    /**
     * Sends both the class id and the current user id from UserSession as strings.
     */
    fun cancelClass(id: Int): Observable<RootResponse<String>> {
        return NetClient.apiV2Client
            .cancelClasses(
                id.toString(),
                UserSession.getId().toString()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Filters by start_end_time set to the given date. Pages start at 1, which is what the view
     * model's first-page request passes.
     */
    fun getPendingClasses(
        selectedDate: Date,
        page: Int
    ): Observable<RootResponse<PagingResponse<ClazzInfo>>> {
        return NetClient.apiV2Client
            .queryClasses(
                start_end_time = selectedDate.toDatetimeString(),
                page = page
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Filters by end_end_time instead, ordered by "-start_time" so the newest start times come
     * first.
     */
    fun fetchFinishedClasses(
        selectedDate: Date,
        page: Int
    ): Observable<RootResponse<PagingResponse<ClazzInfo>>> {
        return NetClient.apiV2Client
            .queryClasses(
                end_end_time = selectedDate.toDatetimeString(),
                order_by = "-start_time",
                page = page
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
