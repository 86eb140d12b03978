/*
 * Bridges chat-page JavaScript to native callbacks: the constructor registers this object under
 * "chatobj", so page scripts call its @JavascriptInterface methods by name. Each bridge method
 * returns at once if the inherited webView is null, otherwise posts a runnable onto that view
 * which, when it runs, forwards the arguments to the current ChatPageNotifyInterface. An event
 * that runs while no callback is set is dropped, so setCallBack should come before the page starts
 * sending.
 */
package com.cytato.chat.listener;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cytato.commonutils.webview.JsBaseListener;

public class ChatPageJsListener extends JsBaseListener {

    /**
     * Read inside each runnable, not at JavaScript call time, so a callback set or cleared in
     * between is the one the event sees.
     */
    private  ChatPageNotifyInterface callBack;

    public ChatPageJsListener(WebView webView) {
        super(webView);
        // "chatobj" and the bridge method names are the contract with the page scripts; renaming
        // either on one side only makes those calls fail in the page.
        webView.addJavascriptInterface(this, "chatobj");
    }

    @JavascriptInterface
    public void addDanmuMessage( final int isTeacher, final int isSelf, final String message) {
        if (webView == null) {
            return;
        }
        // The WebView invokes bridge methods on a background thread; posting to the view runs the
        // forwarding on the UI thread, where the callback may touch views.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( callBack != null){

                    callBack.addDanmuMessage(isTeacher, isSelf, message);
                }
            }
        }, 1);
    }

    /**
     * The page calls chatloginResponse, which arrives at the callback as loginStateChanged.
     */
    @JavascriptInterface
    public void chatloginResponse(final int state) {
        if (webView == null) {
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( callBack != null){
                    callBack.loginStateChanged(state);
                }

            }
        }, 1);
    }

    @JavascriptInterface
    public void onClickPicture( final String picurl) {
        if (webView == null) {
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( callBack != null){
                    callBack.onClickPicture(picurl);
                }
            }
        }, 1);
    }



    @JavascriptInterface
    public void onDoubleclickpic( final String url, final String filename, final int width, final int heigh) {
        if (webView == null) {
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( callBack != null){
                    callBack.onDoubleclickpic(url, filename, width, heigh);
                }
            }
        }, 1);
    }



    @JavascriptInterface
    public void onReSendPic( final String filename, final int width, final int heigh) {
        if (webView == null) {
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( callBack != null){
                    callBack.onReSendPic(filename, width, heigh);
                }
            }
        }, 1);
    }

    /**
     * Spelled onReciveMessage on the page side and forwarded as onReceiveMessage; onReciveNotice
     * below likewise becomes noticeNotify.
     */
    @JavascriptInterface
    public void onReciveMessage( final String message) {
        if (webView == null) {
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( callBack != null){
                    callBack.onReceiveMessage(message);
                }
            }
        }, 1);
    }

    @JavascriptInterface
    public void onReciveNotice(final String msg) {
        if (webView == null) {
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( callBack != null){
                    callBack.noticeNotify(msg);
                }
            }
        }, 1);
    }

    @JavascriptInterface
    public void onSelfUnspeakNotify(final String unspeak) {
        if (webView == null) {
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( callBack == null){
                    return;
                }

                // Exact, case-sensitive match: "enable" gives true, while "Enable", any other text
                // or null gives false.
                if(  "enable".equals(unspeak)){
                    callBack.unspeakState(true);
                }else{
                    callBack.unspeakState(false);
                }


            }
        }, 1);
    }

    /**
     * The JSON text is passed on as received, with no parsing here.
     */
    @JavascriptInterface
    public void receiveDanmuMessageList( final String messageListJson) {
        if (webView == null) {
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( callBack != null){
                    callBack.addDanmuMessageList(messageListJson);
                }

            }
        }, 1);
    }

    public void setCallBack(ChatPageNotifyInterface callBack) {
        this.callBack = callBack;
    }
}
