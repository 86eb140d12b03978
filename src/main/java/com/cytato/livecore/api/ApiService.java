/*
 * Declares the live classroom's HTTP endpoints as a Retrofit interface. Each method describes one
 * request, and its annotations supply the path, query, header and body. The returned Observable or
 * Completable sends the request only when it is subscribed. Authorization tokens are passed in on
 * each call rather than fixed here. Paths that begin with a slash resolve from the host root and
 * skip any path in the base URL, while the rest are appended to the base URL.
 */
package com.cytato.livecore.api;

import com.cytato.commonutils.network.ApiResult;
import com.cytato.livecore.model.AllAward;
import com.cytato.livecore.model.Award;
import com.cytato.livecore.model.DividerGroupInfo;
import com.cytato.livecore.model.OssSts;
import com.cytato.livecore.model.ReplayResult;
import com.cytato.livecore.model.ReplayVideoState;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.SmallClassGroup;
import com.cytato.livecore.model.StreamConfig;
import com.cytato.livecore.model.UploadLogFileInfo;
import com.cytato.livecore.model.UserLevelConfigInfo;
import com.cytato.livecore.network.request.ReportInteractionRequest;
import com.cytato.livecore.network.request.ReportRecordBean;
import com.cytato.livecore.network.request.ReportRecordRequest;

import io.reactivex.Completable;
import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most calls parse into an ApiResult wrapper, but getOssToken, getAccessToken, getReplayState,
 * getUploadLogInfo and both interaction-record calls parse straight into their own type.
 * requestAllAward and requestAward hit the same endpoint with the same parameters and differ only
 * in the type the response is parsed into.
 */
public interface ApiService {

    /**
     * 获取阿里云OSS临时凭证Token
     *
     * @return 阿里云临时Token
     */
    @POST("tool/sts/gettoken")
    Observable<OssSts> getOssToken(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * 获取阿里云access_token
     */
    @POST("/aliyun/voice/access_token")
    Observable<String> getAccessToken();

    /**
     * 上课请求服务地址
     *
     * @return 点播地址、服务器地址等相关地址
     */
    @GET("service/chat")
    Observable<ApiResult<String>> requestChannelAddress(@QueryMap Map<String, String> params);

    /**
     * 请求课堂的全部奖励信息
     */
    @GET("/nova/lesson/{classId}/award")
    Observable<ApiResult<AllAward>> requestAllAward(@Path("classId") String classId,
                                                    @Query("target_id") String targetId,
                                                    @Query("lesson_id") String lessonId,
                                                    @Query("institution_id") String institution_id,
                                                    @Query("user_id") String user_id,
                                                    @Query("third_token") String third_token);

    /**
     * 请求课堂的奖励信息
     */
    @GET("/nova/lesson/{classId}/award")
    Observable<ApiResult<Award>> requestAward(@Path("classId") String classId,
                                              @Query("target_id") String targetId,
                                              @Query("lesson_id") String lessonId,
                                              @Query("institution_id") String institution_id,
                                              @Query("user_id") String user_id,
                                              @Query("third_token") String third_token);

    /**
     * 小班课请求分组奖励信息
     */
    @GET("/lesson/group/getaward/{lesson_id}")
    Observable<ApiResult<AllAward>> requestGroupAward(@Header("Authorization") String authorization,
                                                      @Path("lesson_id") String lessonId);

    /**
     * 学生开启/结束答题时上报答题结果
     * 上报字段：
     * lessonId：课堂id
     * sn : sn码
     * question_id : 题目序号
     * answer_option_id :用户选项,只有一个选项的话就是answerOptionId，多个选项的话就是selectedOptionIds
     * answer_type : 题目类型
     * nickname :学生姓名
     * operationClient ：客户端类型
     * lesson_index :课程的第几课时，对精灵客户端课堂最后一页的平均分有用
     * stopTest： 0:开启答题，1:结束答题
     */
    @POST("question/result")
    Observable<ApiResult> submitAnswerResult(@Body Map<String, String> map);

    /**
     * 获取用户所在组件的第3方token等信息
     */
    @POST("/service/ini/user")
    Observable<ApiResult<UserLevelConfigInfo>> requestUserConfigure(@Body Map<String, String> map);

    @POST
    Observable<ApiResult<RoomLevelConfigInfo>> requestRoomLevelConfigInfo(@Url String url, @Body Map<String, String> map);

    /**
     * 查询当前的回放url地址和图片地址
     */
    @POST("stream/info")
    Observable<ApiResult<ReplayResult>> getReplayDetail(@Header("Authorization") String authorization, @Body Map<String, String> queryMap);

    /**
     * The body parameter is declared as HashMap rather than Map, so callers must pass a HashMap
     * instance. The response parses straight into ReplayVideoState with no ApiResult wrapper.
     */
    @POST("app/class/replay/allow")
    Observable<ReplayVideoState> getReplayState(@Header("Authorization") String authorization, @Body HashMap<String, String> queryMap);

    /**
     * 学生端获取分组信息
     */
    @POST("lesson/group/join/{lesson_id}")
    Observable<ApiResult<DividerGroupInfo>> getStudentDivideGroupInfo(@Header("Authorization") String authorization, @Path("lesson_id") String lessonId);

    /**
     * A GET with no query or body: the lesson id fills the path segment, and the token is sent
     * only in the Authorization header. The result is a list of groups inside one ApiResult.
     */
    @GET("/lesson/smallgroup/list/{lesson_id}")
    Observable<ApiResult<List<SmallClassGroup>>> requestSmallClassGroupInfo(@Header("Authorization") String authorization, @Path("lesson_id") String lessonId);

    /**
     * All parameters go in the POST body, and this declaration adds no Authorization header, so
     * any credentials would have to travel inside the map.
     */
    @POST("client/get/teacher/config")
    Observable<ApiResult<StreamConfig>> getTeacherStreamConfig(@Body Map<String, String> map);

    /**
     * 获取提交日志的地址信息
     */
    @POST("tool/clientcontroldebug")
    Observable<UploadLogFileInfo> getUploadLogInfo(@Body Map<String, String> map);

    /**
     * 上课前签到，课堂签到
     */
    @POST("roll/stusign")
    Observable<ApiResult> signStudent(@Header("Authorization") String info, @Body Map<String, String> map);

    /**
     * 签到异常上报接口
     */
    @POST("roll/stusignoff")
    Observable<ApiResult> reportUnSign(@Header("Authorization") String info, @Body Map<String, String> map);

    /**
     * 请假和班级签到的接口
     */
    @POST("roll/addstudent")
    Observable<ApiResult> signUpStudent(@Header("Authorization") String info, @Body Map<String, String> map);

    @GET("{reportPath}")
    Completable reportDataToKibana(@Path("reportPath") String reportPath, @QueryMap Map<String, String> map);

    /**
     * 魔法校上报的接口
     */
    @POST("/api/interaction/record")
    Observable<ReportRecordBean> reportDataToMofaXiao(@Header("Authorization") String token, @Header("Content-Type") String contentType, @Body ReportRecordRequest reportRecordRequest);

    /**
     * Uses the same endpoint as reportDataToMofaXiao but sends a ReportInteractionRequest body
     * instead. The caller supplies the Content-Type header value that tells the server how the
     * serialized body is encoded.
     */
    @POST("/api/interaction/record")
    Observable<ReportRecordBean> reportDataToMofaXiaoFirstTeacher(@Header("Authorization") String token, @Header("Content-Type") String contentType, @Body ReportInteractionRequest reportRecordRequest);

}
