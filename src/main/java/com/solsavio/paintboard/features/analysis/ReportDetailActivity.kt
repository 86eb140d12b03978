/*
 * Shows a report page from a URL in a web view and lets the user share that URL to WeChat. Callers
 * build the launch Intent with createIntent, and onCreate reads back its two extras, throwing if
 * the URL is missing. The share button opens a bottom sheet whose two entries dismiss it and call
 * shareToWeChat with scene 0 or 1. That method builds the share title from the login info held by
 * UserSession. The web view is kept in a field so that onDestroy can destroy it.
 */
package com.solsavio.paintboard.features.analysis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.formatErrorMessage
import com.solsavio.paintboard.utils.showDialogSafely
import com.solsavio.paintboard.widgets.ProgressWebView
import com.solsavio.paintboard.wxapi.WxHelper
import com.tencent.smtt.sdk.WebView

class ReportDetailActivity : BaseActivity() {

    /**
     * Stays null until onCreate assigns it, which is why onDestroy uses a safe call.
     */
    private var webView: WebView? = null
    /**
     * Assigned in onCreate from the intent; because it is lateinit, reading it earlier throws.
     */
    lateinit var url: String

    companion object {
        /**
         * These extra keys must match the ones onCreate reads; only the URL is required there.
         */
        fun createIntent(context: Context, url: String, title: String?): Intent {
            return Intent(context, ReportDetailActivity::class.java)
                    .putExtra("arg_url", url)
                    .putExtra("arg_title", title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_report_detail)
        webView = findViewById(R.id.web_view)
        val title = intent.getStringExtra("arg_title")
        // Fails fast so that url is set before any share can read it.
        url = intent.getStringExtra("arg_url") ?: throw IllegalArgumentException("The param `url` must not be null")
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(title)

        // Looks up the same view id again, typed as ProgressWebView, and loads the page through
        // that reference.
        val webView = findViewById<ProgressWebView>(R.id.web_view)
        webView.loadUrl(url)
        findViewById<Button>(R.id.btn_back).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btn_share).setOnClickListener {
            showSharePanel()
        }
    }

    private fun showSharePanel() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val contentView = View.inflate(this, R.layout.ff_layout_share_panel, null)
        contentView.findViewById<View>(R.id.ll_share_wx_session_btn).setOnClickListener {
            dismissSafely(bottomSheetDialog)
            // The session entry passes scene 0 and the timeline entry passes 1; either value goes
            // straight to WxHelper.
            shareToWeChat(0)
        }
        contentView.findViewById<View>(R.id.ll_share_wx_timeline_btn).setOnClickListener {
            dismissSafely(bottomSheetDialog)
            shareToWeChat(1)
        }
        bottomSheetDialog.setContentView(contentView)
        bottomSheetDialog.showDialogSafely()
    }

    private fun shareToWeChat(scene: Int) {
        val userInfo = UserSession.loginInfoLiveData.value
        // Without login info there is no name to build the title from, so a toast asks the user to
        // log in again and nothing is shared.
        if (userInfo == null) {
            ToastUtils2.showShort("登陆状态异常, 请尝试重新登陆")
            return
        }
        // With first_name "Amy" and nickname "Bo" the name becomes "Amy | Bo"; a null or empty
        // first_name leaves just the nickname.
        val nickName: String? = if (userInfo.first_name.isNullOrEmpty()) {
            userInfo.nickname
        } else {
            "${userInfo.first_name} | ${userInfo.nickname}"
        }
        val title = "${nickName}在${userInfo.school?.name}与外教交流的精彩瞬间"
        try {
            val wxHelper = WxHelper.getInstance(this)
            wxHelper.shareWebpage(url, title = title, description = "收获满满，快来围观吧～", scene = scene)
        } catch (e: NoSuchMethodException) {
            ToastUtils2.showShort("分享失败(${e.formatErrorMessage()})")
        }
    }

    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Makes the toolbar's up arrow act like the back button.
        onBackPressed()
        return true
    }
}
