package com.cytato.chat.channel.report;

import io.reactivex.Observable;

import j.z.f_2;
import j.z.s;
import j.z.u;

import java.util.Map;

/**
 * Report endpoint. Observable<Void> carries no response body, so callers learn only completion or
 * error.
 */
public interface ApiService {

    @f_2("{reportPath}")
    Observable<Void> reportDataToKibana(@s("reportPath") String path, @u Map<String,String> data);
}
