package com.solsavio.paintboard.env

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solsavio.paintboard.utils.DeviceConfig

/**
 * App-wide switches. Eye protection and dev mode are kept in the app preferences. enabled says
 * whether arranging classes is offered: some valid order still has classes to arrange (the raw
 * value, set by the order list) and the school has arranging open.
 */
object AppSettings {
    private const val KEY_EYE_PROTECTION = "key_eye_protection_mode"
    private const val KEY_DEV_MODE = "key_dev_mode"

    private val eyeProtectionData =
        MutableLiveData(DeviceConfig.sharedPreferences2.getBoolean(KEY_EYE_PROTECTION, false))

    private val devModeData = MutableLiveData(DeviceConfig.sharedPreferences2.getBoolean(KEY_DEV_MODE, false))

    private var rawEnabled = false

    private val enabledData = MutableLiveData(false)

    init {
        // Kept current without observers, since callers read enabledLiveData.value directly.
        AppSettingsRepository.schoolSettings.observeForever { updateEnabled() }
    }

    val eyeProtectionLiveData: LiveData<Boolean>
        get() = eyeProtectionData

    val devModeLiveData: LiveData<Boolean>
        get() = devModeData

    val enabledLiveData: LiveData<Boolean>
        get() = enabledData

    /**
     * Setting the current value again changes nothing, so observers only see real changes.
     */
    fun setEyeProtectionMode(enabled: Boolean) {
        if (eyeProtectionData.value == enabled) return
        DeviceConfig.sharedPreferences2.edit().putBoolean(KEY_EYE_PROTECTION, enabled).apply()
        eyeProtectionData.value = enabled
    }

    fun setDevMode(enabled: Boolean) {
        DeviceConfig.sharedPreferences2.edit().putBoolean(KEY_DEV_MODE, enabled).apply()
        devModeData.value = enabled
    }

    fun setRawEnabled(enabled: Boolean) {
        rawEnabled = enabled
        updateEnabled()
    }

    private fun updateEnabled() {
        enabledData.value = rawEnabled && AppSettingsRepository.schoolSettings.value.isArrangeOpen
    }
}
