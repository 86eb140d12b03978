/*
 * Builds one shared OkHttpClient and from it four Retrofit services: ApiService2 and LiveCloudApi
 * on BASE_URL, OmoApis on OMO_BASE_URL and VC2Apis on VC2_BASE_URL. Each request passes
 * ServerRedirect, then authInterceptor, which attaches the token kept in shared preferences, then
 * errorInterceptor, which turns HTTP failures into exceptions. Response bodies go through
 * ResultConverterFactory, whose converter parses the JSON and raises ApiResultException when a
 * RootResponse reports failure, with OMO services using the legacy message lookup. The base URLs
 * are fixed from environment when the object is first initialised.
 */
package com.solsavio.paintboard.api

import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import com.solsavio.paintboard.env.UserInfoKeeper
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.DeviceConfig
import java.io.StringReader
import java.io.StringWriter
import java.lang.reflect.Type
import java.text.MessageFormat
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {

    val instance: RetrofitManager get() = this

    /**
     * environment always returns pro, so this and the other two URLs take their else branches.
     */
    private val BASE_URL: String = when (environment) {
        Environment2.dev123 -> "http://192.168.0.110:8086/"
        Environment2.dev -> "http://cms-dev.school.example/"
        else -> "https://apiv2.school.example/"
    }

    private val VC2_BASE_URL: String = when (environment) {
        Environment2.dev123 -> "http://192.168.0.110:8888/"
        else -> "https://vc2.school.example/"
    }

    private val OMO_BASE_URL: String = when (environment) {
        Environment2.dev123 -> "http://192.168.0.110:8087/"
        else -> "https://omo.school.example/"
    }

    /**
     * A request marked with Authorization without_token leaves with no Authorization header; any
     * other request gets the stored token added, an empty string when none is saved.
     */
    private val authInterceptor = Interceptor { chain ->
        val originRequest = chain.request()

        // 过滤 without_token
        if (originRequest.header("Authorization") == "without_token") {
            return@Interceptor chain.proceed(originRequest.newBuilder()
                .removeHeader("Authorization")
                .build())
        }

        return@Interceptor chain.proceed(originRequest.newBuilder()
            .addHeader("Authorization", authorizationToken)
            .build())
    }

    /**
     * Any status outside 2xx and 3xx aborts the call with ResponseException, so callers get a
     * thrown error instead of a body.
     */
    private val errorInterceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful && !response.isRedirect) {
            throw ResponseException(response)
        }
        response
    }

    /**
     * Interceptors run in the order added, so ServerRedirect sees each request before the auth
     * header is set, and errorInterceptor sees the response first on the way back. All four
     * services share this client and its 35-second timeouts.
     */
    val httpClient = OkHttpClient.Builder()
        .addInterceptor(ServerRedirect)
        .addInterceptor(authInterceptor)
        .addInterceptor(errorInterceptor)
        .connectTimeout(35, TimeUnit.SECONDS)
        .readTimeout(35, TimeUnit.SECONDS)
        .build()

    /**
     * JvmName renames the property getter so it does not clash on the JVM with the explicit
     * getApiV2Apis() function; liveCloudApis and vc2Apis follow the same pattern.
     */
    @get:JvmName("apiV2Apis")
    val apiV2Apis: ApiService2 = Retrofit.Builder()
        .client(httpClient)
        .baseUrl(BASE_URL)
        .addConverterFactory(ResultConverterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ApiService2::class.java)

    fun getApiV2Apis(): ApiService2 {
        return apiV2Apis
    }

    // Live Cloud Api
    @get:JvmName("liveCloudApis")
    val liveCloudApis: LiveCloudApi = Retrofit.Builder()
        .client(httpClient)
        .baseUrl(BASE_URL)
        .addConverterFactory(ResultConverterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(LiveCloudApi::class.java)

    fun getLiveCloudApis(): LiveCloudApi {
        return liveCloudApis
    }

    // omo Api
    private val omoApis: OmoApis = Retrofit.Builder()
        .client(httpClient)
        .baseUrl(OMO_BASE_URL)
        .addConverterFactory(ResultConverterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(OmoApis::class.java)

    fun getOmoApis(): OmoApis {
        return omoApis
    }

    // VC2
    @get:JvmName("vc2Apis")
    val vc2Apis: VC2Apis = Retrofit.Builder()
        .client(httpClient)
        .baseUrl(VC2_BASE_URL)
        .addConverterFactory(ResultConverterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(VC2Apis::class.java)

    fun getVc2Apis(): VC2Apis {
        return vc2Apis
    }

    private val environment: Environment2
        get() {
            return Environment2.pro
        }

    /**
     * Ids are passed as strings because MessageFormat groups numbers by locale, so 12345 could
     * become 12,345 in the URL.
     */
    fun getClassNoteUrl(classId: Int): String {
        return MessageFormat.format(
            "https://cms.school.example/x/m_classnote_impact/{0}?student_id={1}",
            classId.toString(),
            UserInfoKeeper.uid.toString()
        )
    }

    /**
     * The token lives in DeviceConfig's shared preferences, and authInterceptor reads it afresh
     * for every request, so a new value applies to later calls.
     */
    var authorizationToken: String
        get() {
            return DeviceConfig.getSharedPreferences().getString("key_ff_authorization_token", "")
                ?: ""
        }
        set(value) {
            DeviceConfig.getSharedPreferences().edit {
                putString("key_ff_authorization_token", value)
            }
        }

    class ResultConverterFactory : Converter.Factory() {
        private val gson = Gson()
        private val gsonConverterFactory = GsonConverterFactory.create(gson)
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? {
            // Retrofit instances built on OMO_BASE_URL get true here, which makes their
            // ApiResultException use getErrorMessage instead of the detailed lookup.
            val omoRequest = retrofit.baseUrl().toString().contains(OMO_BASE_URL)
            if (type is RootResponse<*>) {
                val rootResponse = type as RootResponse<*>
                if (!rootResponse.success) {
                    throw ApiResultException(rootResponse, omoRequest)
                }
            }
            val adapter: TypeAdapter<Any?> = Gson().getAdapter(TypeToken.get(type)) as TypeAdapter<Any?>
            return ResultBodyConverter(gson, adapter, omoRequest)
        }


        /**
         * String and request-body conversion is handed unchanged to the standard Gson factory.
         */
        override fun stringConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, String>? {
            return gsonConverterFactory.stringConverter(type, annotations, retrofit)
        }

        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody>? {
            return gsonConverterFactory.requestBodyConverter(
                type,
                parameterAnnotations,
                methodAnnotations,
                retrofit
            )
        }

    }

    /**
     * Parses a body with the adapter for the declared type and turns server-reported failures into
     * ApiResultException.
     */
    class ResultBodyConverter<T>(
        private val gson: Gson,
        private val adapter: TypeAdapter<T>,
        private val legacyMessages: Boolean,
    ) : Converter<ResponseBody, T> {
        private val rootResponseAdapter: TypeAdapter<RootResponse<*>> =
            Gson().getAdapter(TypeToken.get(RootResponse::class.java))

        override fun convert(value: ResponseBody): T {
            // The whole body is copied to a string first so it can be parsed a second time if the
            // first parse fails.
            val json = StringWriter().also { value.charStream().copyTo(it) }.use { it.toString() }
            val jsonReader = gson.newJsonReader(StringReader(json))
            return value.use {
                // Example: a failed response whose payload does not match the declared type makes
                // the adapter throw; the text is re-read as a bare RootResponse and, since success
                // is false, surfaces as ApiResultException with the server's msg and code.
                val result = try {
                    adapter.read(jsonReader)
                } catch (e: JsonSyntaxException) {
                    // Not the expected type: read it again as a plain RootResponse to get the server's error
                    val response = try {
                        gson.newJsonReader(StringReader(json)).use { rootResponseAdapter.read(it) }
                    } catch (t: Throwable) {
                        throw JsonSyntaxException("数据解析错误", t)
                    }
                    // If the bare parse reports success, the mismatch lies in the client model, so
                    // the original parse error is kept as the cause.
                    if (response.success) {
                        throw JsonSyntaxException("请求成功但数据解析错误", e)
                    }
                    throw ApiResultException(response, legacyMessages)
                }
                // Trailing content after the first JSON value is rejected instead of ignored.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw JsonIOException("JSON document was not fully consumed.")
                }
                // A body that parses cleanly can still report failure, which is raised here as
                // well.
                if (result is RootResponse<*> && !result.success) {
                    throw ApiResultException(result, legacyMessages)
                }
                result
            }
        }
    }

}
