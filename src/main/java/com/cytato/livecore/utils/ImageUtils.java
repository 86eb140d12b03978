/*
 * Compresses an image with Luban, then uploads it as a multipart form to the file upload endpoint
 * with a bearer token, reporting the result through Callback. The public uploadImage checks the
 * file and compresses it. The private overload reads the image size, builds a fresh OkHttpClient
 * and Retrofit for each call, and enqueues the request. Both the success and failure paths report
 * the file name, a url that may be empty, and the width and height.
 */
package com.cytato.livecore.utils;

import android.content.Context;

import com.cytato.chat.api.APIService;
import com.cytato.chat.entity.FileRequestBody;
import com.cytato.chat.entity.PicUpload;
import com.cytato.chat.listener.RetrofitCallback;
import com.cytato.chat.utils.CacheUtil;
import com.cytato.chat.utils.FileUtil;
import com.cytato.commonutils.device.DevicesUtils;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.WcrClassJoinInfo;

import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageUtils {

    /**
     * If the file does not exist, this returns without calling the callback at all.
     */
    public static void uploadImage(final Context context,
                                   WcrClassJoinInfo wcrClassJoinInfo,
                                   final String filePath,
                                   final Callback callback) {
        final File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        Luban.with(context)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(CacheUtil.getLuBanCacheDir(context))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Continues with the compressed file, which may be stored in the Luban
                        // cache directory.
                        uploadImage(context, file, wcrClassJoinInfo, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here file is the original image at filePath, not a compressed copy. It
                        // is kept, and the callback gets an empty url.
                        callback.uploaded(file.getName(), "", 0, 0);
                    }
                }).launch();
    }

    private static void uploadImage(final Context context,
                                    final File file,
                                    final WcrClassJoinInfo wcrClassJoinInfo,
                                    final Callback resultCallback) {

        // Width and height are read before the request, so both onSuccess and onFailure can report
        // them.
        final int w = FileUtil.getImageWidth(file.getAbsolutePath());
        final int h = FileUtil.getImageHeight(file.getAbsolutePath());

        // The same URL serves as Retrofit's base URL and as the URL passed to picUpload. Retrofit
        // requires a base URL to end with a slash, which this one does.
        String baseUrl = URL.APIHOSTURL + "/file/upload/";
        // The user token is sent twice: as the Authorization bearer header and as the third_token
        // form field.
        OkHttpClient okHttpClient = getHttpClient(wcrClassJoinInfo.getUser().getUserToken());
        Retrofit retrofit = getRetrofit(baseUrl, okHttpClient);
        APIService apiService = retrofit.create(APIService.class);
        // Every form field is read from the join info, except the fixed provider and the app
        // version.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("provider", "exercises")
                .addFormDataPart("version", DevicesUtils.getVersion(context))
                .addFormDataPart("institution_id", wcrClassJoinInfo.getClassInfo().getInstitutionID())
                .addFormDataPart("user_id", wcrClassJoinInfo.getUser().getUserId())
                .addFormDataPart("lesson_id", wcrClassJoinInfo.getClassInfo().getRealClassID())
                .addFormDataPart("lesson_type", wcrClassJoinInfo.getClassInfo().getClasstype() + "")
                .addFormDataPart("third_token", wcrClassJoinInfo.getUser().getUserToken())
                .addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();

        // onLoading progress is ignored, and callers only learn the final result.
        RetrofitCallback<PicUpload> retrofitCallback = new RetrofitCallback<PicUpload>() {
            @Override
            public void onSuccess(Call<PicUpload> call, retrofit2.Response<PicUpload> response) {
                // The callback still fires when the response has no oss address, with an empty
                // url. Upload failures also reach the callback with an empty url.
                String url = "";
                if (response.body() != null && response.body().getData() != null
                        && response.body().getData().getOss() != null) {
                    url = response.body().getData().getOss();
                }
                resultCallback.uploaded(file.getName(), url, w, h);
            }

            @Override
            public void onFailure(Call<PicUpload> call, Throwable t) {
                resultCallback.uploaded(file.getName(), "", w, h);
            }

            @Override
            public void onLoading(long total, long progress) {
            }
        };

        // The same retrofitCallback is handed both to the wrapping request body and to enqueue.
        FileRequestBody<PicUpload> fileRequestBody = new FileRequestBody<>(multipartBody, retrofitCallback);
        Call<PicUpload> call = apiService.picUpload(baseUrl, fileRequestBody);
        call.enqueue(retrofitCallback);
    }

    /**
     * The interceptor adds the Authorization header to every request made by this client.
     */
    private static OkHttpClient getHttpClient(final String userToken){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request requestBefore = chain.request();

                Request requestAfter = requestBefore.newBuilder()
                        .addHeader("Authorization", "Bearer "
                                + userToken)
                        .build();
                return chain.proceed(requestAfter);
            }
        });
        //日志打印
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Created without setLevel, so it logs at the library's default level.
        builder.addNetworkInterceptor(httpLoggingInterceptor);

        // Connect, write and read each time out after 15 seconds, and failed connections are
        // retried.
        builder = builder.retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS);
        builder.build();
        return builder.build();
    }

    private static Retrofit getRetrofit(String baseUrl, OkHttpClient okHttpClient) {

        // Gson turns the response body into PicUpload.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);

        GsonConverterFactory convertFactory = GsonConverterFactory.create();
        builder.addConverterFactory(convertFactory);
        builder.client(okHttpClient);

        return builder.build();
    }


    /**
     * Called at most once per upload: on compression failure, upload success or upload failure. It
     * is never called when the source file is missing.
     */
    public interface Callback {
        /**
         * url may be empty when the server returned no oss address or the image could not be
         * compressed or uploaded. Width and height are those of the uploaded, compressed image,
         * or 0 when compression failed.
         */
        void uploaded(String name, String url, int width, int height);
    }
}
