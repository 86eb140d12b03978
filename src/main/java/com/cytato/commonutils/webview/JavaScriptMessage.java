/*
 * Holds one script string and the callback that receives its result, so an evaluateJavascript call
 * can be stored and replayed later. Both fields are mutable, and either may be null.
 */
package com.cytato.commonutils.webview;

import android.webkit.ValueCallback;

public class JavaScriptMessage {
    private ValueCallback callback;
    private String javascript;

    public ValueCallback getCallback() {
        return callback;
    }

    public String getJavascript() {
        return javascript;
    }

    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }

    public void setJavascript(String javascript) {
        this.javascript = javascript;
    }

    public JavaScriptMessage(String javascript, ValueCallback callback) {
        this.javascript = javascript;
        this.callback = callback;
    }

    public JavaScriptMessage() {
    }
}
