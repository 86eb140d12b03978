package com.solsavio.paintboard.utils

/**
 * DeviceInfo.openAppSettings under the name the home page uses.
 */
typealias SystemSettingsHelper = DeviceInfo
