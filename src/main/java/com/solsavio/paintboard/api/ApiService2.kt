/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface. The endpoints cover login and
 * password recovery, student profile edits, orders, class scheduling, feedback, assessments,
 * teacher evaluations and class media. Each method returns an RxJava Observable, and no request is
 * made until a caller subscribes to it. Many parameters default to values from UserSession, such
 * as the student id and login info, or to Platform.platform. Kotlin evaluates these defaults on
 * every call, so the session must be in place before a caller relies on them. Most responses are
 * wrapped in RootResponse, and list endpoints usually nest a PagingResponse inside it.
 */
package com.solsavio.paintboard.api

import com.solsavio.paintboard.env.Platform
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.repository.db.AdLaunch
import com.solsavio.paintboard.repository.pojo.AppBtnConfig
import com.solsavio.paintboard.repository.pojo.AppTemporaryConfig
import com.solsavio.paintboard.repository.pojo.ArrangeSuccess
import com.solsavio.paintboard.repository.pojo.AssessmentDetailInfo
import com.solsavio.paintboard.repository.pojo.AssessmentInfo
import com.solsavio.paintboard.repository.pojo.AvailableOrderTeacher
import com.solsavio.paintboard.repository.pojo.AvailableOrderTime
import com.solsavio.paintboard.repository.pojo.AvailableTeacherByPeriodTimeSlot
import com.solsavio.paintboard.repository.pojo.AvailableTeachersByTime
import com.solsavio.paintboard.repository.pojo.AvailableTimeByTeacher
import com.solsavio.paintboard.repository.pojo.ClassSimple
import com.solsavio.paintboard.repository.pojo.ClassVideo
import com.solsavio.paintboard.repository.pojo.ClazzEvaluationInfo
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.repository.pojo.CourseTag
import com.solsavio.paintboard.repository.pojo.FeedbackInfo
import com.solsavio.paintboard.repository.pojo.Lesson
import com.solsavio.paintboard.repository.pojo.LoginInfo
import com.solsavio.paintboard.repository.pojo.Material
import com.solsavio.paintboard.repository.pojo.OrderLesson
import com.solsavio.paintboard.repository.pojo.OrderLessonClazz
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.PublicLiveRoomInfo
import com.solsavio.paintboard.repository.pojo.QiNiuToken
import com.solsavio.paintboard.repository.pojo.RemindInfo
import com.solsavio.paintboard.repository.pojo.ResetPwdGetAuthCodeResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.repository.pojo.SchoolStudentCourse
import com.solsavio.paintboard.repository.pojo.StudentLessonPlan
import com.solsavio.paintboard.repository.pojo.StudentUpdateInfo
import com.solsavio.paintboard.repository.pojo.StudyReport
import com.solsavio.paintboard.repository.pojo.SurveyAnswer
import com.solsavio.paintboard.repository.pojo.VelmeRenVideo
import com.solsavio.paintboard.repository.pojo.TeacherInfo
import com.solsavio.paintboard.repository.pojo.V1LoginProfile
import com.solsavio.paintboard.utils.AppInfo
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.DeviceConfig
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService2 {

    /**
     * Posts the user name and password as form fields, together with the caller-supplied ip and
     * the platform name. The Authorization header defaults to the literal "without_token", so this
     * request sends that value in place of a session token unless the caller passes another.
     */
    @FormUrlEncoded
    @POST("api/v2/action/user/login")
    fun login(
        @Field("user") user: String,
        @Field("password") password: String,
        @Field("ip") ip: String,
        @Field("appDeviceName") appDeviceName: String = Platform.platform,
        @Header("Authorization") Authorization: String = "without_token"
    ): Observable<RootResponse<LoginInfo>>

    /**
     * Starts password recovery with a GET carrying the username in the path. It also sends
     * "without_token" as Authorization by default. resetPwdAuthCode uses the same path as a POST,
     * so only the HTTP method tells the two requests apart.
     */
    @GET("api/v3/action/find/pwd/username/{username}")
    fun resetPwdGetCode(
        @Path("username", encoded = true) phone: String,
        @Query("appDeviceName") appDeviceName: String = Platform.platform,
        @Header("Authorization") Authorization: String = "without_token"
    ): Observable<RootResponse<ResetPwdGetAuthCodeResponse>>

    /**
     * Posts the received code to the same path that resetPwdGetCode reads. The payload type is
     * Void, so the outcome shows only in the RootResponse fields or as an error. Unlike the
     * previous step, this method declares no Authorization header.
     */
    @FormUrlEncoded
    @POST("api/v3/action/find/pwd/username/{username}")
    fun resetPwdAuthCode(
        @Path("username", encoded = true) phone: String,
        @Field("code") code: String,
        @Field("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<Void>>

    /**
     * Posts the code together with the new password to the change path for the username. The three
     * recovery methods share the same unencoded username path value and the same code field.
     */
    @FormUrlEncoded
    @POST("api/v3/action/change/pwd/username/{username}")
    fun setNewPwd(
        @Path("username", encoded = true) phone: String,
        @Field("code") code: String,
        @Field("password") password: String,
        @Field("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<Void>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than appending
     * it to the base URL's path. Most other paths here have no leading slash. Both ids are
     * required, and no appDeviceName is sent.
     */
    @GET("/api/v3/student/survey/answer")
    fun getSurveyAnswers(
        @Query("user_id") user_id: Int,
        @Query("survey_id") survey_id: Int
    ): Observable<RootResponse<List<SurveyAnswer>>>

    /**
     * Every parameter has a default, so a bare call asks for reminders for the current UserSession
     * id. The client value is "android_pad" when DeviceConfig.isPad() is true and "android"
     * otherwise.
     */
    @GET("api/v2/classes/remind")
    fun classesRemind(
        @Query("student_id") student_id: String = UserSession.id.toString(),
        @Query("client") client: String = if (DeviceConfig.isPad()) "android_pad" else "android",
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<RemindInfo>>

    /**
     * The update methods on this endpoint all post to student/update and differ only in the one
     * profile field they send. pk and current_user_id both default to the current UserSession id,
     * so a default call edits the signed-in student's own record. Fields that are not sent are not
     * part of the request.
     */
    @FormUrlEncoded
    @POST("api/v2/student/update")
    fun updateNickName(
        @Field("nickname") nickname: String,
        @Field("pk") pk: String = UserSession.id.toString(),
        @Field("current_user_id") current_user_id: String = UserSession.id.toString(),
        @Field("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<StudentUpdateInfo>>

    /**
     * Sends only the avatar string, passed through as given, to the same update endpoint as
     * updateNickName.
     */
    @FormUrlEncoded
    @POST("api/v2/student/update")
    fun updateAvatar(
        @Field("avatar") avatar: String,
        @Field("pk") pk: String = UserSession.id.toString(),
        @Field("current_user_id") current_user_id: String = UserSession.id.toString(),
        @Field("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<StudentUpdateInfo>>

    /**
     * The birthday string is passed through unchanged; no format check is made on this side.
     */
    @FormUrlEncoded
    @POST("api/v2/student/update")
    fun updateBirthday(
        @Field("birthday") birthday: String,
        @Field("pk") pk: String = UserSession.id.toString(),
        @Field("current_user_id") current_user_id: String = UserSession.id.toString(),
        @Field("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<StudentUpdateInfo>>

    /**
     * gender is sent as a String form field exactly as the caller provides it.
     */
    @FormUrlEncoded
    @POST("api/v2/student/update")
    fun updateGender(
        @Field("gender") gender: String,
        @Field("pk") pk: String = UserSession.id.toString(),
        @Field("current_user_id") current_user_id: String = UserSession.id.toString(),
        @Field("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<StudentUpdateInfo>>

    /**
     * The English name travels under the form key first_name; no other profile field is included.
     */
    @FormUrlEncoded
    @POST("api/v2/student/update")
    fun updateEnglishName(
        @Field("first_name") first_name: String,
        @Field("pk") pk: String = UserSession.id.toString(),
        @Field("current_user_id") current_user_id: String = UserSession.id.toString(),
        @Field("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<StudentUpdateInfo>>

    /**
     * The new number goes into the path without escaping, while the number field carries a second
     * caller-supplied value. user_id defaults to UserSession.id as an Int.
     */
    @FormUrlEncoded
    @POST("api/v2/change/cellphone/{cellphone}")
    fun updateCellphone(
        @Path("cellphone", encoded = true) cellphone: String,
        @Field("number") number: String,
        @Field("user_id") user_id: Int = UserSession.id,
        @Field("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<Void>>

    /**
     * studentId comes first but has a default. A caller that wants the default must therefore pass
     * the other arguments by name, for example old_pass = ..., new_pass = .... Both new_pass and
     * new_pass_re are sent, and this method does not compare them.
     */
    @FormUrlEncoded
    @POST("api/v2/student/action/reset/password/{studentId}")
    fun resetStudentPassword(
        @Path("studentId", encoded = true) studentId: String = UserSession.id.toString(),
        @Field("old_pass") old_pass: String,
        @Field("new_pass") new_pass: String,
        @Field("new_pass_re") new_pass_re: String,
        @Field("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<Void>>


    /**
     * studentId again precedes a required parameter, so callers keep its default only by naming
     * cellphone. Both path segments are inserted without encoding, and the payload type is Void.
     */
    @GET("api/v2/action/valid/{studentId}/cellphone/{cellphone}")
    fun getAuthCode4UpdateCellphone(
        @Path("studentId", encoded = true) studentId: String = UserSession.id.toString(),
        @Path("cellphone", encoded = true) cellphone: String,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<Void>>


    /**
     * Both parameters are required, with no session or platform defaults. The response is a bare
     * QiNiuToken rather than a RootResponse, so callers read it without unwrapping.
     */
    @GET("api/v2/qiniu/uptoken")
    fun getQiniuToken(
        @Query("student_id") student_id: String,
        @Query("appDeviceName") appDeviceName: String
    ): Observable<QiNiuToken>

    /**
     * By default this requests page 1 with page_size 999, so a single PagingResponse can hold up
     * to 999 lessons of the course.
     */
    @GET("api/v2/lessons")
    fun getLesson(
        @Query("course_id") course_id: Int,
        @Query("appDeviceName") appDeviceName: String = Platform.platform,
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 999
    ): Observable<RootResponse<PagingResponse<Lesson>>>

    /**
     * The course, count, lesson and lesson plan ids are required. enforcement defaults to true and
     * student_id to the session user. The payload is typed Any, so callers must cast it or ignore
     * it.
     */
    @FormUrlEncoded
    @POST("api/v2/orders/student")
    fun createOrder(
        @Field("course_id") course_id: Int,
        @Field("buy_count") buy_count: Int,
        @Field("lesson_id") lesson_id: Int,
        @Field("lesson_plan_id") lesson_plan_id: Int,
        @Field("enforcement") enforcement: Boolean = true,
        @Field("student_id") student_id: Int = UserSession.id,
        @Field("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<Any>>

    /**
     * Uses PUT with a form-encoded body. change_to defaults to 3 and is sent together with the
     * reason. order_number is placed in the path unencoded.
     */
    @FormUrlEncoded
    @PUT("api/v2/order/{order_number}")
    fun cancelOrder(
        @Path("order_number", encoded = true) order_number: String,
        @Field("reason") reason: String,
        @Field("change_to") change_to: Int = 3,
        @Field("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<Any>>

    /**
     * Returns a bare OrderLesson rather than a RootResponse. orderId is an Int path value without
     * encoded = true, so Retrofit encodes it, which leaves digits unchanged.
     */
    @GET("api/v2/order/{orderId}/lesson")
    fun getOrderLesson(
        @Path("orderId") orderId: Int,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<OrderLesson>

    /**
     * Shares the order path prefix with getOrderLesson but uses the lesson_class suffix, and
     * returns a bare OrderLessonClazz.
     */
    @GET("api/v2/order/{orderId}/lesson_class")
    fun getOrderLessonClass(
        @Path("orderId") orderId: Int,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<OrderLessonClazz>

    /**
     * is_expired defaults to null and is then omitted, so the default request sends no expiry
     * filter. Passing true or false adds is_expired=true or is_expired=false. By default the
     * request asks for page 1 with page_size 999.
     */
    @GET("api/v2/student/lesson/plan")
    fun getStudentLessonPlan(
        @Query("is_expired") is_expired: Boolean? = null,
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 999,
        @Query("student_id") student_id: Int = UserSession.id,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<PagingResponse<StudentLessonPlan>>>

    /**
     * The school_id default reads UserSession.loginInfo.value with !!. Calling without an explicit
     * school_id therefore throws NullPointerException when that value is null.
     * getSchoolStudentCourse and getFeedbackList have the same precondition.
     */
    @GET("api/v2/student/course/tag")
    fun getStudentCourseTag(
        @Query("school_id") school_id: Int = UserSession.loginInfo.value!!.school_id,
        @Query("appDeviceName") appDeviceName: String = Platform.platform,
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 999
    ): Observable<RootResponse<PagingResponse<CourseTag>>>

    /**
     * The four filters are non-null Strings, so each is always present in the query, as search=
     * for example, even when it is empty.
     */
    @GET("api/v2/school/student/lesson/course")
    fun getSchoolStudentCourse(
        @Query("search") search: String,
        @Query("course_tag_ids") course_tag_ids: String,
        @Query("flag_str") flag_str: String,
        @Query("duration") duration: String,
        @Query("school_id") school_id: Int = UserSession.loginInfo.value!!.school_id,
        @Query("appDeviceName") appDeviceName: String = Platform.platform,
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 999
    ): Observable<RootResponse<PagingResponse<SchoolStudentCourse>>>

    /**
     * This is the only v1 endpoint here. user_id must be passed explicitly, and there is no
     * appDeviceName. The trailing comma after the parameter is valid Kotlin.
     */
    @GET("api/v1/login/profile")
    fun getV1LoginProfile(
        @Query("user_id") user_id: Int,
    ): Observable<RootResponse<V1LoginProfile>>

    /**
     * feedbackId is a String inserted into the path unencoded. order_by defaults to "-id", which
     * is sent verbatim.
     */
    @GET("api/v2/user_feedback_v2/{feedbackId}")
    fun getFeedbackDetail(
        @Path("feedbackId", encoded = true) feedbackId: String,
        @Query("order_by") order_by: String = "-id",
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<FeedbackInfo>>

    /**
     * The time and field filters are nullable and default to null. A bare call therefore sends
     * only user_id, school_id and appDeviceName.
     */
    @GET("api/v2/user_feedback_v2s")
    fun getFeedbackList(
        @Query("user_id") user_id: Int = UserSession.id,
        @Query("school_id") school_id: Int = UserSession.loginInfo.value!!.school_id,
        @Query("start_time") start_time: String? = null,
        @Query("end_time") end_time: String? = null,
        @Query("fields") fields: String? = null,
        @Query("exclude_fields") exclude_fields: String? = null,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<PagingResponse<FeedbackInfo>>>

    /**
     * cellphone is nullable but has no default, so callers must pass it explicitly; passing null
     * omits the field. device is 4 when DeviceConfig.isPad() is true and 3 otherwise.
     * software_version is sent as the AppInfo.versionCode Int.
     */
    @FormUrlEncoded
    @POST("api/v2/user_feedback_v2s")
    fun writeFeedbackList(
        @Field("feedback_type") feedback_type: Int,
        @Field("content") content: String,
        @Field("cellphone") cellphone: String?,
        @Field("feedback_vouchers") feedback_vouchers: String? = null,
        @Field("user_id") user_id: Int = UserSession.id,
        @Field("device") device: Int = if (DeviceConfig.isPad()) 4 else 3,
        @Field("software_version") software_version: Int = AppInfo.versionCode,
        @Field("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<Void>>

    /**
     * With no arguments this asks for page 1 of 20 classes for the session student, with is_base
     * and need_material both false. attendance is sent as the single comma-separated string
     * "1,2,3,4,6,7,9,10". The time filters, clazz_id and order_by default to null and are omitted.
     * student_id is a String here, while most other methods take an Int.
     */
    @GET("api/v3/query/classes")
    fun queryClasses(
        @Query("clazz_id") clazz_id: Int? = null,
        @Query("start_time") start_time: String? = null,
        @Query("end_time") end_time: String? = null,
        @Query("start_end_time") start_end_time: String? = null,
        @Query("end_end_time") end_end_time: String? = null,
        @Query("order_by") order_by: String? = null,
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 20,
        @Query("is_base") isBase: Boolean = false,
        @Query("attendance") attendance: String = "1,2,3,4,6,7,9,10",
        @Query("student_id") student_id: String = UserSession.id.toString(),
        @Query("appDeviceName") appDeviceName: String = Platform.platform,
        @Query("need_material") need_material: Boolean = false
    ): Observable<RootResponse<PagingResponse<ClazzInfo>>>


    /**
     * gender is nullable without a default, and passing null drops it from the query. The result
     * is a plain List rather than a PagingResponse.
     */
    @GET("api/v2/query/available/time")
    fun getAvailableTeachersWithSingleTime(
        @Query("order_id") order_id: String,
        @Query("course_id") course_id: String,
        @Query("date_time") date_time: String,
        @Query("search") search: String,
        @Query("gender") genders: Int?,
        @Query("is_select") is_select: Int,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<List<AvailableTeachersByTime>>>

    /**
     * evaluation_id is an Int path value, and no appDeviceName is sent.
     */
    @GET("api/v2/teacher_evaluation_v2/{evaluation_id}")
    fun getTeacherEvaluation(
        @Path("evaluation_id", encoded = true) evaluation_id: Int
    ): Observable<RootResponse<ClazzEvaluationInfo>>

    /**
     * Takes no parameters at all. Its path has no api/ prefix and is resolved relative to the base
     * URL.
     */
    @GET("app/config/impact")
    fun getAppBtnConfig(): Observable<RootResponse<AppBtnConfig>>

    /**
     * page is required and no page_size is sent, so the page length is whatever the server
     * returns.
     */
    @GET("api/v2/assessments")
    fun getAssessments(
        @Query("page") page: Int,
        @Query("student_id") student_id: Int = UserSession.id,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<PagingResponse<AssessmentInfo>>>

    /**
     * Returns the report for the single assessment id placed in the path.
     */
    @GET("api/v2/assessment_dimension/{assessment_id}")
    fun getAssessmentReport(
        @Path("assessment_id", encoded = true) assessmentId: Int,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<AssessmentDetailInfo>>

    /**
     * Returns a plain list of materials for the class id, with no paging wrapper.
     */
    @GET("api/v3/class/{classId}/materials")
    fun getMaterialByClassId(
        @Path("classId", encoded = true) classId: Int,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<List<Material>>>

    /**
     * school_id is a required String here, unlike the Int school ids elsewhere. effectivity
     * defaults to 1 and page_size to 15. effect_time, expire_time and order_by default to null and
     * are then omitted.
     */
    @GET("api/v2/school/recommend")
    fun getSchoolAd(
        @Query("recommend_categories") recommend_categories: Int,
        @Query("school_id") school_id: String,
        @Query("effect_time") effect_time: String? = null,
        @Query("expire_time") expire_time: String? = null,
        @Query("effectivity") effectivity: Int = 1,
        @Query("page") page: Int = 1,
        @Query("page_size") page_size: Int = 15,
        @Query("order_by") order_by: String? = null,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<PagingResponse<AdLaunch>>>

    /**
     * The Kotlin parameter classcode is sent under the query key code. nickname is required.
     */
    @GET("api/v2/open_class/entrance")
    fun getPublicClass(
        @Query("code") classcode: String,
        @Query("nickname") nickname: String,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<PublicLiveRoomInfo>>


    /**
     * Looks up one teacher's profile by an Int id placed in the path.
     */
    @GET("api/v2/teacher/{teacher_id}/personal/profile")
    fun getTeacherInfo(
        @Path("teacher_id", encoded = true) teacher_id: Int,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<TeacherInfo>>

    /**
     * Posts order_id with all date_time_slots packed into a single string. gender defaults to null
     * and is then left out of the form body. order_by defaults to the Int 2.
     */
    @FormUrlEncoded
    @POST("api/v4/query/teachers/by_date_time_slots")
    fun getTeachersByDateTimeSlots(
        @Field("order_id") order_id: Int,
        @Field("date_time_slots") date_time_slots: String,
        @Field("gender") gender: Int?=null,
        @Field("order_by") order_by: Int=2,
        @Field("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<List<AvailableTeacherByPeriodTimeSlot>>>

    /**
     * order_id is a String here, whereas getTeachersByDateTimeSlots takes an Int; both end up as
     * text in the form body. One teacher and one slot are sent, and the result is a list of
     * ArrangeSuccess.
     */
    @FormUrlEncoded
    @POST("api/v3/arrange/classes")
    fun arrangeClass(
        @Field("order_id") order_id: String,
        @Field("teacher_id") teacher_id: Int,
        @Field("date_time_slot") date_time_slot: String,
        @Field("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<List<ArrangeSuccess>>>

    // Arranges classes with the parameters sent as a JSON body
    @Headers("Content-Type: application/json")
    @POST("api/v3/arrange/classes/by_date_time_slot")
    fun arrangeClassesByDateTimeSlot(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<RootResponse<Any>>

    /**
     * class_ids travels as one string. current_user_id has no session default and must be
     * supplied. The payload is a String.
     */
    @FormUrlEncoded
    @POST("api/v2/cancel/classes")
    fun cancelClasses(
        @Field("class_ids") class_ids: String,
        @Field("current_user_id") current_user_id: String,
        @Field("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<String>>


    /**
     * The leading slash resolves this path from the host root. page_size defaults to 999 and no
     * page is sent. The result is a plain list of strings.
     */
    @GET("/api/v2/class/query/slots")
    fun classQuerySlots(
        @Query("order_id") order_id: Int,
        @Query("page_size") pageSize: Int = 999,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<List<String>>>


    /**
     * Returns a bare AvailableOrderTime rather than a RootResponse. The start and end dates are
     * passed as given.
     */
    @GET("api/v2/get/available/time")
    fun getAvailableTimes(
        @Query("order_id") order_id: String,
        @Query("start_date") start_date: String,
        @Query("end_date") end_date: String,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<AvailableOrderTime>

    /**
     * page is a String here, while other methods take it as an Int. gender is nullable without a
     * default, so passing null omits it.
     */
    @GET("api/v2/get/available/teachers")
    fun getAvailableTeachers(
        @Query("page") page: String,
        @Query("order_id") order_id: String,
        @Query("search") search: String,
        @Query("gender") gender: Int?,
        @Query("is_select") is_select: Int,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<PagingResponse<AvailableOrderTeacher>>>


    /**
     * schedule defaults to 0. The school_id default passes the possibly null school_id through
     * CommonUtils.intOrZero instead of using !!. The trailing comma after the last parameter is
     * valid Kotlin.
     */
    @GET("api/v2/get/teacher/{teacher_id}/available/time")
    fun getAvailableTimesWithSingleTeacher(
        @Path(value = "teacher_id", encoded = true) teacher_id: String,
        @Query("start_time") start_time: String,
        @Query("end_time") end_time: String,
        @Query("order_id") order_id: String,
        @Query("schedule") schedule:Int = 0,
        @Query("school_id") school_id: Int = CommonUtils.intOrZero(UserSession.loginInfo.value?.school_id),
        @Query("appDeviceName") appDeviceName: String = Platform.platform,
    ):Observable<RootResponse<List<AvailableTimeByTeacher>>>

    /**
     * page is required. is_top_video defaults to 0, and order_by "-clazz__start_time" is sent
     * verbatim.
     */
    @GET("api/v2/classnotes/v4/notes")
    fun getStudyReports(
        @Query("page") page: Int,
        @Query("is_top_video") is_top_video: Int = 0,
        @Query("student_id") student_id: Int = UserSession.id,
        @Query("order_by") order_by: String = "-clazz__start_time",
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<PagingResponse<StudyReport>>>

    /**
     * Sends nothing except appDeviceName.
     */
    @GET("api/v2/app_temporary_config")
    fun getAppTemporaryConfig(
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<AppTemporaryConfig>>


    /**
     * is_top_video is required here, unlike its default of 0 in getStudyReports. clazz_id defaults
     * to null and is omitted. The page size defaults to 20.
     */
    @GET("api/v2/talk_cloud_videos")
    fun getStudentShows(
        @Query("is_top_video") is_top_video: Int,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int = 20,
        @Query("clazz_id") clazz_id: Int? = null,
        @Query("order_by") order_by: String = "-clazz__start_time",
        @Query("student_id") student_id: Int = UserSession.id,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<PagingResponse<VelmeRenVideo>>>


    /**
     * The Int student id defaults to UserSession.id, and Retrofit turns it into text for the path.
     */
    @GET("api/v2/student/{studentId}/recently_unevaluation_classes")
    fun recentlyUnevaluatedClasses(
        @Path("studentId", encoded = true) student_id: Int = UserSession.id,
        @Query("appDeviceName") appDeviceName: String = Platform.platform

    ): Observable<RootResponse<List<ClassSimple>>>

    /**
     * After classId come seven Int ratings, all of the same type. Passing them by position in the
     * wrong order still compiles but sends the values under the wrong keys, so named arguments
     * avoid mix-ups. version defaults to the string "3", and no appDeviceName is sent.
     */
    @FormUrlEncoded
    @POST("api/v2/teacher_evaluation_v2s")
    fun writeTeacherEvaluation(
        @Field("clazz_id") classId: Int,
        @Field("internet") internet: Int,
        @Field("material") material: Int,
        @Field("affinity") affinity: Int,
        @Field("interactive") interactive: Int,
        @Field("material_completion") materialCompletion: Int,
        @Field("material_difficulty") materialDifficulty: Int,
        @Field("speed_speech") speedSpeech: Int,
        @Field("comments") comments: String,
        @Field("version") version: String = "3"

    ): Observable<RootResponse<String>>

    /**
     * The school id is an Int path value defaulting to CommonUtils.intOrZero of the session's
     * school_id. order_number defaults to null and is then omitted. The payload maps string keys
     * to lists of OrderStatistics.
     */
    @GET("api/v2/school/{schoolId}/student_order_statistics")
    fun getOrderStatistics(
        @Path("schoolId") schoolId: Int = CommonUtils.intOrZero(UserSession.loginInfo.value?.school_id),
        @Query("order_number") order_number: String? = null,
        @Query("student_id") studentId: Int = UserSession.id,
        @Query("appDeviceName") appDeviceName: String = Platform.platform,
    ): Observable<RootResponse<Map<String, List<OrderStatistics>>>>

    /**
     * Requires the class id and returns a single ClassVideo wrapped in RootResponse.
     */
    @GET("api/v2/clazz/replays")
    fun getClassVideo(
        @Query("clazz_id") clazzId: Int,
        @Query("appDeviceName") appDeviceName: String = Platform.platform
    ): Observable<RootResponse<ClassVideo>>

}
