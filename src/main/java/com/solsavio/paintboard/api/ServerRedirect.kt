package com.solsavio.paintboard.api

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The `paintboard.server` setting (a Java system property, e.g. http://127.0.0.1:18080): when set,
 * every request of [RetrofitManager.httpClient] (the apiv2, omo and vc2 bases, and ServerClock's
 * time API) goes to that server instead, with the same path and query; the host it was meant for
 * travels in X-Original-Host. Unset, requests go where the code sends them.
 */
object ServerRedirect : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val server = System.getProperty("paintboard.server")?.let { HttpUrl.parse(it) }
            ?: return chain.proceed(request)
        val url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
        return chain.proceed(request.newBuilder().url(url).header("X-Original-Host", request.url().host()).build())
    }
}
