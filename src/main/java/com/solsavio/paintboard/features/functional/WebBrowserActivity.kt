/*
 * Displays the page whose URL arrives in the launching intent inside a Tencent WebView, with the
 * toolbar showing either a fixed title or the page's own. createIntent builds that intent, and
 * onCreate wires up the view clients. These clients forward progress to the ProgressWebView,
 * update the title and send pages' new-window requests to an outside app. A menu action reopens
 * the same URL in an external browser, and onDestroy releases the view.
 */
package com.solsavio.paintboard.features.functional

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.widgets.ProgressWebView
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class WebBrowserActivity : BaseActivity() {

    lateinit var url: String
    /**
     * This field is kept so onDestroy can destroy the view. It is the same view that is looked up
     * by R.id.web_view below.
     */
    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_web_browser)

        webView = findViewById(R.id.web_view)

        val title = intent.getStringExtra(ARG_TITLE)
        // A missing URL extra throws at once, so the activity fails instead of showing an empty
        // page.
        url = intent.getStringExtra(ARG_URL) ?: throw IllegalArgumentException("The param `url` must not be null")

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = title
        findViewById<ProgressWebView>(R.id.web_view).webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // A title supplied by the caller always wins; otherwise the loaded page's title is
                // shown.
                supportActionBar?.title = title ?: view?.title
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Log.w("Feibo", "shouldOverrideUrlLoading url: $url")
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        findViewById<ProgressWebView>(R.id.web_view).webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Forwards progress to the ProgressWebView so it can draw its own indicator.
                findViewById<ProgressWebView>(R.id.web_view).onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, receivedTitle: String?) {
                super.onReceivedTitle(view, receivedTitle)
                supportActionBar?.title = title ?: receivedTitle
            }

            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // hitTestResult.extra holds the target of the element that was touched, such as a
                // link URL. Without one, the request is declined and nothing opens.
                val result = view.hitTestResult
                val data = result.extra ?: return false
                val context = view.context
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(data))
                try {
                    context.startActivity(browserIntent)
                } catch (e: ActivityNotFoundException) {
                    Log.w("Feibo", "onCreateWindow no activity for: $data")
                }
                // Returning false declines the new window, so the current page stays as it is
                // while the link opens in the external app.
                return false
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                Log.w("Feibo", "onConsoleMessage level: ${consoleMessage?.messageLevel()}, message:${consoleMessage?.message()}")
                return super.onConsoleMessage(consoleMessage)
            }
        }
        findViewById<ProgressWebView>(R.id.web_view).settings.apply {
            javaScriptCanOpenWindowsAutomatically = true
        }
        // Together with the JavaScript setting above, multiple-window support lets pages' requests
        // for new windows reach onCreateWindow.
        findViewById<ProgressWebView>(R.id.web_view).settings.setSupportMultipleWindows(true)
        findViewById<ProgressWebView>(R.id.web_view).loadUrl(url)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.ff_menu_web_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_open_by_browser -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                // The chooser uses the url field, which is the URL the activity was started with,
                // not any page the view has navigated to since.
                startActivity(Intent.createChooser(intent, "在浏览器中打开"))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {

        const val ARG_URL = "arg_url"
        const val ARG_TITLE = "arg_title"

        /**
         * title may be null, in which case the page's own title fills the toolbar.
         */
        fun createIntent(context: Context, url: String, title: String? = null): Intent {
            return Intent(context, WebBrowserActivity::class.java)
                .putExtra(ARG_URL, url)
                .putExtra(ARG_TITLE, title)
        }
    }
}
