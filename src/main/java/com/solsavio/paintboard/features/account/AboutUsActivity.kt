/*
 * Shows the app name, the current version and the agreement links, and offers a manual update
 * check. The version row follows MobileSettingHelper's settings LiveData for the activity's
 * lifetime. Tapping the check row shows a loading dialog and subscribes to
 * VersionChecker.checkVersion on the main thread, bound to ON_DESTROY. It hands the dialog to two
 * consumers that dismiss it and toast the outcome.
 */
package com.solsavio.paintboard.features.account

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.MobileSettingHelper
import com.solsavio.paintboard.env.VersionChecker
import com.solsavio.paintboard.features.functional.InnerBrowserURLSpan
import com.solsavio.paintboard.repository.pojo.MobileSettingsInfo
import com.solsavio.paintboard.utils.AppInfo
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.formatErrorMessage
import com.solsavio.paintboard.utils.showDialogSafely
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.makeramen.roundedimageview.RoundedImageView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class AboutUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_about_us)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //Show application label
        findViewById<TextView>(R.id.tv_app_name).text = AppInfo.appLabel

        //Set current application version
        findViewById<TextView>(R.id.tv_app_version).text =
            getString(R.string.about_us_current_version, "v${AppInfo.versionName}")

        MobileSettingHelper.getMobileSettings().observe(this, object : Observer<MobileSettingsInfo> {
            // Only the phone (android) entry is read here. The red dot and the version number show
            // only when isUpdateAvailable(), called with its default argument rather than
            // newVersion, returns true and the version is non-empty; otherwise the "already
            // latest" text shows.
            override fun onChanged(value: MobileSettingsInfo?) {
                //Get the latest application version
                val newVersion = value?.android?.version
                //Determine if there is a new version
                if (VersionChecker.isUpdateAvailable() && !newVersion.isNullOrEmpty()) {
                    //Display the red dot next to the version number
                    findViewById<RoundedImageView>(R.id.riv_dot).visibility = View.VISIBLE
                    //Set the latest version number symbol
                    findViewById<TextView>(R.id.tv_latest_version).text = "v$newVersion"
                } else {
                    //Hide the red dot next to the version number
                    findViewById<RoundedImageView>(R.id.riv_dot).visibility = View.GONE
                    //Set the latest version number symbol
                    findViewById<TextView>(R.id.tv_latest_version).text =
                        getString(R.string.about_us_check_version_already_latest)
                }
            }

        })

        findViewById<FrameLayout>(R.id.fl_check_new_version).setOnClickListener {
            checkForUpdates()
        }
        //Setting service agreement and privacy policy
        val mProtocolSpan = SpannableString("《示例商务英语服务协议》|《隐私政策》")
        // The text is 19 characters long: indices 0–11 are the first bracketed title, 12 is the
        // '|' and 13–18 are the second title, so spans [0,12) and [13,19) leave the separator
        // unlinked.
        mProtocolSpan.setSpan(
            InnerBrowserURLSpan("https://cms.sample.example/x/licence/demo"),
            0,
            12,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        mProtocolSpan.setSpan(
            InnerBrowserURLSpan("https://cms.sample.example/x/privacypolicy/demo"),
            13,
            19,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // LinkMovementMethod is needed for the TextView to pass taps on to the clickable spans.
        findViewById<TextView>(R.id.tv_hint_protocol).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_hint_protocol).text = mProtocolSpan
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Runs on the main thread because of observeOn. It dismisses the loading dialog if one was
     * created and shows a toast only when no update is available, taking no further action when
     * one is.
     */
    private class UpdateCheckConsumer(private val dialog: Dialog?) : Consumer<Boolean> {
        override fun accept(available: Boolean) {
            if (null != dialog) {
                dismissSafely(dialog)
            }
            if (!available) {
                ToastUtils2.showLong("已经是最新版本了")
            }
        }
    }

    /**
     * Any error from the settings fetch ends up here: the dialog is dismissed and the toast
     * appends the formatted error message.
     */
    private class UpdateErrorConsumer(private val dialog: Dialog?) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            if (null != dialog) {
                dismissSafely(dialog)
            }
            ToastUtils2.showLong("检查更新失败" + formatErrorMessage(throwable))
        }
    }

    /**
     * The returned Disposable is dropped because bindUntilEvent ends the subscription at
     * ON_DESTROY, so the consumers are not called after the activity is destroyed.
     */
    @SuppressLint("CheckResult")
    private fun checkForUpdates() {
        //Display a loading dialog while waiting
        val dialog = LoadingDialogs.createLoadingDialog("正在检查更新, 请稍候...")
        // createLoadingDialog may return null; both consumers accept a null dialog and then skip
        // the dismissal.
        if (null != dialog) dialog.showDialogSafely()
        //Check for a new version
        VersionChecker.checkVersion().observeOn(AndroidSchedulers.mainThread())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(
                UpdateCheckConsumer(dialog),
                UpdateErrorConsumer(dialog)
            )
    }
}
