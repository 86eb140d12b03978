/*
 * Retrofit interface with one GET on rest/api3.do that returns a TaobaoTimestamp, sending
 * mtop.common.getTimestamp as the api query by default.
 */
package com.solsavio.paintboard.api

import com.solsavio.paintboard.repository.pojo.TaobaoTimestamp
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface TaobaoApis {

    @GET("rest/api3.do")
    fun getTaobaoTimestamp(
        @Query("api") needLiveApi: String = "mtop.common.getTimestamp"
    ): Observable<TaobaoTimestamp>

}
