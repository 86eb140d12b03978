/*
 * Exposes a submitQuestion method to page JavaScript under the name android and passes its string
 * unchanged to the callback supplied at construction. The call is reposted to the WebView's thread
 * with a 1 ms delay before dispatch. If the WebView or the callback is null, the call does
 * nothing.
 */
package com.cytato.liveui.ui.webview.javascript;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cytato.commonutils.webview.JsBaseListener;

/**
 * @desc 该类用于监听Webview 与 javascript的交互
 */

public class QuestionJsListener extends JsBaseListener {

    private JsCallBackInterface jsCallBack;

    public QuestionJsListener(WebView web, JsCallBackInterface callBack) {
        super(web);
        this.jsCallBack = callBack;
        web.addJavascriptInterface(this, "android");
    }

    /**
     * 提交题目
     */
    @JavascriptInterface
    public void submitQuestion(final String data) {
        if (webView == null) {
            return;
        }
        // Reposting runs the callback on the view's UI thread rather than the JavaScript bridge
        // thread the call came in on.
        webView.postDelayed(() -> dispatchSubmitQuestion(data), 1);
    }

    private void dispatchSubmitQuestion(final String data) {
        if (jsCallBack != null) {
            jsCallBack.submitQuestion(data);
        }
    }

    /**
     * 互动Js回调函数监听回调
     */
    public interface JsCallBackInterface {
        /**
         * 提交题目
         */
        void submitQuestion(String data);
    }
}
