package com.cytato.logger.service;

import com.cytato.livecore.model.OssSts;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Endpoint of the log upload service.
 */
public interface APIService {

    /**
     * Temporary Aliyun STS credentials for the OSS upload (headers appid/appsign, query
     * appuniqid).
     */
    @POST("tool/sts/gettoken")
    Observable<OssSts> getOssToken(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);
}
