/*
 * Declares two Retrofit endpoints for the live cloud feature, each returning an Observable of
 * RootResponse. The GET sends the class and user as query parameters, and the POST sends an action
 * code, the class and the user as a form body. When a caller leaves out userId, it is read from
 * UserSession on that call.
 */
package com.solsavio.paintboard.api

import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.repository.pojo.LiveCloudProviderInfo
import com.solsavio.paintboard.repository.pojo.RootResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LiveCloudApi {

    @GET("api/v2/cytato/enter/info")
    fun getLiveCloudProviderInfo(@Query("clazz_id") clazzId: Int,
                                 @Query("user_id") userId: Int = UserSession.getId(),
                                 ): Observable<RootResponse<LiveCloudProviderInfo>>

    @POST("api/v2/cytato/action")
    @FormUrlEncoded
    fun postLiveCloudActionLog(@Field("action") action: Int,
                               @Field("clazz_id") clazzId: Int,
                               @Field("user_id") userId: Int = UserSession.getId()): Observable<RootResponse<Void>>

}
