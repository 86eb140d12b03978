/*
 * Exposes closeNotify and startClick to page JavaScript under the name Hybird2, so it does not
 * clash with listeners registered as android. Each call is reposted to the WebView's thread with a
 * 1 ms delay and then forwarded to the JsCallBackInterface supplied at construction. startClick
 * passes its string on unchanged. If the WebView or the callback is null, the call does nothing.
 */
package com.cytato.liveui.ui.webview.javascript;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cytato.commonutils.webview.JsBaseListener;

/**
 * @desc 该类用于监听Webview 与 javascript的交互
 */

public class RedPacketInteractionJsListener extends JsBaseListener {

    private JsCallBackInterface jsCallBack;

    public RedPacketInteractionJsListener(WebView web, JsCallBackInterface callBack) {
        super(web);
        this.jsCallBack = callBack;
        // Scripts must call window.Hybird2.closeNotify() or window.Hybird2.startClick(data),
        // spelled exactly as registered here.
        web.addJavascriptInterface(this, "Hybird2");
    }

    /**
     * 关闭页面
     */
    private void dispatchCloseNotify() {
        if (jsCallBack != null) {
            jsCallBack.closeNotify();
        }
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closeNotify() {
        if (webView == null) {
            return;
        }
        // Posting moves the callback from the JavaScript bridge thread onto the view's UI thread.
        webView.postDelayed(() -> dispatchCloseNotify(), 1);
    }

    /**
     * 开始点击
     */
    @JavascriptInterface
    public void startClick(final String data) {
        if (webView == null) {
            return;
        }
        // data is forwarded as the raw JavaScript string; any parsing is left to the callback.
        webView.postDelayed(() -> dispatchStartClick(data), 1);
    }

    private void dispatchStartClick(final String data) {
        if (jsCallBack != null) {
            jsCallBack.startClick(data);
        }
    }

    /**
     * 互动Js回调函数监听回调
     */
    public interface JsCallBackInterface {
        /**
         * 关闭界面
         */
        void closeNotify();

        /**
         * 开始点击
         */
        void startClick(String data);
    }
}
