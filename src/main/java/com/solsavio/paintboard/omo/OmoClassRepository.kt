/*
 * Wraps the class-related network calls in RxJava Observables that run on the IO scheduler and
 * deliver their results on the Android main thread. Cancelling a class sends the class id and the
 * session user id as strings. One listing comes from the v2 API client, with a default page size
 * of 20 and materials left out unless requested. The other comes from a separate client, always
 * called with 0 as its first argument.
 */
package com.solsavio.paintboard.omo

import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.api.NetClient
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.repository.pojo.OmoClass
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OmoClassRepository {
    fun cancelClass(id: Int): Observable<RootResponse<String>> {
        return NetClient.apiV2Client
            .cancelClasses(id.toString(), UserSession.getId().toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The defaults mean a caller passing only the time bounds gets pages of 20 without materials.
     */
    fun fetchClazzInfos(
        start_time: String,
        end_time: String,
        page_size: Int = 20,
        need_material: Boolean = false
    ): Observable<RootResponse<PagingResponse<ClazzInfo>>> {
        return NetClient.apiV2Client
            .queryClasses(
                start_time = start_time,
                end_time = end_time,
                pageSize = page_size,
                need_material = need_material
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchOmoClasses(
        start_time: String,
        end_time: String,
        page_size: Int
    ): Observable<RootResponse<PagingResponse<OmoClass>>> {
        return NetClient.omoClient.getClasses(
            0,
            page_size,
            start_time,
            end_time
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
