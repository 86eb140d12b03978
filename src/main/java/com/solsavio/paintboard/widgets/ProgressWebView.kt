/*
 * WebView from the Tencent SDK that sets itself up in every constructor and shows a thin
 * horizontal progress bar while a page loads. initWebView adds the bar as a child, applies fixed
 * settings and installs a chrome client. That client passes each progress update to
 * onProgressChanged, which updates the bar and hides it at 100.
 */
package com.solsavio.paintboard.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.solsavio.paintboard.utils.CommonUtils
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class ProgressWebView : WebView {

    /**
     * Set in initWebView, which each constructor calls, so it is ready before any progress update
     * arrives.
     */
    private lateinit var mProgressBar: ProgressBar

    constructor(context: Context) : super(context) {
        initWebView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initWebView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initWebView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int, privateBrowsing: Boolean) : super(context, attributeSet, defStyleAttr, privateBrowsing) {
        initWebView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int, map: Map<String, Any>, privateBrowsing: Boolean) : super(context, attributeSet, defStyleAttr, map, privateBrowsing) {
        initWebView(context)
    }

    private fun initWebView(context: Context) {
        mProgressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            // Fills the width and is 3 dp tall; progress starts at 0.
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.intDpToPx(3).toInt())
            progress = 0
        }
        addView(mProgressBar)

        settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = true //设置可以访问文件
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS //支持内容重新布局
            setSupportZoom(true) //支持缩放
            builtInZoomControls = true //设置内置的缩放控件。若为false，则该WebView不可缩放
            useWideViewPort = true //扩大比例的缩放
            setMixedContentMode(2)
            setSupportMultipleWindows(true)
            setAppCacheEnabled(true)
            domStorageEnabled = true
            setGeolocationEnabled(true)
            setAppCacheMaxSize(Long.MAX_VALUE)
            pluginState = WebSettings.PluginState.ON_DEMAND
            // Every load goes to the network rather than the HTTP cache, even though app cache is
            // turned on above.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        setWebContentsDebuggingEnabled(false)

        // Uses super, and this class does not override setWebChromeClient, so a caller who sets
        // their own chrome client later replaces this one and the progress bar stops updating.
        super.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                this@ProgressWebView.onProgressChanged(view, newProgress)
            }
        })
    }

    /**
     * Public, so callers can drive the bar too. For example, 40 shows it at 40, 100 hides it, and
     * a later 10 on the next load shows it again at 10.
     */
    fun onProgressChanged(view: WebView?, progress: Int) {
        if(progress == 100) {
            mProgressBar.visibility = GONE
        } else {
            if(mProgressBar.visibility == View.GONE) {
                mProgressBar.visibility = View.VISIBLE
            }
            mProgressBar.progress = progress
        }
    }

}
