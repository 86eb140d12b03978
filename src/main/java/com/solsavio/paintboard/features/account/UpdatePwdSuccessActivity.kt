/*
 * Shown after a password change, this screen counts down on its button and then opens HomeActivity
 * with the logout intent. Tapping the button stops the countdown and goes to the home screen at
 * once. The back key is ignored, so the user leaves this screen only through that navigation. The
 * navigated flag keeps the home screen from being started twice, and onDestroy disposes the
 * countdown if it is still running.
 */
package com.solsavio.paintboard.features.account

import android.os.Bundle
import android.widget.Button
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.R
import com.solsavio.paintboard.features.home.HomeActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class UpdatePwdSuccessActivity : BaseActivity() {

    /**
     * Set on the first navigation, so a completion and a click arriving together still start
     * HomeActivity only once.
     */
    private var navigated = false
    private var timer: Disposable? = null
    // 屏蔽返回键
    override fun onBackPressed() {
        return
    }

    private fun navigateToHome() {
        if (navigated) return
        navigated = true
        startActivity(HomeActivity.createLogoutIntent(this))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_update_pwd_success)

        // 5秒后跳转到首页
        val countdown : Disposable = Observable.intervalRange(0L, 5, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // intervalRange(0, 5, 0, 1s) emits 0 at once and then 1 to 4 each second, so
                    // the text reads 5s, 4s, 3s, 2s, 1s. Completion follows the emission of 4,
                    // about four seconds in.
                    val text = "密码修改成功, 请重新登录 ${5 - it}s"
                    findViewById<Button>(R.id.btn_relogin).text = text
                }, ThrowableIgnorer,
                        {
                            navigateToHome()
                        })
        // Kept so onDestroy can stop the countdown if the activity goes away before it finishes.
        timer = countdown
        // 点击立即登录停止计时器并跳到首页
        findViewById<Button>(R.id.btn_relogin).setOnClickListener {
            // Disposing first stops the completion callback from running later. The navigated flag
            // also guards against that.
            countdown.dispose()
            navigateToHome()
        }
    }

    override fun onDestroy() {
        timer?.dispose()
        super.onDestroy()
    }

    private object ThrowableIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {}
    }
}
