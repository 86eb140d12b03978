/*
 * Handles the signed-in account: login, saved credentials, auto-login and logout. login checks its
 * arguments, then calls the login API on an io thread and unwraps the response data. On the main
 * thread it sets the Basic auth token, saves the credentials, publishes the session and starts
 * reminders and ad precaching. It then switches back to io to start an initial config fetch. Both
 * logout paths run clearSession first and then open HomeActivity. The saved name, password and
 * auto-login flag live in shared preferences under the keys that getSavedCredentials reads back.
 */
package com.solsavio.paintboard.features.account

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.solsavio.paintboard.App
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.env.Platform
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.features.functional.AdPrecacher
import com.solsavio.paintboard.features.functional.ClassReminderManager
import com.solsavio.paintboard.features.home.HomeActivity
import com.solsavio.paintboard.repository.pojo.LoginInfo
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.DeviceConfig
import com.solsavio.paintboard.utils.DeviceInfo
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException

/**
 * 管理账户，包含登录、登出。
 */
object AccountManager {

    /**
     * Turns auto-login off first, so getSavedCredentials then gives canAutoLogin false even though
     * name and password stay saved. It also cancels every queued and running call on the shared
     * HTTP client before the token and session are reset.
     */
    private fun clearSession() {
        // 禁用自动登录
        disableAutoLogin()

        // 关闭上课提醒
        ClassReminderManager.stop()

        // 清除登录用户
        val client = RetrofitManager
        client.httpClient.dispatcher().cancelAll()
        client.authorizationToken = ""
        UserSession.setLoginInfo(null)

        // 友盟统计
        MobclickAgent.onProfileSignOff()
    }

    /**
     * Missing keys default to "" or false, and orEmpty turns a null result into "". For example,
     * name "a", password "" and flag true still give canAutoLogin false.
     */
    fun getSavedCredentials(): Credentials {
        val username = DeviceConfig.getSharedPreferences()
            .getString("key_login_saved_name", "")
            .orEmpty()
        val password = DeviceConfig.getSharedPreferences()
            .getString("key_login_saved_pwd", "")
            .orEmpty()
        val autoLogin = DeviceConfig.getSharedPreferences()
            .getBoolean("key_login_auto_login", false)
        return Credentials(username, password, autoLogin)
    }

    /**
     * Encodes the UTF-8 bytes with NO_WRAP, so the result has no line breaks and can sit in a
     * header value. If the catch runs, the result is "".
     */
    fun base64Encode(str: String): String {
        var outString = ""
        try {
            outString = Base64.encodeToString(str.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return outString
    }

    /**
     * Basic scheme: "user" and "pw" become "Basic " + base64("user:pw"), which is "Basic
     * dXNlcjpwdw==".
     */
    fun buildAuthHeader(username: String, password: String): String {
        return "Basic " + base64Encode("$username:$password")
    }

    /**
     * apply updates the in-memory preference at once and writes to disk in the background.
     */
    fun disableAutoLogin() {
        val editor = DeviceConfig.getSharedPreferences().edit()
        editor.putBoolean("key_login_auto_login", false)
        editor.apply()
    }

    fun enableAutoLogin() {
        val editor = DeviceConfig.getSharedPreferences().edit()
        editor.putBoolean("key_login_auto_login", true)
        editor.apply()
    }

    /**
     * An empty name or password throws at call time, before any Observable exists, so callers must
     * catch it rather than rely on onError.
     */
    fun login(username: String, password: String): Observable<LoginInfo> {
        if (TextUtils.isEmpty(username)) {
            throw IllegalArgumentException("用户名不能为空")
        }

        if (TextUtils.isEmpty(password)) {
            throw IllegalArgumentException("密码不能为空")
        }

        // The side effects in doOnNext run on the main thread. The last observeOn(io) means
        // subscribers receive the LoginInfo on an io thread unless they switch threads again.
        return RetrofitManager
            .apiV2Apis
            .login(username, password, DeviceInfo.getWifiIpAddress(), Platform.getPlatform())
            .subscribeOn(Schedulers.io())
            .map(LoginResponseMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(LoginSuccessConsumer(username, password))
            .observeOn(Schedulers.io())
            .map(LoginInfoSyncMapper)
    }

    /**
     * With no Context it uses the current top activity. If there is none, the session is still
     * cleared but no screen opens.
     */
    fun logoutToHome(activity: Context? = null) {
        clearSession()
        // 尝试启动首页
        if (null == activity) {
            App.instance.topActivity?.run {
                startActivity(HomeActivity.createLogoutIntent(this))
            }
        } else {
            activity.startActivity(HomeActivity.createLogoutIntent(activity))
        }
    }

    /**
     * Same as logoutToHome, but the relogin intent also carries cause for HomeActivity.
     */
    fun logoutWithCause(fromActivity: Context? = null, cause: String) {
        clearSession()
        // 尝试启动首页
        if (null == fromActivity) {
            App.instance.topActivity?.run {
                startActivity(HomeActivity.createReloginIntent(this, cause))
            }
        } else {
            fromActivity.startActivity(HomeActivity.createReloginIntent(fromActivity, cause))
        }
    }

    /**
     * autoLogin is private, so it is read only through canAutoLogin, which also requires both
     * fields to be non-empty.
     */
    class Credentials(val username: String, val password: String, private val autoLogin: Boolean) {
        fun canAutoLogin() = autoLogin && username.isNotEmpty() && password.isNotEmpty()
    }

    /**
     * If data is null, RxJava 2 map ends the stream with an error instead of emitting.
     */
    private object LoginResponseMapper : io.reactivex.functions.Function<RootResponse<LoginInfo>, LoginInfo> {
        override fun apply(response: RootResponse<LoginInfo>): LoginInfo? {
            return response.data
        }
    }

    /**
     * Sets the token before anything else, so later requests carry the new credentials. Name and
     * password are saved in two separate edits, and then auto-login is enabled.
     */
    private class LoginSuccessConsumer (private val username: String, private val password: String) : Consumer<LoginInfo> {

        override fun accept(t: LoginInfo?) {
            // 保存 登录凭证
            val client = RetrofitManager
            with(client) {
                authorizationToken = buildAuthHeader(username, password)
            }
            with (DeviceConfig.getSharedPreferences().edit()) {
                putString("key_login_saved_name", username)
                apply()
            }
            with (DeviceConfig.getSharedPreferences().edit()) {
                putString("key_login_saved_pwd", password)
                apply()
            }
            enableAutoLogin()

            UserSession.setLoginInfo(t)

            ClassReminderManager.start()

            AdPrecacher.downloadSplashAd()

            // 友盟统计
            MobclickAgent.onProfileSignIn(t!!.id.toString())
        }
    }

    /**
     * Passes the LoginInfo through unchanged. The config fetch is started but not awaited.
     */
    private object LoginInfoSyncMapper : Function<LoginInfo, LoginInfo> {
        override fun apply(loginInfo: LoginInfo): LoginInfo {
            return syncLoginInfo(loginInfo)
        }

        @SuppressLint("CheckResult")
        fun syncLoginInfo(loginInfo: LoginInfo): LoginInfo {
            // The Disposable is dropped, and login neither waits for nor sees the result of this
            // fetch.
            AppSettingsRepository.fetchInitialConfig(loginInfo.id).subscribe()
            return loginInfo
        }
    }

}
