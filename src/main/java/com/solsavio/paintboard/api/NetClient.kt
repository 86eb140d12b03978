package com.solsavio.paintboard.api

/**
 * The Retrofit services of RetrofitManager under the names the repositories use.
 */
object NetClient {

    val apiV2Client: ApiService2 get() = RetrofitManager.getApiV2Apis()

    val omoClient: OmoApis get() = RetrofitManager.getOmoApis()

    val vc2Client: VC2Apis get() = RetrofitManager.getVc2Apis()

    val liveCloudClient: LiveCloudApi get() = RetrofitManager.getLiveCloudApis()
}
