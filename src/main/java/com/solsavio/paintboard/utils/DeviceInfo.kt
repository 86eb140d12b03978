/*
 * Collects device facts for the app: the Wi-Fi IPv4 address read from WifiManager through the
 * App's application context, the brand, model and OS version from Build, and a launcher for this
 * app's details page in system settings.
 */
package com.solsavio.paintboard.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings

import com.solsavio.paintboard.App

object DeviceInfo {
    /**
     * The int keeps the first octet in its lowest byte, so each octet is taken by shifting right 8
     * more bits and masking: 0x0101A8C0 yields 192.168.1.1.
     */
    private fun formatIpAddress(ipAddress: Int): String {
        return (ipAddress and 0xFF).toString() + "." + (ipAddress shr 8 and 0xFF) + "." +
                (ipAddress shr 16 and 0xFF) + "." + (ipAddress shr 24 and 0xFF)
    }

    /**
     * Renames the JVM getter so it does not clash with the explicit getWifiIpAddress function
     * declared below.
     */
    @get:JvmName("wifiIpAddress")
    val wifiIpAddress: String
        get() {
            val wifiManager =
                    App.getApp().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val ip = formatIpAddress(wifiManager.connectionInfo.ipAddress)
            return if (ip.isEmpty()) {
                "0.0.0.0"
            } else {
                ip
            }
        }

    fun getWifiIpAddress(): String = wifiIpAddress

    fun getBrand(): String {
        return Build.BRAND
    }

    fun getModel(): String {
        return Build.MODEL
    }

    val sdkVersion: Int
        get() = Build.VERSION.SDK_INT
    val releaseVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * Returns true once the intent is started; any exception is printed, reported through
     * ReportUtils and turned into false.
     */
    fun openAppSettings(context: Context): Boolean =
            try {
                context.startActivity(
                        Intent()
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", context.packageName, null))
                )
                true
            } catch (e: Exception) {
                e.printStackTrace()
                ReportUtils.instance.reportError()
                false
            }

}
