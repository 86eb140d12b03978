/*
 * Shows a material's web preview fitted to its container, with step buttons and a page counter for
 * slide and zip materials. createIntent packs the url and extension that onCreate requires, and
 * loadPreview configures the web view and registers JsBridge before loading. When the page
 * finishes, injected scripts report the content size through JsBridge, which triggers scaleWebView
 * once. A 500 ms poll also asks the page for its slide index, and syncPageIndex writes that index
 * to the counter. The webView field is shared by the poll and onDestroy.
 */
package com.solsavio.paintboard.features.material

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Lifecycle
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.R
import com.linsh.lshpercentlayout.PercentFrameLayout
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.max

class MaterialWebActivity : BaseActivity() {
    /**
     * Set in onCreate. The poll and onDestroy reach the view through it, so both use null-safe
     * calls.
     */
    private var webView: WebView? = null

    // Fits the web view into its container while keeping the page's aspect ratio
    @MainThread
    private fun scaleWebView(webView: WebView, contentWidth: Int, contentHeight: Int) {
        val webContentLayout = findViewById<PercentFrameLayout>(R.id.fl_material_preview_web_content)
        val availableWidth = webContentLayout.width
        val availableHeight = webContentLayout.height
        // The smaller ratio makes both sides fit. For example, a 1000x600 container and 800x400
        // content give min(1.25, 1.5) = 1.25, so the view becomes 1000x500, centred, with bands
        // above and below. Content sizes must be non-zero, which the size listener checks before
        // calling.
        val scale = Math.min(availableWidth / contentWidth.toFloat(), availableHeight / contentHeight.toFloat())
        (webView.layoutParams as FrameLayout.LayoutParams).run {
            width = (contentWidth * scale).toInt()
            height = (contentHeight * scale).toInt()
            gravity = Gravity.CENTER
            // Reassigning the params makes the view lay out at the new size. The cast requires
            // FrameLayout.LayoutParams, or it throws ClassCastException.
            webView.layoutParams = this
        }
    }

    private fun loadPreview(url: String, ext: String) {
        val jsBridge = JsBridge()
        // For slide and zip materials the page-controller query is removed by exact text match.
        // Other extensions load the url unchanged.
        val realUrl = if (DYNAMIC_MATERIAL_EXTS.contains(ext)) url.replace("?isLoadPageController=true", "") else url
        findViewById<WebView>(R.id.web_view).run {
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            settings.let {
                // JavaScript must be enabled for the injected scripts and the bridge to work.
                it.useWideViewPort = true
                it.loadWithOverviewMode = true
                it.javaScriptEnabled = true
            }
            // Pages reach the bridge as window.webContentHolder, the name that the injected
            // scripts below call.
            addJavascriptInterface(jsBridge, "webContentHolder")
            webViewClient = object : WebViewClient() {
                @SuppressLint("CheckResult")
                override fun onPageFinished(webView: WebView, url: String) {
                    super.onPageFinished(webView, url)
                    // Asks the page to report the size of the body's first element through the
                    // bridge. The size listener then passes that size on to scaleWebView.
                    webView.loadUrl(
                            "javascript:window.webContentHolder.setClientSize(" +
                                    "document.body.firstElementChild.clientWidth," +
                                    "document.body.firstElementChild.clientHeight" +
                                    ");")
                    // Turns on native controls for the first video element on the page.
                    webView.loadUrl(SHOW_VIDEO_CONTROLS)
                    // Polls the current slide index from the page until the activity is destroyed
                    Observable.interval(500, 500, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .bindUntilEvent(this@MaterialWebActivity, Lifecycle.Event.ON_DESTROY)
                            .subscribe { this@MaterialWebActivity.webView?.loadUrl(SYNC_PAGE_INDEX) }
                    // The buttons are updated only after the page loads, using the same extension
                    // test as the url.
                    updatePageButtons(ext)
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                    (this@MaterialWebActivity.findViewById<ProgressBar>(R.id.progress_bar))?.let {
                        // Hides the bar at 100. Otherwise it makes the bar visible again and
                        // updates it, so a later load shows progress again.
                        if (newProgress == 100) {
                            it.visibility = View.GONE
                        } else {
                            if (it.visibility == View.GONE) {
                                it.visibility = View.VISIBLE
                            }
                            it.progress = newProgress
                        }
                    }
                    super.onProgressChanged(webView, newProgress)
                }
            }
        }
        // Registered before loadUrl, so it is in place when the page reports. It clears itself on
        // the first call, so only the first report counts. A zero or negative size is ignored,
        // which keeps scaleWebView from dividing by zero.
        jsBridge.setSizeListener { contentWidth, contentHeight ->
            jsBridge.setSizeListener(null)
            if (contentWidth > 0 && contentHeight > 0) {
                // Posted to the web view so the resize runs on the UI thread, as scaleWebView's
                // annotation requires.
                findViewById<WebView>(R.id.web_view).post {
                    scaleWebView(findViewById(R.id.web_view), contentWidth, contentHeight)
                }
            }
        }
        findViewById<WebView>(R.id.web_view).loadUrl(realUrl)
    }

    private fun updatePageButtons(ext: String) {
        // Returns without changes if this layout has no previous button.
        val preBtn = findViewById<ImageView>(R.id.iv_pre_btn) ?: return
        if (DYNAMIC_MATERIAL_EXTS.contains(ext)) {
            preBtn.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_next_btn).apply {
                visibility = View.VISIBLE
            }.let {
                // Both buttons are made visible, then fade to full opacity over 380 ms.
                preBtn.animate().alpha(1F).setDuration(380).start()
                it.animate().alpha(1F).setDuration(380).start()
            }
            preBtn.setOnClickListener {
                // Picks the zip or slide script by exact extension. After 800 ms it re-enables
                // controls on the first video of the page.
                findViewById<WebView>(R.id.web_view).loadUrl(
                        if (ext == ".zip") ZIP_PREVIOUS_STEP else PPT_PREVIOUS_STEP)
                findViewById<WebView>(R.id.web_view).postDelayed({
                    findViewById<WebView>(R.id.web_view).loadUrl(SHOW_VIDEO_CONTROLS)
                }, 800)
            }
            // Mirrors the previous button, using the next-step scripts.
            findViewById<ImageView>(R.id.iv_next_btn).apply {
                setOnClickListener {
                    this@MaterialWebActivity.findViewById<WebView>(R.id.web_view).loadUrl(
                            if (ext == ".zip") ZIP_NEXT_STEP else PPT_NEXT_STEP)
                    this@MaterialWebActivity.findViewById<WebView>(R.id.web_view).postDelayed({
                        this@MaterialWebActivity.findViewById<WebView>(R.id.web_view).loadUrl(SHOW_VIDEO_CONTROLS)
                    }, 800)
                }
            }
        } else {
            // Other materials fade both buttons out. Only the next button's animation carries the
            // listener that hides both.
            preBtn.animate().alpha(0F).setDuration(380).start()
            // Both buttons are set to GONE whether this fade ends or is cancelled.
            findViewById<ImageView>(R.id.iv_next_btn).animate().alpha(0F).setDuration(380).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    findViewById<ImageView>(R.id.iv_pre_btn)?.visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_next_btn)?.visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    findViewById<ImageView>(R.id.iv_pre_btn)?.visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_next_btn)?.visibility = View.GONE
                }
            }).start()
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ff_fragment_material_preview_web)

        webView = findViewById(R.id.web_view)

        findViewById<ImageView>(R.id.iv_back_btn).setOnClickListener {
            onBackPressed()
        }

        // Both extras are required, and a missing one throws IllegalArgumentException while the
        // activity starts. createIntent supplies both.
        val url = intent?.getStringExtra(ARG_URL)
                ?: throw IllegalArgumentException("url must not be null")
        val ext = intent?.getStringExtra(ARG_EXT)
                ?: throw IllegalArgumentException("ext must not be null")
        loadPreview(url, ext)

        // Anchored to the more button and shown by MenuClickListener on each tap.
        val popupMenu = PopupMenu(this, findViewById<ImageView>(R.id.iv_more))
        popupMenu.inflate(R.menu.ff_menu_web_action)
        popupMenu.setOnMenuItemClickListener {
            // Opens the url as received, not the stripped one, through a chooser. Returning true
            // marks the item as handled, and false leaves any other item unhandled.
            if (it.itemId == R.id.action_open_by_browser) {
                startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }, "在浏览器中打开"))
                return@setOnMenuItemClickListener true
            }
            false
        }
        findViewById<ImageView>(R.id.iv_more).setOnClickListener(MenuClickListener(popupMenu))
    }

    override fun onDestroy() {
        // Destroys the web view before the base activity's own teardown.
        webView?.apply {
            destroy()
        }
        super.onDestroy()
    }

    // Exposed to the page's JavaScript as "webContentHolder"
    inner class JsBridge {
        /**
         * Holds at most one callback, which setSizeListener replaces or clears.
         */
        private var sizeListener: ((Int, Int) -> Unit)? = null

        fun setSizeListener(listener: ((Int, Int) -> Unit)?) {
            this.sizeListener = listener
        }

        @JavascriptInterface
        fun setClientSize(width: Int, height: Int) {
            // Does nothing when no listener is set, so size reports after the first are dropped.
            sizeListener?.invoke(width, height)
        }

        @JavascriptInterface
        fun syncPageIndex(currentPageIndex: Int, pageCount: Int) {
            // Posts to the label so the text is set on the UI thread. The page index starts at
            // zero, so index 2 of 10 shows "3/10". A negative index is clamped and shows "1/10".
            findViewById<TextView>(R.id.tv_page_index)?.post {
                findViewById<TextView>(R.id.tv_page_index)?.text = "${max(currentPageIndex, 0) + 1}/$pageCount"
            }
        }
    }

    companion object {
        const val ARG_URL = "arg_url"
        const val ARG_EXT = "arg_ext"
        /**
         * Slide pages are stepped by calling the page's playback service, while zip pages receive
         * a postMessage. updatePageButtons chooses between them by extension.
         */
        const val PPT_NEXT_STEP = "javascript:window.GLOBAL.ServiceNewPptAynamicPPT.gotoNextStep({initiative:!0})"
        const val PPT_PREVIOUS_STEP = "javascript:window.GLOBAL.ServiceNewPptAynamicPPT.gotoPreviousStep({initiative:!0})"
        const val ZIP_NEXT_STEP = "javascript:window.postMessage(JSON.stringify({method: 'onFileMessage',funcName: 'showNextScene',}), '*');"
        const val ZIP_PREVIOUS_STEP = "javascript:window.postMessage(JSON.stringify({method: 'onFileMessage',funcName: 'showPreviousScene',}), '*');"
        const val SHOW_VIDEO_CONTROLS = "javascript:window.document.getElementsByTagName(\"video\")[0].controls=true"
        /**
         * Run every 500 ms. It reads the slide index and count from the page and passes them to
         * JsBridge.syncPageIndex.
         */
        const val SYNC_PAGE_INDEX = "javascript:window.webContentHolder.syncPageIndex(window.GLOBAL.ServiceNewPptAynamicPPT.playbackController.clock().timestamp().slideIndex(),window.GLOBAL.ServiceNewPptAynamicPPT.slidesCount);"
        /**
         * Extensions include the leading dot and are matched exactly, including case.
         */
        private val DYNAMIC_MATERIAL_EXTS: List<String> = listOf(".ppt", ".pptx", ".zip")

        /**
         * Builds the intent carrying the two extras that onCreate requires.
         */
        fun createIntent(context: Context, url: String, ext: String): Intent {
            return Intent(context, MaterialWebActivity::class.java)
                    .putExtra(ARG_URL, url)
                    .putExtra(ARG_EXT, ext)
        }
    }
}
