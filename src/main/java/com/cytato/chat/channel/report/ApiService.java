/*
 * Retrofit GET endpoint taking its relative path per call and sending report fields as query
 * parameters.
 */
package com.cytato.chat.channel.report;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface ApiService {

    @GET("{reportPath}")
    Observable<Void> reportDataToKibana(@Path("reportPath") String path, @QueryMap Map<String,String> data);
}
