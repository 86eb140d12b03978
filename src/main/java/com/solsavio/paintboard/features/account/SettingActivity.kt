/*
 * Builds the settings screen: links to the phone, password and about pages, a logout confirmation,
 * the eye-protection switch and read-only class settings. The phone number and the eye-protection
 * switch follow LiveData that is bound to this activity's lifecycle, so they refresh while the
 * screen is open. The options menu holds a dev-mode item; its title follows the dev-mode LiveData,
 * and tapping it either turns dev mode off at once or asks for a key first.
 */
package com.solsavio.paintboard.features.account

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.AppSettings
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.repository.pojo.LoginInfo
import com.solsavio.paintboard.utils.AppInfo
import com.solsavio.paintboard.utils.CommonUtils
import java.util.concurrent.TimeUnit

class SettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_setting)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<FrameLayout>(R.id.fl_update_phone).setOnClickListener {
            startActivity(Intent(this, UpdatePhoneActivity::class.java))
        }
        findViewById<FrameLayout>(R.id.fl_update_pwd).setOnClickListener {
            startActivity(Intent(this, UpdatePwdActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_logout_btn).setOnClickListener {
            // The positive button, labelled "取消", only closes the dialog; the negative button,
            // labelled "退出", closes it and then logs out to the home screen.
            CommonUtils.showDialogSafely(AlertDialog.Builder(this)
                .setMessage("确定退出吗?")
                .setPositiveButton("取消", DismissDialogListener)
                .setNegativeButton("退出") { dialog: DialogInterface, _: Int ->
                    CommonUtils.dismissSafely(dialog)
                    AccountManager.logoutToHome(this)
                }
                .create())
        }
        val switchEyeProtection = findViewById<Switch>(R.id.switch_eye_protection)
        // The initial state is set before the listener is attached below, so this assignment does
        // not write the setting back. A null value shows as off.
        switchEyeProtection.isChecked = CommonUtils.booleanOrFalse(AppSettings.eyeProtectionLiveData.value)
        // Keeps the switch in step with later changes to the setting. After the listener is
        // attached, a change from here writes the same value back. Setting a switch to the state
        // it already has does not call its listener.
        AppSettings.eyeProtectionLiveData.observe(this) { enabled: Boolean ->
            findViewById<Switch>(R.id.switch_eye_protection).isChecked = enabled
        }
        switchEyeProtection.setOnCheckedChangeListener(EyeProtectionCheckListener)
        findViewById<FrameLayout>(R.id.fl_about_us).setOnClickListener {
            startActivity(Intent(this, AboutUsActivity::class.java))
        }
        // 更新配置相关设置信息
        val tvEnterClassTime = findViewById<TextView>(R.id.tv_enter_class_time)
        // Minutes are truncated from milliseconds, so 90,000 ms shows as 1 minute.
        tvEnterClassTime.text = resources.getString(R.string.setting_time_allow_to_enter_class,
                TimeUnit.MILLISECONDS.toMinutes(AppSettingsRepository.getEnterClassroomTimeMillis()))
        val tvWayToClassNotify = findViewById<TextView>(R.id.tv_way4class_notify)
        tvWayToClassNotify.text = "短信"
        // A null or empty phone number clears the text instead of showing an empty value.
        UserSession.loginInfoLiveData.observe(this) { loginInfo: LoginInfo? ->
            val cellphone = loginInfo?.cellphone
            findViewById<TextView>(R.id.tv_update_phone).text = if (cellphone.isNullOrEmpty()) null else cellphone
        }
        // 更新当前app版本号
        val versionText = "v" + AppInfo.versionName
        findViewById<TextView>(R.id.tv_app_version).text = versionText
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.ff_menu_home_setting, menu)
        // The observer renames the menu item whenever dev mode changes. It also sets the first
        // title once the activity is started, because LiveData then sends its current value.
        AppSettings.devModeLiveData.observe(this, DevModeMenuObserver(menu))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (R.id.menu_dev_mode == item.itemId) {
            // 是否处于开发者模式
            if (CommonUtils.booleanOrFalse(AppSettings.devModeLiveData.value)) {
                AppSettings.setDevMode(false)
            } else {
                val text = EditText(this)
                // Dev mode is turned on only inside DevModeKeyListener, after the key is checked;
                // cancelling the dialog leaves it off.
                AlertDialog.Builder(this)
                        .setTitle("Please type the key for Dev Mode")
                        .setView(text)
                        .setPositiveButton("Sure", DevModeKeyListener(text)).create().show()
            }
            // Returning true marks the dev-mode item as handled, so it does not reach the
            // superclass.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow acts like the back button.
        onBackPressed()
        return true
    }
}
