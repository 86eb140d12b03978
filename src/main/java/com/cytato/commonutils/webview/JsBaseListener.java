package com.cytato.commonutils.webview;

import android.webkit.WebView;

/**
 * Base of the objects a page reaches through addJavascriptInterface. It keeps the WebView so
 * subclasses can post the page's calls back onto the UI thread.
 */
public class JsBaseListener {

    protected WebView webView;

    public JsBaseListener(WebView webView) {
        this.webView = webView;
    }

    /**
     * Drops the WebView; later calls from the page are ignored by the subclasses' null checks.
     */
    public void uninit() {
        webView = null;
    }
}
