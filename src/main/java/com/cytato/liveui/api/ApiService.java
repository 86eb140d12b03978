/*
 * Declares Retrofit endpoints whose calls emit RxJava Observables carrying the parsed response.
 * Request bodies and query strings come from string maps built by the caller, and the
 * Authorization or User-Agent header is passed on each call rather than set globally.
 */
package com.cytato.liveui.api;

import com.cytato.livecore.model.MsTeacherRtmpBean;
import com.cytato.liveui.bean.JoinRoomResult;
import com.cytato.liveui.bean.PracticeDetail;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface ApiService {
    /**
     * Ms流地址
     */
    @POST("phoenix/live_stream")
    Observable<MsTeacherRtmpBean> getMsRtmp(@Header("User-Agent") String system,@Body Map<String, String> body);

    /**
     * 获取作业详情
     */
    @GET("/pc/teacher/homework/all_detail")
    Observable<PracticeDetail> getPracticeDetail(@QueryMap Map<String, String> params);

    /**
     * Shares its response type with getPracticeDetail, so both detail calls parse into
     * PracticeDetail.
     */
    @GET("/pc/student/custom_homework/detailWithAnswer")
    Observable<PracticeDetail> getHomeworkDetail(@QueryMap Map<String, String> params);

    /**
     * 提交评论
     */
    @POST("{requestPath}")
    Observable<Object> submitComment(@Header("Authorization") String token, @Path("requestPath") String requestPath, @Body Map<String, String> params);

    /**
     * A path starting with a slash resolves against the host root and replaces any path in the
     * base URL.
     */
    @POST("/lewaijiao/class/join")
    Observable<JoinRoomResult> apiJoinRoom(@Header("Authorization") String token, @Body Map<String, String> params);
}
