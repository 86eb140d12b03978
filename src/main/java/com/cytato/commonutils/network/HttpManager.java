/*
 * Process-wide holder for one OkHttpClient and a cache of Retrofit instances keyed by base URL.
 * getInstance builds the client once, and the client adds a random trace_id query parameter to
 * every request. getNetworkApi looks up or builds a Retrofit for the URL, then creates the service
 * interface. Each Retrofit uses one shared Gson converter that registers IntegerDefaultAdapter and
 * StringDefaultAdapter, plus the RxJava2 call adapter. The static getNetworkApi overload takes a
 * caller's client but shares the same cache.
 */
package com.cytato.commonutils.network;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cytato.commonutils.time.TimeUtils;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HttpManager INSTANCE;
    /**
     * Shared by both getRetrofit overloads and keyed only by base URL, so whichever overload first
     * builds an entry decides the client used for that URL until clear is called.
     */
    private static Map<String, Retrofit> retrofitMap = new HashMap<>();
    private static Gson gson;
    /**
     * Created on the first Retrofit build and reused by every later one.
     */
    private static Converter.Factory gsonConverterFactory;
    private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();
    private OkHttpClient okHttpClient;
    private OkHttpClient.Builder builder;

    private HttpManager() {
        initClient();
    }

    private static Gson buildGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Integer.class, new IntegerDefaultAdapter())
                    .registerTypeAdapter(int.class, new IntegerDefaultAdapter())
                    .registerTypeAdapter(String.class, new StringDefaultAdapter())
                    .create();
        }
        return gson;
    }

    /**
     * Builds a BODY-level logger that sends each line to Log.d under the tag RxRetrofit.
     */
    private HttpLoggingInterceptor getHttpLoggingInterceptor() {

        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("RxRetrofit", "Retrofit====Message:" + message);
            }
        });

        httpLoggingInterceptor.setLevel(level);
        return httpLoggingInterceptor;
    }

    public static HttpManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpManager();
                }
            }
        }
        return INSTANCE;
    }

    private Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            if (gsonConverterFactory == null) {
                gsonConverterFactory = GsonConverterFactory.create(buildGson());
            }
            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit rejects a base URL whose path does not end in '/', throwing
            // IllegalArgumentException, and nothing is cached for it.
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(gsonConverterFactory);
            builder.addCallAdapterFactory(rxJavaCallAdapterFactory);
            builder.client(okHttpClient);
            retrofit = builder.build();
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Only the Retrofit cache is dropped; the client and converter stay, and the next lookup
     * rebuilds from them.
     */
    public void clear() {
        retrofitMap.clear();
    }

    public <T> T getNetworkApi(String baseUrl, Class<T> cls) {
        return getRetrofit(baseUrl).create(cls);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * The null checks make calls after the first do nothing, so the client is built once per
     * instance.
     */
    public void initClient() {
        if (builder == null) {
            // The application interceptor below runs before this network interceptor, so it sees
            // the URL with trace_id already added.
            builder = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new HttpLoggingInterceptor())
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // TimeUtils.getRandomNumber is called for each request, so every call
                            // carries a fresh value.
                            HttpUrl httpUrl = chain.request()
                                    .url()
                                    .newBuilder()
                                    .addQueryParameter("trace_id", TimeUtils.getRandomNumber())
                                    .build();
                            // The rebuilt request keeps the original method, headers and body;
                            // only the URL changes.
                            Request request = chain.request()
                                    .newBuilder()
                                    .url(httpUrl)
                                    .build();

                            return chain.proceed(request);
                        }
                    });
        }
        if (okHttpClient == null) {
            okHttpClient = builder.build();
        }
    }

    public static <T> T getNetworkApi(String baseUrl, OkHttpClient okHttpClient, Class<T> cls) {
        return getRetrofit(baseUrl, okHttpClient).create(cls);
    }

    private static Retrofit getRetrofit(@NonNull String baseUrl, @NonNull OkHttpClient okHttpClient) {
        // If the URL is already cached, the okHttpClient argument is ignored.
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            if (gsonConverterFactory == null) {
                gsonConverterFactory = GsonConverterFactory.create(buildGson());
            }
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addCallAdapterFactory(rxJavaCallAdapterFactory);
            builder.addConverterFactory(gsonConverterFactory);
            builder.client(okHttpClient);
            retrofit = builder.build();
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
