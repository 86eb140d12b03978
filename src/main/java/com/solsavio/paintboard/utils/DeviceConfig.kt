/*
 * Exposes the app's private preferences file, a tablet flag read from resources and the default
 * display's metrics as process-wide singletons.
 */
package com.solsavio.paintboard.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.DisplayMetrics
import android.view.WindowManager
import com.impactedu.app.R
import com.solsavio.paintboard.App

object DeviceConfig {
    private val sharedPreferences: SharedPreferences = App.context.getSharedPreferences(
        "ff_youhaveclass",
        Context.MODE_PRIVATE
    )!!
    val sharedPreferences2 = sharedPreferences

    fun getSharedPreferences(): SharedPreferences = sharedPreferences

    /**
     * JvmName keeps the generated getters from clashing with the explicit isPad() and
     * getDisplayMetrics() functions, which would otherwise have the same JVM signature.
     */
    @get:JvmName("isPadValue")
    val isPad: Boolean = App.context.resources.getBoolean(R.bool.ff_isPad)

    fun isPad(): Boolean = isPad

    @get:JvmName("displayMetrics")
    val displayMetrics: DisplayMetrics by lazy {
        val windowManager = App.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        DisplayMetrics().apply { windowManager.defaultDisplay.getMetrics(this) }
    }

    fun getDisplayMetrics(): DisplayMetrics = displayMetrics

    /**
     * Read once at object initialisation, which forces the lazy metrics; later display size
     * changes are not reflected here.
     */
    val widthPixels = displayMetrics.widthPixels

    val heightPixels = displayMetrics.heightPixels

}
