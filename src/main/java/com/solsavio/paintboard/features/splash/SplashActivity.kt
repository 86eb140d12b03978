/*
 * Decides at launch between an ad splash and going straight to LoginActivity. Without stored login
 * info, or when not brought to front from an existing task, it shows the splash layout and
 * observes the first effective ad from the local database; with an ad it shows the cover and
 * schedules login after AD_DURATION, otherwise it opens login at once. The skip button only
 * shortens the remaining wait, to at most 500 ms.
 */
package com.solsavio.paintboard.features.splash

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.impactedu.app.R
import com.solsavio.paintboard.App
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.features.account.LoginActivity
import com.solsavio.paintboard.repository.db.AppDatabase
import com.solsavio.paintboard.utils.loadPhoto
import com.solsavio.paintboard.utils.toDatetimeString
import kotlinx.android.synthetic.main.ff_activity_splash.*
import java.util.Date
import kotlin.math.max
import kotlin.math.min

class SplashActivity : BaseActivity() {

    /**
     * Guards against repeated taps so only one shortened launch gets posted.
     */
    private var skipClicked = false

    private fun setupSkipButton() {
        val showDeadline = System.currentTimeMillis() + AD_DURATION
        val launchAtDeadline = Runnable { launchLogin() }
        btn_skip.postDelayed(launchAtDeadline, AD_DURATION)
        btn_skip.setOnClickListener {
            if (skipClicked) return@setOnClickListener
            skipClicked = true
            val leftTime = showDeadline - System.currentTimeMillis()
            // Clamps the remaining wait to 0..500 ms: 1,200 ms left gives 500, 300 gives 300, and
            // a passed deadline gives 0.
            val newDelay = max(min(leftTime, 500L),0L)

            // Cancels the deadline launch so login is not started twice.
            btn_skip.removeCallbacks(launchAtDeadline)
            btn_skip.postDelayed({launchLogin()}, newDelay)
        }
    }

    private fun launchLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        val hasNoLoginInfo = UserSession.loginInfoLiveData.value == null
        // True when the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, meaning an existing
        // task was brought forward.
        val fromTaskBar = intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0

        if (hasNoLoginInfo || !fromTaskBar) {
            setTheme(R.style.FfSplashTheme_Step2)
            setContentView(R.layout.ff_activity_splash)
            AppDatabase.getDatabase(App.instance)
                .adLaunchDao()
                .getFirstEffectiveAd(Date().toDatetimeString())
                .observe(this) { adVOList ->
                    if (adVOList.isNotEmpty()){
                        iv_ad.loadPhoto(adVOList.first().cover_url)
                        setupSkipButton()
                    } else {
                        launchLogin()
                    }
                }

        } else {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    companion object {
        const val AD_DURATION = 2_000L
    }

}
