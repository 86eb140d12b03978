/*
 * Forwards each call unchanged to AppSettingsRepository and keeps no state of its own, so every
 * reader through it sees the repository's values.
 */
package com.solsavio.paintboard.env

import androidx.lifecycle.LiveData
import com.solsavio.paintboard.repository.pojo.AppBtnConfig
import com.solsavio.paintboard.repository.pojo.MobileSettingsInfo
import com.solsavio.paintboard.repository.pojo.SurveyAnswer
import io.reactivex.Observable

/**
 * The settings of AppSettingsRepository for VersionChecker and the about page.
 */
object MobileSettingHelper {

    fun fetchMobileSettings(): Observable<MobileSettingsInfo?> = AppSettingsRepository.fetchMobileSettings()

    /**
     * The LiveData getters hand out what the repository's properties return, so their values and
     * when they change are set by the repository.
     */
    fun getMobileSettings(): LiveData<MobileSettingsInfo> = AppSettingsRepository.mobileSettings

    fun getAppBtnConfig(): LiveData<AppBtnConfig> = AppSettingsRepository.appBtnConfig

    fun getSurveyAnswers(): LiveData<List<SurveyAnswer>> = AppSettingsRepository.surveyAnswers

    fun getAppVersion(): String = AppSettingsRepository.getAppVersion()
}
