package com.solsavio.paintboard.env

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.solsavio.paintboard.repository.pojo.LoginInfo
import com.solsavio.paintboard.utils.DeviceConfig

/**
 * The signed-in user. Its LoginInfo is kept as JSON in the app preferences, so refresh() at start-up
 * brings back the last login; setLoginInfo(null) signs out. Every change is posted to
 * loginInfoLiveData. Without a login the id is 0, the strings are empty or null and isOmo is
 * false.
 */
class UserSession {

    companion object UserStore {
        private const val KEY_LOGIN_INFO = "key_login_info"

        private val gson = Gson()

        private val mutableLoginInfo = MutableLiveData<LoginInfo>()

        @get:JvmName("loginInfoLiveData")
        val loginInfoLiveData: LiveData<LoginInfo>
            get() = mutableLoginInfo

        fun getLoginInfoLiveData(): LiveData<LoginInfo> = mutableLoginInfo

        val loginInfo: LiveData<LoginInfo>
            get() = mutableLoginInfo

        @get:JvmName("idValue")
        val id: Int
            get() = mutableLoginInfo.value?.id ?: 0

        fun getId(): Int = id

        val userId: Int
            get() = id

        val username: String
            get() = mutableLoginInfo.value?.username.orEmpty()

        @get:JvmName("nicknameValue")
        val nickname: String?
            get() = mutableLoginInfo.value?.nickname

        fun getNickname(): String? = nickname

        fun getAvatar(): String? = mutableLoginInfo.value?.avatar

        @get:JvmName("avatarValue")
        val avatar: String?
            get() = getAvatar()

        val firstName: String?
            get() = mutableLoginInfo.value?.first_name

        val cellphone: String?
            get() = mutableLoginInfo.value?.cellphone

        @get:JvmName("isOmoValue")
        val isOmo: Boolean
            get() = mutableLoginInfo.value?.is_omo ?: false

        fun isOmo(): Boolean = isOmo

        /**
         * Stores the login info, or clears it when null, and publishes it. On the main thread the
         * new value is readable at once; from another thread it is posted.
         */
        fun setLoginInfo(info: LoginInfo?) {
            DeviceConfig.sharedPreferences2.edit()
                .putString(KEY_LOGIN_INFO, info?.let { gson.toJson(it) })
                .apply()
            publish(info)
        }

        /**
         * Loads the stored login info, if any, into loginInfoLiveData.
         */
        fun refresh() {
            val json = DeviceConfig.sharedPreferences2.getString(KEY_LOGIN_INFO, null)
            val info = try {
                json?.let { gson.fromJson(it, LoginInfo::class.java) }
            } catch (e: Exception) {
                null
            }
            publish(info)
        }

        private fun publish(info: LoginInfo?) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mutableLoginInfo.value = info
            } else {
                mutableLoginInfo.postValue(info)
            }
        }
    }
}
