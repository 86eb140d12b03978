/*
 * Exposes a closeWindow method to page JavaScript under the name android. JavaScript calls arrive
 * on a WebView bridge thread, so the call is posted to the WebView's thread before the callback
 * runs. The callback is read when the posted task runs, so it can be set or changed after
 * construction, and a null callback turns the call into nothing.
 */
package com.cytato.liveui.ui.webview.javascript;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cytato.commonutils.webview.JsBaseListener;

/**
 * @desc 该类用于监听Webview 与 javascript的交互
 */

public class HelpViewJsListener extends JsBaseListener {

    private HelpViewNotifyInterface callBack;

    public HelpViewJsListener(WebView web) {
        super(web);
        // Page scripts reach the public @JavascriptInterface methods as android.closeWindow().
        web.addJavascriptInterface(this, "android");
    }

    @JavascriptInterface
    public void closeWindow() {
        if (webView == null) {
            return;
        }
        // post moves the work from the JavaScript bridge thread onto the view's UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.closeWindow();
                }
            }
        });
    }

    public void setCallBack(HelpViewNotifyInterface handler) {
        this.callBack = handler;
    }

    public interface HelpViewNotifyInterface {
        /**
         * 关闭页面
         */
        void closeWindow();
    }
}
