/*
 * Retrofit declarations for the OMO endpoints: class lists, class materials and replays, recent
 * class time, homework, live-room entrances and teacher evaluations. Every call returns an RxJava
 * Observable of RootResponse, so results pass through the converter that RetrofitManager installs
 * for this interface. Defaults such as UserInfoKeeper.uid and Platform.getPlatform() are Kotlin
 * default arguments, evaluated at each call, so they follow the current user and device.
 */
package com.solsavio.paintboard.api

import com.solsavio.paintboard.env.Platform
import com.solsavio.paintboard.env.UserInfoKeeper
import com.solsavio.paintboard.repository.pojo.AnsweredHomework
import com.solsavio.paintboard.repository.pojo.Homework
import com.solsavio.paintboard.repository.pojo.LessonMaterial
import com.solsavio.paintboard.repository.pojo.OmoClass
import com.solsavio.paintboard.repository.pojo.OmoClassVideo
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.PublicLiveRoomInfo
import com.solsavio.paintboard.repository.pojo.RecentClassTime
import com.solsavio.paintboard.repository.pojo.RootResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OmoApis {

    /**
     * Retrofit leaves out query parameters whose value is null, so only the filters a caller sets
     * are sent; student_id defaults to the current user and attendances to a fixed list.
     */
    @GET("api/v1/classes/")
    fun getClasses(
        @Query("page") page: Int = 1,
        @Query("page_size") page_size: Int = 20,
        @Query("start_time") start_time: String? = null,
        @Query("end_time") end_time: String? = null,
        @Query("student_id") student_id: Int? = UserInfoKeeper.uid,
        @Query("school_id") school_id: Int? = null,
        @Query("teacher_id") teacher_id: Int? = null,
        @Query("class_room_id") class_room_id: Int? = null,
        @Query("real_classroom_id") real_classroom_id: Int? = null,
        @Query("class_types") class_types: String? = null,
        @Query("order_by") order_by: String? = null,
        @Query("attendances") attendances: String = "1,2,3,4,6,7,9,10"
    ): Observable<RootResponse<PagingResponse<OmoClass>>>

    /**
     * encoded = true puts classId into the path as is, and as an Int it needs no escaping.
     */
    @GET("api/v1/classes/{classId}/materials/")
    fun getMaterialByClassId(
        @Path(value = "classId", encoded = true) classId: Int,
        @Query("appDeviceName") appDeviceName: String = Platform.getPlatform()
    ): Observable<RootResponse<LessonMaterial>>

    @GET("api/v1/clazz/{classId}/replay/")
    fun getClassVideo(
        @Path(value = "classId", encoded = true) classId: Int,
        @Query("appDeviceName") appDeviceName: String = Platform.getPlatform()
    ): Observable<RootResponse<OmoClassVideo>>

    @GET("api/v1/student/{student_id}/recent_class/")
    fun getRecentClassTime(
        @Path("student_id") student_id: Int = UserInfoKeeper.uid
    ): Observable<RootResponse<RecentClassTime>>

    /**
     * Uses the same path as getHomework but defaults finish_status to 2 and parses
     * AnsweredHomework; page_size 999 asks for all rows in one page.
     */
    @GET("api/v1/user/{userId}/homework/")
    fun getHomeworkResult(
        @Path("userId") userId: Int = UserInfoKeeper.uid,
        @Query("clazz_id") clazz_id: Int,
        @Query("finish_status") finishStatus: String = "2",
        @Query("page") page: Int = 1,
        @Query("page_size") page_size: Int = 999
    ): Observable<RootResponse<PagingResponse<AnsweredHomework>>>

    /**
     * Here finish_status has no default, so each caller must pick the status.
     */
    @GET("api/v1/user/{userId}/homework/")
    fun getHomework(
        @Path("userId") userId: Int = UserInfoKeeper.uid,
        @Query("clazz_id") clazz_id: Int,
        @Query("finish_status") finishStatus: String,
        @Query("page") page: Int = 1,
        @Query("page_size") page_size: Int = 999
    ): Observable<RootResponse<PagingResponse<Homework>>>

    @GET("api/v1/class/{class_id}/entrance/")
    fun getClassEntrance(
        @Path("class_id") classId: Int
    ): Observable<RootResponse<PublicLiveRoomInfo>>

    /**
     * The without_token Authorization value is a marker: RetrofitManager's authInterceptor strips
     * the header instead of adding the stored token, so this call goes out without credentials.
     */
    @GET("api/v1/open_class/entrance/")
    fun getPublicLiveClass(
        @Query("code") code: String,
        @Query("nickname") nickname: String,
        @Header("Authorization") without_token: String = "without_token"
    ): Observable<RootResponse<PublicLiveRoomInfo>>

    /**
     * Sent as a form body; dimensions the caller leaves out are posted as 0, and version defaults
     * to 4.
     */
    @FormUrlEncoded
    @POST("api/v1/teacher_evaluation_v2s/")
    fun writeTeacherEvaluation(
        @Field("clazz_id") class_id: Int,
        @Field("v4_dimension1") v4_dimension1: Int = 0,
        @Field("v4_dimension2") v4_dimension2: Int = 0,
        @Field("v4_dimension3") v4_dimension3: Int = 0,
        @Field("v4_dimension4") v4_dimension4: Int = 0,
        @Field("v4_dimension5") v4_dimension5: Int = 0,
        @Field("comments") comments: String,
        @Field("version") version: String = "4"
    ): Observable<RootResponse<Any>>
}
