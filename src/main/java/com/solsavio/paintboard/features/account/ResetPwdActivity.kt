/*
 * Hosts a two-step password reset by swapping step fragments inside fl_fragment_container. Step 1
 * is added only on a fresh start; after recreation, the fragment manager restores whichever step
 * was showing. nextStep moves to step 2, and both back and up always ask for confirmation before
 * leaving.
 */
package com.solsavio.paintboard.features.account

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.showDialogSafely
import kotlinx.android.synthetic.main.ff_activity_reset_pwd.*

class ResetPwdActivity : BaseActivity() {

    // Created with every activity instance, but added only when the container is empty.
    private val step1Fragment = ResetPwdStep1Fragment()

    fun nextStep(username: String, authCode: String) {
        // Acts only while step 1 is showing; from step 2, or with no fragment, the call does
        // nothing.
        when (currentFragment()) {
            is ResetPwdStep1Fragment -> {
                // No back stack entry is added, so step 1 is replaced outright and back never
                // returns to it.
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.ff_anim_vertical_fade_in,
                        R.anim.ff_anim_vertical_fade_out,
                        R.anim.ff_anim_vertical_fade_in,
                        R.anim.ff_anim_vertical_fade_out
                    )
                    .replace(
                        R.id.fl_fragment_container,
                        ResetPwdStep2Fragment.newInstance(username, authCode)
                    )
                    .commit()
            }
            else -> {

            }
        }
    }

    private fun currentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.fl_fragment_container)
    }

    override fun onBackPressed() {
        // The dialog is not cancelable, so only its buttons close it: the positive button just
        // dismisses through DismissListener, and the negative button leaves.
        showDialogSafely(AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("确定返回登录吗?")
            .setPositiveButton("取消", DismissListener)
            .setNegativeButton("返回登录") { dialog, _ ->
                dialog.dismissSafely()
                // Calls the inherited back behavior directly, skipping this override, so the
                // dialog does not appear again.
                super.onBackPressed()
            }
            .setCancelable(false)
            .create())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_reset_pwd)

        // Logged on every onCreate, including after recreation.
        Analytics.onEvent(TrackEvent.FIND_PASSWORD)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (currentFragment() == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_fragment_container, step1Fragment)
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
