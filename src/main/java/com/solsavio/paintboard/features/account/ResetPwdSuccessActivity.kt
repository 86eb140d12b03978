/*
 * Shows a reset-success screen that counts down and then opens the login screen, unless the user
 * taps the relogin button first. Both paths go through goToLogin, which the loginStarted flag
 * keeps to a single launch, and the back key is ignored, so leaving goes only through login.
 */
package com.solsavio.paintboard.features.account

import android.os.Bundle
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.ff_activity_update_pwd_success.*
import java.util.concurrent.TimeUnit

class ResetPwdSuccessActivity : BaseActivity() {

    /**
     * Guards against a double launch when the countdown completion and a button tap both reach
     * goToLogin.
     */
    private var loginStarted = false

    private var countdown: Disposable? = null

    private fun goToLogin() {
        if (loginStarted) return
        loginStarted = true
        startActivity(LoginActivity.createLogoutIntent(this))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_update_pwd_success)

        // Emits 0 through 4, the first at once and then one per second, so the label reads 5s, 4s,
        // 3s, 2s, 1s; completion follows the last value, about four seconds in, and calls
        // goToLogin.
        val timer = Observable.intervalRange(0L, 5L, 0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    btn_relogin.text = "重新登录 ${5L - it}s"
                }, {
                }, {
                    goToLogin()
                })
        countdown = timer
        btn_relogin.setOnClickListener {
            timer.dispose()
            goToLogin()
        }
    }

    /**
     * Stops the timer if the activity is torn down first, so completion cannot start login
     * afterwards.
     */
    override fun onDestroy() {
        countdown?.dispose()
        super.onDestroy()
    }

    // 禁用物理返回键
    override fun onBackPressed() = Unit
}
