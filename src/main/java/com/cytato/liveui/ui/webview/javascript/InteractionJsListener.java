/*
 * Bridges two page JavaScript calls, studentReward and submitQuestion, exposed under the name
 * android, to a JsCallBackInterface supplied at construction. Each call is reposted to the
 * WebView's thread with a 1 ms delay and then passed to the callback. The JavaScript
 * submitQuestion maps to the callback's startVoice and passes the raw string along. If the WebView
 * or the callback is null, the call does nothing.
 */
package com.cytato.liveui.ui.webview.javascript;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cytato.commonutils.webview.JsBaseListener;

/**
 * @desc 该类用于监听Webview 与 javascript的交互
 */

public class InteractionJsListener extends JsBaseListener {

    private JsCallBackInterface jsCallBack;

    public InteractionJsListener(WebView web, JsCallBackInterface callBack) {
        super(web);
        this.jsCallBack = callBack;
        web.addJavascriptInterface(this, "android");
    }

    /**
     * 学生奖励
     */
    private void dispatchStudentReward() {
        if (jsCallBack != null) {
            jsCallBack.studentReward();
        }
    }

    /**
     * 学生奖励
     */
    @JavascriptInterface
    public void studentReward() {
        if (webView == null) {
            return;
        }
        // postDelayed moves the dispatch off the JavaScript bridge thread onto the view's thread.
        webView.postDelayed(() -> dispatchStudentReward(), 1);
    }

    /**
     * 开启语音
     */
    @JavascriptInterface
    public void submitQuestion(final String data) {
        if (webView == null) {
            return;
        }
        // The JavaScript name submitQuestion triggers startVoice, and data is handed over
        // unparsed.
        webView.postDelayed(() -> dispatchStartVoice(data), 1);
    }

    private void dispatchStartVoice(final String data) {
        if (jsCallBack != null) {
            jsCallBack.startVoice(data);
        }
    }

    /**
     * 互动Js回调函数监听回调
     */
    public interface JsCallBackInterface {
        /**
         * 开启语音
         */
        void startVoice(String data);

        /**
         * 奖励
         */
        void studentReward();
    }
}
