/*
 * Declares a Retrofit POST that sends a raw request body to a caller-given URL and parses the
 * reply as PicUpload.
 */
package com.cytato.chat.api;

import com.cytato.chat.entity.PicUpload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import okhttp3.RequestBody;

public interface APIService {
    /**
     * 上传图片
     *
     * @param url  上传地址
     * @param body
     */
    @POST
    Call<PicUpload> picUpload(@Url String url, @Body RequestBody body);
}
