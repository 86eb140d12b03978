/*
 * Fetches splash ads from the server and downloads their cover images into Glide's cache.
 * downloadSplashAd sends the request on an IO thread and runs AdListMapper there to store and
 * unwrap the list. It then hands the result to AdCoverConsumer on the main thread, which calls
 * preloadCovers.
 */
package com.solsavio.paintboard.features.functional

import android.annotation.SuppressLint
import com.bumptech.glide.Glide
import com.solsavio.paintboard.App
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.utils.DeviceConfig
import com.solsavio.paintboard.utils.RetryWithDelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

object AdPrecacher {

    fun preloadCovers(urls: List<String>) {
        cacheCovers(urls)
    }

    /**
     * Each call creates fresh ready and failed lists that every listener in this batch shares, so
     * CoverPreloadListener can tell when the whole batch has finished.
     */
    private fun cacheCovers(urls: List<String>) {
        val failedUrls = ArrayList<String>()
        val readyUrls = ArrayList<String>()
        urls.forEach { url ->
            Glide.with(App.getInstance())
                    .downloadOnly()
                    .load(url)
                    .addListener(CoverPreloadListener(failedUrls, url, urls, readyUrls))
                    .submit()
        }
    }

    @SuppressLint("CheckResult")
    fun downloadSplashAd() {
        val loginInfo = UserSession.loginInfoLiveData.value
        val schoolId = loginInfo?.school_id
        // With a school_id of 42 this gives "42, 1". Without a login or a school it is just "1".
        val cityIds = if (schoolId == null) "1" else "$schoolId, 1"
        RetrofitManager.instance.apiV2Apis.getSchoolAd((if (DeviceConfig.isPad()) 6 else 5), cityIds)
                .retryWhen(RetryWithDelay(Int.MAX_VALUE, 3000L))
                .subscribeOn(Schedulers.io())
                .map(AdListMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AdCoverConsumer, Consumer<Throwable> { it.printStackTrace() })
    }
}
