/*
 * Shows a web page in Tencent's WebView and lets that page open native screens. The URL arrives as
 * the "arg_url" extra built by createIntent, and onCreate loads it after registering HybridHandler
 * under the JavaScript name hybridHandler. Each handler method starts its screen inside
 * runOnUiThread. Back presses step through the page history before leaving, and onDestroy releases
 * the view.
 */
package com.solsavio.paintboard.features.hybird

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.features.account.UserProfileActivity
import com.solsavio.paintboard.features.course.CourseDetailActivity
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity
import com.solsavio.paintboard.features.home.HomeActivity
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.tencent.smtt.sdk.WebView

class HybridBrowserActivity : BaseActivity() {

    lateinit var url: String
    /**
     * Nullable so onBackPressed and onDestroy skip the view if onCreate never assigned it.
     */
    private var webView: WebView? = null

    companion object {

        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, HybridBrowserActivity::class.java)
                    .putExtra("arg_url", url)
        }

    }

    /**
     * Back first goes to the previous page while there is web history, and only leaves the
     * activity when none is left.
     */
    override fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_hybird_browser)


        val wv = findViewById<WebView>(R.id.hybrid_web_view)
        webView = wv

        wv.settings.javaScriptEnabled = true
        // Registered before loadUrl so the object is there when the first page's scripts run.
        wv.addJavascriptInterface(HybridHandler(), "hybridHandler");

        // A missing extra throws here, so the activity fails instead of showing an empty page.
        url = intent.getStringExtra("arg_url") ?: throw IllegalArgumentException("The param `url` must not be null")
        wv.loadUrl(url)
    }

    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }

    // Methods the loaded page calls through the `hybridHandler` JavaScript object.
    inner class HybridHandler {
        /**
         * Page scripts may call these methods off the main thread, so the screen is started
         * through runOnUiThread. The json argument is ignored here and in toApp and toUserInfo.
         */
        @JavascriptInterface
        fun toHome(json: String?) {
            runOnUiThread {
                startActivity(HomeActivity.createPageIntent(this@HybridBrowserActivity, 0))
            }
        }

        @JavascriptInterface
        fun toApp(json: String?) {
            runOnUiThread {
                startActivity(HomeActivity.createPageIntent(this@HybridBrowserActivity, 4))
            }
        }

        @JavascriptInterface
        fun toCourse(json: String?) {
            // A null json does nothing. Gson parses inside the UI block, so malformed JSON throws
            // there before any screen starts.
            if (json != null) {
                runOnUiThread {
                    val orderStatistics = Gson().fromJson<OrderStatistics>(json, OrderStatistics::class.java)

                    startActivity(CourseDetailActivity.createIntent(this@HybridBrowserActivity, orderStatistics))
                }
            }
        }

        @JavascriptInterface
        fun toUserInfo(json: String?) {
            runOnUiThread {
                startActivity(Intent(this@HybridBrowserActivity, UserProfileActivity::class.java))
            }
        }

        @JavascriptInterface
        fun toTeacherVideo(url: String?) {
            // A null url is ignored, and any other string is passed to the player unchanged.
            if (url != null) {
                runOnUiThread {
                    FullScreenVideoActivity.start(this@HybridBrowserActivity, url)
                }
            }

        }

    }
}
