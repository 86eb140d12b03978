/*
 * Decides whether a newer app version exists and whether to open a survey page. checkVersion maps
 * the settings stream from MobileSettingHelper through VersionMapper, which picks the tablet or
 * phone version string and passes it to isUpdateAvailable. observeSurvey attaches one shared
 * observer to the survey-answer LiveData. When that observer sees an empty answer list, it calls
 * showSurvey, which reads the current button config and login info at that moment and starts the
 * hybrid browser.
 */
package com.solsavio.paintboard.env

import android.content.Intent
import androidx.lifecycle.Observer
import com.solsavio.paintboard.App
import com.solsavio.paintboard.features.hybird.HybridBrowserActivity
import com.solsavio.paintboard.repository.pojo.AppBtnConfig
import com.solsavio.paintboard.repository.pojo.MobileSettingsInfo
import com.solsavio.paintboard.repository.pojo.SurveyAnswer
import com.solsavio.paintboard.utils.DeviceConfig
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 统一负责检查应用更新和处理调查问卷逻辑
 * 这是 [MobileSettingHelper] 的使用方，它通过调用仓库来获取数据
 *
 * <p>
 * 核心职责
 * <p>
 * 1.检查应用更新:负责判断当前应用是否有新版本可用
 * <p>
 * 2.处理弹出调查问卷的请求
 */
object VersionChecker {

    /**
     * 调查问卷观察者
     */
    private val mSurveyObserver = Observer<List<SurveyAnswer>?> { value ->
        if (value != null && value.isEmpty()) showSurvey()
    }

    /**
     * 启动调查问卷
     * */
    private fun showSurvey() {
        // Values are read synchronously from the LiveData, so a config that has not loaded yet
        // (null) counts as surveys allowed.
        val appBtnConfig: AppBtnConfig? = MobileSettingHelper.getAppBtnConfig().value
        if (null == appBtnConfig || !appBtnConfig.survey_stopped) {
            // These defaults of 1 apply when nobody is logged in; since 1 is not 6336, the survey
            // then never opens.
            var userId = 1
            var schoolId = 1
            val loginInfo = UserSession.getLoginInfoLiveData().value
            if (loginInfo != null) {
                userId = loginInfo.id
                schoolId = loginInfo.school_id
            }
            val surveyURL = "https://cms.sample.example/app/survey?user_id=" + userId

            // 仅对该学校弹出问卷
            if (schoolId == 6336) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an Activity.
                HybridBrowserActivity.createIntent(
                    App.context,
                    surveyURL
                )
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .also {
                        App.context.startActivity(it)
                    }
            }
        }
    }

    /**
     * 检查是否有新版本可用
     */
    fun checkVersion(): Observable<Boolean> = MobileSettingHelper.fetchMobileSettings().map(VersionMapper)

    /**
     * 判断是否有新版本可用，目前始终返回 false
     * @param newVersion 新版本号
     */
    fun isUpdateAvailable(newVersion: String = MobileSettingHelper.getAppVersion()): Boolean {
        return false
    }

    fun observeSurvey() {
        // The same observer instance is registered on each call, so LiveData holds it only once;
        // nothing here removes it.
        MobileSettingHelper.getSurveyAnswers().observeForever(mSurveyObserver)
    }


    /**
     * 版本检测转换器
     */
    private object VersionMapper : Function<MobileSettingsInfo?, Boolean> {
        override fun apply(mobileSettings: MobileSettingsInfo): Boolean {
            var hasUpdate: Boolean = false
            if (null != mobileSettings) {
                val isPad: Boolean = DeviceConfig.isPad()
                // Tablets read android_pad and phones read android; a missing entry or version
                // falls back to "0.0.0" below.
                val version: String? = if (isPad) {
                    val versionInfo = mobileSettings.android_pad
                    versionInfo?.version
                } else {
                    val versionInfo = mobileSettings.android
                    versionInfo?.version
                }
                hasUpdate = isUpdateAvailable(version?:"0.0.0")
            }
            return hasUpdate
        }
    }
}
