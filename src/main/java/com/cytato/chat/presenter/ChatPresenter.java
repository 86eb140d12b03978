/*
 * Sends pictures into the chat: sendPicture compresses a local file with Luban and records the
 * result, then uploadImage posts it as a multipart form to apiHost + "/file/upload/" through a
 * Bearer-token client and reports start, progress and finish to the view. Both maps are keyed by
 * compressed file name, so resendImage can upload a cached file again and getOriginFileName can
 * recover the source name. Failed requests and responses without an oss URL reach the view as
 * finishSendImage with an empty URL. mAppVersionName is set only in sendPicture, and every cached
 * file passes through it, so the version is set before any upload.
 */
package com.cytato.chat.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cytato.chat.api.APIService;
import com.cytato.chat.entity.ChatConfigData;
import com.cytato.chat.entity.FileRequestBody;
import com.cytato.chat.entity.PicUpload;
import com.cytato.chat.listener.RetrofitCallback;
import com.cytato.chat.utils.CacheUtil;
import com.cytato.chat.utils.FileUtil;
import com.cytato.commonutils.device.DevicesUtils;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.encryption.Base64Util;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ChatPresenter implements ChatContract.IChatPresenter {

    /**
     * Compressed file name to compressed file, filled on each successful compression; entries are
     * only added, so a later file with the same name replaces the earlier one.
     */
    private HashMap<String, File> mCaChePathMap = new HashMap();
    /**
     * Compressed name to source name; a compressed "a1.jpg" made from "IMG_7.jpg" maps "a1.jpg" to
     * "IMG_7.jpg", and an unknown name gives null.
     */
    private Map<String, String> mOriginFileNameMap = new HashMap();
    private ChatContract.IChatView mChatView;
    private ChatConfigData mChatConfigData;
    private String mAppVersionName;

    public ChatPresenter(ChatContract.IChatView chatView, ChatConfigData chatconfigData) {
        this.mChatView = chatView;
        this.mChatConfigData = chatconfigData;
    }

    private OkHttpClient getHttpClient(final ChatConfigData configData) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {


                // The token is read each time a request is sent, so the config's user must be
                // non-null at that moment, and a changed token is picked up.
                Request newRequest = chain.request().newBuilder()
                        .addHeader("Authorization", "Bearer " + configData.getUser().getToken())
                        .build();
                return chain.proceed(newRequest);
            }
        });

        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC keeps the token header and form fields out of the log
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addNetworkInterceptor(httpLoggingInterceptor);

        // The settings go on the builder, so the client returned below gets 15-second connect,
        // write and read timeouts and retries failed connections.
        builder.retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();//设置超时时长
        return builder.build();
    }

    /**
     * Retrofit requires a base URL ending in "/"; the upload URL ends with "/file/upload/", which
     * meets this.
     */
    private Retrofit getRetrofit(String apihost, OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(apihost);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(client);
        return builder.build();
    }

    private void uploadImage(final File file) {
        // Measured once before sending, so the start call and every finish call in this method
        // report the same size.
        final int imgWidth = FileUtil.getImageWidth(file.getAbsolutePath());
        final int imgHeight = FileUtil.getImageHeight(file.getAbsolutePath());

        String url = mChatConfigData.getApiHost() + "/file/upload/";
        OkHttpClient client = getHttpClient(mChatConfigData);
        Retrofit retrofit = getRetrofit(url, client);
        APIService apiService = retrofit.create(APIService.class);

        // The image part carries the compressed file name, the same key this method passes in its
        // start, progress and finish calls.
        MultipartBody mMultipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("provider", "im")
                .addFormDataPart("version", mAppVersionName)//appVersionName 客户端版本号
                .addFormDataPart("institution_id", String.valueOf(mChatConfigData.getClassInfo().getInstitutionId()))//机构代码
                .addFormDataPart("user_id", mChatConfigData.getUser().getUserId())//用户身份id
                .addFormDataPart("lesson_id", mChatConfigData.getClassInfo().getClassId())
                .addFormDataPart("lesson_type", String.valueOf(mChatConfigData.getClassInfo().getClassType()))
                .addFormDataPart("third_token", mChatConfigData.getUser().getToken())
                .addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();

        RetrofitCallback<PicUpload> retrofitCallback = new RetrofitCallback<PicUpload>() {
            @Override
            public void onFailure(Call<PicUpload> call, Throwable t) {
                if (mChatView != null) {
                    mChatView.finishSendImage(file.getName(), "", imgWidth, imgHeight);
                }
            }

            @Override
            public void onSuccess(Call<PicUpload> call, retrofit2.Response<PicUpload> response) {


                if (mChatView != null) {

                    String downUrl = "";
                    // Any missing level of the response gives an empty URL, so the view sees the
                    // same "" as on a failed request.
                    if (response.body() != null && response.body().getData() != null && response.body().getData().getOss() != null) {
                        downUrl = response.body().getData().getOss();
                    }

                    if (TextUtils.isEmpty(downUrl)) {
                        mChatView.finishSendImage(file.getName(), "", imgWidth, imgHeight);
                    } else {
                        mChatView.finishSendImage(file.getName(), downUrl, imgWidth, imgHeight);
                    }
                }
            }

            @Override
            public void onLoading(long total, long progress) {

                // Rounds to the nearest percent: 1 of 3 gives 33.3 + 0.5, cast to 33, and 2 of 3
                // gives 67. A total of 0 makes the float division give NaN for 0 of 0 (cast to 0)
                // or infinity otherwise (cast to Integer.MAX_VALUE).
                int pro = (int) ((float) progress * 1.0f / (float) total * 100 + 0.5f);
                if (mChatView != null) {
                    mChatView.updateSendImageProgress(file.getName(), pro);
                }
            }
        };

        // The callback goes both into FileRequestBody and to enqueue, which returns at once and
        // delivers the result later.
        apiService.picUpload(url, new FileRequestBody<PicUpload>(mMultipartBody, retrofitCallback)).enqueue(retrofitCallback);

        if (mChatView != null) {
            // The start notice goes out after the request is queued and carries the file contents
            // as Base64.
            mChatView.startSendImage(file.getName(), imgWidth, imgHeight, Base64Util.imageToBase64(file.getAbsolutePath()));
        }
    }

    public String getOriginFileName(String compressedName) {
        return mOriginFileNameMap.get(compressedName);
    }

    @Override
    public void resendImage(String compressName) {

        // An unknown name does nothing and sends no notice to the view.
        File file = mCaChePathMap.get(compressName);
        if (file != null) {
            uploadImage(file);
        }

    }


    @Override
    public void sendPicture(final Context context, String picPath) {
        if (context == null) {
            return;
        }
        // Looked up once per presenter and cached; "1.0" is used if the device lookup gives
        // nothing.
        if (TextUtils.isEmpty(mAppVersionName)) {
            mAppVersionName = DevicesUtils.getVersion(context);
        }
        if (TextUtils.isEmpty(mAppVersionName)) {
            mAppVersionName = "1.0";
        }


        // An empty path or a missing file returns without any notice to the view.
        if (!TextUtils.isEmpty(picPath)) {
            final File cacheFile = new File(picPath);
            if (!cacheFile.exists()) {

                return;
            }

            // Luban leaves pictures under 100 KB uncompressed and writes its output to the Luban
            // cache dir.
            Luban.with(context)
                    .load(cacheFile)
                    .ignoreBy(100)
                    .setTargetDir(CacheUtil.getLuBanCacheDir(context))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {


                        }

                        @Override
                        public void onSuccess(File file) {
                            // Registering the compressed file under its own name before uploading
                            // is what lets resendImage and getOriginFileName find it later.
                            mOriginFileNameMap.put(file.getName(), cacheFile.getName());
                            mCaChePathMap.put(file.getName(), file);
                            uploadImage(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On compression failure, the source picture at picPath is kept, the
                            // user is asked to retake the photo and the view gets an empty url.
                            ToastUtils.show(context, "请重新拍照上传");
                            if (mChatView != null) {
                                // Unlike the upload path, this notice uses the source file name
                                // and a 0 by 0 size, since no compressed file exists.
                                mChatView.finishSendImage(cacheFile.getName(), "", 0, 0);
                            }


                        }
                    }).launch();
        }
    }

    /**
     * View implementation whose shown methods are all empty; subclass it to override only the
     * callbacks needed.
     */
    public static class SendPicListner implements ChatContract.IChatView {

        @Override
        public void finishSendImage(String fileName, String url, int width, int height) {

        }

        @Override
        public void loginStateChanged(int state) {

        }

        @Override
        public void noticeNotify(String notice) {

        }

        @Override
        public void startSendImage(String fileName, int width, int height, String base64) {

        }

        @Override
        public void unspeakState(boolean unpeak) {

        }

        @Override
        public void updateSendImageProgress(String fileName, int pro) {

        }
    }
}
