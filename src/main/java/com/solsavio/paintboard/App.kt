/*
 * Sets up the process-wide application object. It stores itself in the companion during
 * attachBaseContext, then onCreate starts routing, analytics, downloads, the web engine, the live
 * room and the RxJava handlers in order. Lifecycle callbacks hold every activity at font scale 1,
 * remember the last resumed activity, and lay a tinted eye-protection overlay on each started one.
 * The overlay colour follows AppSettings.eyeProtectionLiveData, which also feeds AppStateManager,
 * while AppStateManager's listener writes back through AppSettings.setEyeProtectionMode.
 */
package com.solsavio.paintboard

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.multidex.MultiDex
import cn.dreamtobe.filedownloader.OkHttp3Connection
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.zalnotra.tools.FunctionSetManage
import com.impactedu.app.R
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.AppSettings
import com.solsavio.paintboard.env.CrashHandler
import com.solsavio.paintboard.env.ServerClock
import com.solsavio.paintboard.env.ServiceInitializer
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.env.VersionChecker
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.DeviceConfig
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.widgets.LoadMoreView
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams
import com.llew.huawei.verifier.LoadedApkHuaWei
import com.tencent.smtt.sdk.QbSdk
import com.cytato.livecore.LiveRoomManager
import com.cytato.livecore.URL
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class App : Application() {

    /**
     * Held weakly so a finished activity can still be collected, and topActivity then yields null.
     * It is replaced on every resume and never cleared.
     */
    private var _topActivity: WeakReference<Activity>? = null

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            // Runs at creation, so views inflated afterwards already measure sp text at scale 1.
            resetFontScale(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            // Runs on every start, so an activity coming back to the foreground picks up the
            // current setting without animation.
            applyEyeProtection(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            _topActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Makes sp equal dp for this activity: fontScale becomes 1 and scaledDensity is rebuilt from
     * density. For example, density 2.75 gives scaledDensity 2.75 whatever the system text size
     * is.
     */
    private fun resetFontScale(activity: Activity) {
        val resources = activity.resources
        val configuration = resources.configuration
        configuration.fontScale = 1f
        val displayMetrics = activity.resources.displayMetrics
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density
        activity.baseContext.resources.updateConfiguration(configuration, displayMetrics)
    }

    companion object {
        /**
         * Assigned in attachBaseContext, so the accessors below work from then on; reading it
         * earlier throws UninitializedPropertyAccessException.
         */
        private lateinit var app: App

        fun getContext(): Context {
            return app
        }

        fun getApp(): App {
            return app
        }

        @get:JvmName("instance") val instance: App get() = app
        @get:JvmName("context") val context: Context get() = app
        fun getInstance(): App = app
        fun getAppContext(): Context = app
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Assigned before MultiDex.install and onCreate, so code that runs during startup can
        // already reach the companion accessors.
        app = this
        MultiDex.install(this)
    }

    /**
     * Checked on every resources access. Any non-default fontScale resets the whole configuration
     * to defaults, not only the scale, and the shared Resources object is updated in place.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (resources.configuration.fontScale != 1f) {
            val configuration = Configuration()
            configuration.setToDefaults()
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    val topActivity: Activity?
        get() = _topActivity?.get()

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f) {
            // Reading the property runs the getResources override, which resets the scale before
            // the change is passed on.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        // Done first so the hook is in place before the libraries below register receivers; the
        // callback only logs the counts.
        LoadedApkHuaWei.hookHuaWeiVerifier(this, BroadcastLogger)
        ARouter.init(this)
        UserSession.refresh()

        // Full analytics start only once the stored approval flag is true; until then only
        // pre-initialisation runs.
        if (DeviceConfig.sharedPreferences2.getBoolean("key_is_app_protocol_approved", false)) {
            Analytics.init(this)
        } else {
            Analytics.preInit(this)
        }

        ToastUtils2.init(this)
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())
        ServiceInitializer.instance.init(this)

        // 初始化文件下载管理
        val builder = OkHttpClient.Builder()
        // 20000 ms gives download connections a 20 second connect timeout.
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS)
        val fileDownloadCreator = OkHttp3Connection.Creator(builder)
        val downloadMgrInitialParams = DownloadMgrInitialParams.InitCustomMaker()
            .connectionCreator(fileDownloadCreator)
        FileDownloader.init(this, downloadMgrInitialParams)

        // 腾讯X5内核优化
        val map = HashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
        AppStateManager.init(this)
        AppStateManager.addListener(EyeProtectionListener)
        FunctionSetManage.getInstance().setAppName(com.zalnotra.R.string.app_name)
        FunctionSetManage.getInstance().setAppLogo(R.mipmap.ic_launcher)
        FunctionSetManage.getInstance()
            .setCarshEnterprise("examplesoft")  //填写第三方奔溃收录平台创建的应用
        FunctionSetManage.getInstance().setIsSkipDeviceTesting(this, false)//是否跳过测速
        FunctionSetManage.getInstance().setIsGuide(applicationContext, true)//是否展示首次进入引导
        // Observed for the application's lifetime, so it is never removed. Each change fades the
        // overlay of the last resumed activity, if it still exists, and forwards the flag to
        // AppStateManager.
        AppSettings.eyeProtectionLiveData.observeForever { enabled ->
            topActivity?.let { applyEyeProtection(it, true) }
            AppStateManager.setActive(enabled)
        }
        initLiveRoomManager()
        VersionChecker.observeSurvey()
        ServerClock.sync()
        RxJavaPlugins.setErrorHandler(ErrorLogger)
        LoadMoreModuleConfig.defLoadMoreView = LoadMoreView()
    }

    private fun initLiveRoomManager() {
        LiveRoomManager.init(this, URL.ENVIRONMENT_VARIABLE.ONLINE)
    }

    /**
     * Looks up the overlay by id and inflates it only when it is absent, so each window gets one
     * full-size overlay, added last so it sits over the content. Without anim, the target colour
     * is set at once. With anim, it fades over 500 ms from the current ColorDrawable colour, or
     * from the target itself when the background is not a ColorDrawable. ArgbEvaluator blends each
     * channel separately.
     */
    private fun applyEyeProtection(activity: Activity, anim: Boolean = false) {
        val window = activity.window
        val decorView = window.decorView as ViewGroup
        val view = decorView.findViewById<View>(R.id.fl_eye_protection)
            ?: View.inflate(activity, R.layout.ff_view_eye_protection, null).also {
                decorView.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }

        val colorNormal = resources.getColor(R.color.transparent, null)
        val colorEye = resources.getColor(R.color.eye_protection, null)
        // A null LiveData value counts as disabled.
        val enableEye = CommonUtils.booleanOrFalse(AppSettings.eyeProtectionLiveData.value)
        val currentColor = if (enableEye) colorEye else colorNormal
        if (!anim) {
            view.setBackgroundColor(currentColor)
            return
        }

        val startColor = (view.background as? ColorDrawable)?.color ?: currentColor
        ObjectAnimator.ofInt(view, "backgroundColor", startColor, currentColor).apply {
            setEvaluator(ArgbEvaluator())
            duration = 500
        }.start()
    }

    private object BroadcastLogger: LoadedApkHuaWei.TooManyBroadcastCallback {
        override fun tooManyBroadcast(registedCount: Int, totalCount: Int) {
            Log.d("Examplesoft", "Register too many BroadcastReceivers. registedCount=$registedCount; totalCount=$totalCount ")
        }
    }

    private object EyeProtectionListener : AppStateManager.ActiveListener {
        override fun onActiveChanged(isActive: Boolean) {
            AppSettings.setEyeProtectionMode(isActive)
        }
    }

    /**
     * Installed as the RxJava error handler, so errors that cannot reach a subscriber are logged
     * as warnings instead of getting the default handling.
     */
    private object ErrorLogger: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Log.w("Sampleedu", "RxJava异常", t)
        }
    }
}
