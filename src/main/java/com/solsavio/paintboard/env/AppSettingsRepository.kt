/*
 * Keeps process-wide LiveData caches of app, school, mobile and survey settings and fills them
 * from network requests. Each fetch method returns a cold Observable, so nothing is requested
 * until it is subscribed. The request runs on the io scheduler and its result is written to
 * LiveData on the main thread. Errors become false, null or an empty list instead of failing the
 * stream. The getters return a fallback at once and start a background load of mobile settings
 * when none is cached. fetchSurveyAnswers reads the cached button config, so it should run after
 * fetchAppBtnConfig has delivered.
 */
package com.solsavio.paintboard.env

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solsavio.paintboard.App
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.repository.pojo.AppBtnConfig
import com.solsavio.paintboard.repository.pojo.AppTemporaryConfig
import com.solsavio.paintboard.repository.pojo.MobileSettingsInfo
import com.solsavio.paintboard.repository.pojo.SchoolSettingsInfo
import com.solsavio.paintboard.repository.pojo.SurveyAnswer
import com.solsavio.paintboard.utils.DeviceConfig
import com.solsavio.paintboard.utils.RetryWithDelay
import com.solsavio.paintboard.utils.booleanOrFalse
import com.solsavio.paintboard.utils.booleanOrTrue
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object AppSettingsRepository {
    private var mobileSettingsData = MutableLiveData<MobileSettingsInfo>()
    private val schoolSettingsData = MutableLiveData<SchoolSettingsInfo>()
    private val temporaryConfigData = MutableLiveData<AppTemporaryConfig>()

    private val appBtnConfigData = MutableLiveData<AppBtnConfig>()

    /**
     * Created only on first access, through surveyAnswers or fetchSurveyAnswers.
     */
    private val surveyAnswersData by lazy {
        MutableLiveData<List<SurveyAnswer>>()
    }


    val appBtnConfig: LiveData<AppBtnConfig>
        get() = appBtnConfigData

    val temporaryConfig: LiveData<AppTemporaryConfig>
        get() = temporaryConfigData

    val schoolSettings: LiveData<SchoolSettingsInfo>
        get() = schoolSettingsData

    val surveyAnswers: LiveData<List<SurveyAnswer>>
        get() = surveyAnswersData

    val mobileSettings: LiveData<MobileSettingsInfo>
        get() = mobileSettingsData

    /**
     * Fire-and-forget: the response lands in mobileSettingsData later, so the caller that
     * triggered it still reads the old, usually null, value and gets its fallback.
     */
    private fun ensureMobileSettingsLoaded() {
        if (mobileSettingsData.value == null) {
            fetchMobileSettings().subscribe({}, { Log.w("Feibo", "ensureMobileSettingsLoaded", it) })
        }
    }

    fun fetchAppBtnConfig(): Observable<Boolean> {
        return RetrofitManager.instance.apiV2Apis
            .getAppBtnConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Setting LiveData.value must happen on the main thread, which is why observeOn
                // comes before this map.
                appBtnConfigData.value = it.data
                true
            }
            .onErrorReturn {
                Log.w("Feibo", "fetchAppBtnConfig", it)
                false
            }
    }

    fun fetchAppTemporaryConfig(): Observable<Boolean> {
        return RetrofitManager.instance.apiV2Apis
            .getAppTemporaryConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                temporaryConfigData.value = it.data
                true
            }
            .onErrorReturn {
                Log.w("Feibo", "fetchAppTemporaryConfig", it)
                false
            }
    }

    fun fetchMobileSettings(): Observable<MobileSettingsInfo?> {
        return RetrofitManager.instance.vc2Apis
            .getMobileSettings()
            .subscribeOn(Schedulers.io())
            .retryWhen(RetryWithDelay(3, 3000L))
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // A response without data leaves the previously cached settings in place.
                if (it.data != null) {
                    mobileSettingsData.value = it.data
                } else {
                    Log.w("Feibo", "fetchMobileSettings request succeed, but `data` is null")
                }
                it.data
            }
            .onErrorReturn {
                Log.w("Feibo", "fetchMobileSettings", it)
                null
            }
    }

    fun fetchSchoolProfile(roomNumber: Int): Observable<Boolean> {
        return RetrofitManager.instance.apiV2Apis
            .getV1LoginProfile(roomNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // A missing private_setting clears the cached school settings to null.
                schoolSettingsData.value = it.data?.private_setting
                // A missing vc_check_everytime counts as false and is persisted under "isPreview".
                val isPreview = booleanOrFalse(it.data?.private_setting?.vc_check_everytime)
                App.context.getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).edit().apply {
                    putBoolean(
                        "isPreview",
                        isPreview
                    )
                    apply()
                }
                // A missing block_splash_ad counts as true, so ads stay blocked unless the school
                // turns them on.
                val isBlock = booleanOrTrue(it.data?.private_setting?.block_splash_ad)
                setSplashAdBlocked(isBlock)
                true
            }
            .onErrorReturn {
                Log.w("Feibo", "fetchSchoolProfile", it)
                false
            }
    }

    fun fetchSurveyAnswers(): Observable<List<SurveyAnswer>?> {
        // Falls back to survey 1 and user 1 when the button config or the login info has not been
        // loaded.
        val surveyId = appBtnConfigData.value?.survey_id ?: 1
        val userId = UserSession.loginInfoLiveData.value?.id ?: 1
        val stopped = appBtnConfigData.value?.survey_stopped ?: false

        // A stopped survey yields an Observable that completes without emitting and makes no
        // request.
        if (stopped) {
            return Observable.empty()
        }

        return RetrofitManager.instance.apiV2Apis
            .getSurveyAnswers(userId, surveyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Null data keeps the previous list and emits an empty one.
                if (it.data != null) {
                    surveyAnswersData.value = it.data
                }
                it.data ?: emptyList()
            }
            .onErrorReturn {
                Log.w("Feibo", "fetchMobileSettings", it)
                // Errors emit an empty list and leave the cached answers unchanged.
                emptyList()
            }
    }

    fun getAppVersion(): String {
        ensureMobileSettingsLoaded()
        // Returns "0.0.0" until mobile settings have arrived.
        return mobileSettings.value?.android?.version ?: "0.0.0"
    }

    /**
     * How long before its start a class can still be cancelled: the school's cancel_limit, in
     * minutes like lead_time, or 120 minutes while no school settings are loaded.
     */
    val cancelAdvanceMillis: Long
        get() = TimeUnit.MINUTES.toMillis((schoolSettings.value?.cancel_limit ?: 120).toLong())

    /**
     * Fixed at 120 minutes, which is 7,200,000 ms.
     */
    fun getRefreshIntervalMillis(): Long {
        return TimeUnit.MINUTES.toMillis(120)
    }

    val downloadUrl: String
        get() {
            ensureMobileSettingsLoaded()
            // Tablets read the android_pad entry and phones read the android entry, with an empty
            // string when either is missing.
            return if (DeviceConfig.isPad) {
                mobileSettings.value?.android_pad?.downloadUrl ?: ""
            } else {
                mobileSettings.value?.android?.downloadUrl ?: ""
            }
        }

    /**
     * enterClassroomTime is in seconds, and the default is 10 minutes: 600 s, which gives 600,000
     * ms.
     */
    fun getEnterClassroomTimeMillis(): Long {
        ensureMobileSettingsLoaded()
        return if (DeviceConfig.isPad) {
            TimeUnit.SECONDS.toMillis(
                mobileSettings.value?.android_pad?.enterClassroomTime?.toLong() ?: TimeUnit.MINUTES.toSeconds(10)
            )
        } else {
            TimeUnit.SECONDS.toMillis(
                mobileSettings.value?.android?.enterClassroomTime?.toLong() ?: TimeUnit.MINUTES.toSeconds(10)
            )
        }
    }

    /**
     * Defaults to true when setSplashAdBlocked has never been called, for example before the
     * school profile has loaded.
     */
    fun isSplashAdBlocked(): Boolean {
        return DeviceConfig.getSharedPreferences().getBoolean("isBlockSplashAd", true)
    }

    fun setSplashAdBlocked(blocked: Boolean) {
        DeviceConfig.getSharedPreferences().edit().apply {
            putBoolean("isBlockSplashAd", blocked)
            apply()
        }
    }

    /**
     * Subscribes to both requests together and pairs their first emissions, emitting true only
     * when the mobile settings are non-null and the school profile was fetched.
     */
    fun fetchInitialConfig(roomNumber: Int): Observable<Boolean> {
        return Observable.zip(
            fetchMobileSettings(),
            fetchSchoolProfile(roomNumber),
            BiFunction<MobileSettingsInfo?, Boolean, Boolean> { settings, profileFetched -> settings != null && profileFetched }
        )
    }
}
