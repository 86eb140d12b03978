/*
 * Declares one GET request whose relative path and query parameters are both supplied per call,
 * emitting no response body.
 */
package com.cytato.msgchannel.report;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface ApiService {

    @GET("{reportPath}")
    Observable<Void> reportDataToKibana(@Path("reportPath") String reportPath,
                                        @QueryMap Map<String, String> query);
}
