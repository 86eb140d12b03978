/*
 * Reads the running app's package name, label and version details from App.context and its
 * PackageManager. It also turns files into content URIs under an authority built from the package
 * name. Nothing is cached, so each property is recomputed on every access.
 */
package com.solsavio.paintboard.utils

import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import com.solsavio.paintboard.App
import java.io.File

/**
 * 应用基本信息
 */
object AppInfo {
    /**
     * 包名
     */
    val packageName: String
        get() = App.context.packageName

    /**
     * FileProvider 的 authority
     */
    val fileProviderAuthority: String
        get() = "$packageName.ff.fileprovider"

    /**
     * 应用名
     */
    val appLabel: String?
        get() {
            val pm = App.context.packageManager
            try {
                // Any exception here is printed and turns into a null label.
                return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    val versionCode: Int
        get() {
            val pm = App.context.packageManager
            try {
                // Only NameNotFoundException is caught; it yields 0 here, and versionName likewise
                // falls back to an empty string.
                return pm.getPackageInfo(packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return 0
        }

    val versionName: String
        get() {
            val pm = App.context.packageManager
            try {
                return pm.getPackageInfo(packageName, 0).versionName ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return ""
        }

    fun getUriForFile(file: File): Uri {
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        return FileProvider.getUriForFile(App.context, fileProviderAuthority, file)
    }
}
