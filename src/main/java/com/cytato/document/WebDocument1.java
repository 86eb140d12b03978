/*
 * Drives a document page shown in a WebView. Commands from the class become JavaScript run through
 * evaluateJavascript, and the page reports back through a JS bridge object: its content height,
 * its scroll position and the name of its message function. Page jumps and scrolls that arrive
 * before the first height report after an open are only cached in lastGotoPageCmd and
 * lastScrollCmd. The first height report replays the jump, then the scroll, and only then stores
 * docHeight. Messages sent before the page names its message function are queued and flushed once
 * it does, and results go out to every registered DocumentEventListener.
 */
package com.cytato.document;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.listener.DocumentEventListener;
import com.cytato.model.Command;
import com.cytato.model.DocCommand;
import com.cytato.model.DocScrollCommand;
import com.cytato.model.DocSendCommand;
import com.cytato.model.GotoDocPageCommand;
import com.cytato.model.MouseEventCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WebDocument1 extends AbstractDocument {

    public static final String TAG = WebDocument.class.getSimpleName();
    private WcrWebView webView;
    /**
     * Name of the page's message function, set through setMsgCallback; while it is empty,
     * sendMessageToDoc queues commands instead of calling it.
     */
    private String functionName;
    /**
     * Messages waiting for functionName, kept in send order; null when nothing is queued.
     */
    private List<Command> cacheDocSendMsg;
    private DocCommand openCmd;
    /**
     * URL actually loaded, including any appended role parameter; the page load callbacks compare
     * against it so that only this document's page reports docOpened.
     */
    private String openUrl;

    // 缓存文档高度
    private int docHeight;

    // 缓存的最后跳页和滚动
    private GotoDocPageCommand lastGotoPageCmd;
    /**
     * Like lastGotoPageCmd, it keeps the latest command even after it has run, so reopening the
     * same docId replays it; both are cleared only by the replay in the height callback.
     */
    private DocScrollCommand lastScrollCmd;

    /**
     * Exposed to the page as WCRDocJSSDK. Android calls its annotated methods on a background
     * thread, so each one hands its work to runOnUiThread before touching fields or the WebView.
     */
    class DocJsCallbackListener {

        @JavascriptInterface
        public void sendDocContentHeight(String docId, String body) {
            // A malformed body is only printed and the report is dropped; optInt yields 0 when
            // pdf_height is missing, and a stored height of 0 keeps later jumps and scrolls
            // cached.
            try {
                JSONObject jsonObject = new JSONObject(body);
                int height = jsonObject.optInt("pdf_height");
                runOnUiThread(() -> onDocHeightReceived(height), 500);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void sendDocScrollTopResult(String docId, String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                // The page's scroll_top is passed to listeners as docScrollResult without being
                // stored.
                int scrollHeight = jsonObject.optInt("scroll_top");
                runOnUiThread(() -> notifyScrollTopResult(scrollHeight));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setMsgCallback(String scriptName) {
            runOnUiThread(() -> onMsgCallbackReady(scriptName));
        }

        private void onDocHeightReceived(int height) {
            // Only the first height report after openDoc, while docHeight is still 0, replays a
            // cached jump, and only if it targets the open document. The scroll is deferred to
            // afterGotoPage so that it follows the jump. docHeight stays 0 until then, so commands
            // arriving in the meantime are only cached.
            if (WebDocument1.this.docHeight == 0 && lastGotoPageCmd != null && lastGotoPageCmd.getDocId().equals(openCmd.getDocId())) {
                Log.i(WebDocument1.TAG, "课件缓存跳页: " + lastGotoPageCmd);
                gotoDocPageInner(WebDocument1.this.lastGotoPageCmd,()->{
                    this.afterGotoPage(height);
                });
                // Cleared right after the jump starts, so the next report does not replay it
                // again.
                WebDocument1.this.lastGotoPageCmd = null;
            } else {
                dealCacheScroll(height);
            }
        }

        private void afterGotoPage(int height) {
            this.dealCacheScroll(height);
        }

        /**
         * The cached scroll follows the same first-report rule and uses the newly reported height;
         * for example, rate 0.5 with height 3000 scrolls to 1500.
         */
        private void dealCacheScroll(int height) {
            if (WebDocument1.this.docHeight == 0 && lastScrollCmd != null && lastScrollCmd.getDocId().equals(openCmd.getDocId())) {
                Log.i(WebDocument1.TAG, "课件缓存滚动: " + lastScrollCmd);
                WebDocument1.this.scrollDocInner(height, WebDocument1.this.lastScrollCmd);
                WebDocument1.this.lastScrollCmd = null;
            }
            // Stored only after any replay, so the replay checks above still see 0; listeners are
            // told every new height.
            WebDocument1.this.docHeight = height;
            if (eventListeners != null) {
                for (DocumentEventListener eventListener : eventListeners) {
                    eventListener.docHeight(height);
                }
            }
        }

        private void notifyScrollTopResult(int scrollHeight) {
            if (eventListeners != null) {
                for (DocumentEventListener eventListener : eventListeners) {
                    eventListener.docScrollResult(scrollHeight);
                }
            }
        }

        private void onMsgCallbackReady(String scriptName) {
            functionName = scriptName;
            // web设置客户端角色
            String params = "{role: 'student'}";
            String script = String.format("setClientInfo(%s)", params);
            webView.evaluateJavascript(script, null);
            // functionName is already set, so each queued command is sent at once, in the order it
            // was cached, instead of being queued again; the list is then dropped.
            if (cacheDocSendMsg != null) {
                for (Command command : cacheDocSendMsg) {
                    sendMessageToDoc((DocSendCommand) command);
                }
                cacheDocSendMsg = null;
            }
        }

    }

    /**
     * docOpened success or failure is reported only while an open command exists and the loaded
     * URL matches openUrl exactly.
     */
    public WebDocument1(WcrWebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(new DocJsCallbackListener(), "WCRDocJSSDK");
        // 收集文档加载事件
        webView.addWebViewListener(new WcrWebView.SimpleListener() {
            @Override
            public void onPageError(String url, int errorCode, String description) {
                super.onPageError(url, errorCode, description);
                if (WebDocument1.this.openCmd == null) return;
                if (WebDocument1.this.eventListeners == null) return;
                if (!url.equals(openUrl)) return;
                for (DocumentEventListener eventListener : WebDocument1.this.eventListeners) {
                    eventListener.docOpened(WebDocument1.this.openCmd, false, description);
                }
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (WebDocument1.this.openCmd == null) return;
                if (WebDocument1.this.eventListeners == null) return;
                if (!url.equals(openUrl)) return;
                for (DocumentEventListener eventListener : WebDocument1.this.eventListeners) {
                    eventListener.docOpened(WebDocument1.this.openCmd, true, "");
                }
            }
        });
    }

    @Override
    public void gestureOnDoc(MouseEventCommand cmd) {
        super.gestureOnDoc(cmd);
        // Maps the gesture from the sender's w by h space onto the page. The page's content height
        // is taken as the full height, and the width is derived from the sender's aspect ratio.
        // For w 800, h 600 and content height 1200, the full width is 1600, so a click at (400,
        // 300) becomes mouse_click(800.0, 600.0).
        float widthHeightRate = cmd.getW() / cmd.getH();
        float webFullHeight = webView.getContentHeight();
        float fullWidth = widthHeightRate * webFullHeight;
        float fullHeight = webFullHeight;
        float docX = fullWidth * cmd.getX() / cmd.getW();
        float docY = fullHeight * cmd.getY() / cmd.getH();
        String script = String.format(Locale.CHINESE, "mouse_click(%s, %s)", docX, docY);
        // Listeners get docGesture with true whatever the script returns.
        webView.evaluateJavascript(script, (res) -> {
            notifyGesture(cmd, res);
        });
    }

    @Override
    public void gotoDocPage(GotoDocPageCommand cmd) {
        // Always remembered, so a later reopen of the same document can replay it; before the
        // first height report the jump is only cached.
        lastGotoPageCmd = cmd;
        if (docHeight == 0) return;
        gotoDocPageInner(cmd, null);

    }

    @Override
    public void openDoc(DocCommand cmd) {
        super.openDoc(cmd);
        openCmd = cmd;
        String docUrl = cmd.getDocUrl();
        // Courseware CDN URLs get role=student appended after an ampersand, so such a URL is
        // expected to already carry a query string.
        if (docUrl.contains("i.courseware.example")) {//判断是否为课件cdn
            docUrl = String.format("%s&role=student", docUrl);
        }
        // openUrl is set before loading so the page callbacks can match it; docHeight is reset so
        // the next height report replays the cached jump and scroll.
        openUrl = docUrl;
        webView.loadUrl(docUrl);
        docHeight = 0;
    }

    @Override
    public void removeDoc(String docId) {
        super.removeDoc(docId);
        // Loading an empty URL clears the page; every listener is told the removal succeeded
        // without waiting for that load.
        webView.loadUrl("");
        if (eventListeners != null) {
            for (DocumentEventListener eventListener : this.eventListeners) {
                eventListener.docRemoved(docId, true);
            }
        }
    }

    @Override
    public void scrollDoc(DocScrollCommand cmd) {
        // Works like gotoDocPage: until the first height is known, only lastScrollCmd is stored.
        lastScrollCmd = cmd;
        if (docHeight == 0) return;
        scrollDocInner(docHeight, cmd);
    }

    @Override
    public void sendMessageToDoc(DocSendCommand cmd) {
        super.sendMessageToDoc(cmd);
        // Until the page names its message function, commands are queued in order, and the queue
        // is created on first use.
        if (TextUtils.isEmpty(functionName)) {
            if (cacheDocSendMsg == null) {
                cacheDocSendMsg = new ArrayList<>();
            }
            cacheDocSendMsg.add(cmd);
            return;
        }
        // The content's toString is inserted as the call argument; functionName f with content
        // {"a":1} runs f({"a":1}).
        String script = String.format("%s(%s)", functionName, cmd.getContent().toString());
        webView.evaluateJavascript(script, (res) -> {
            notifyMessageSent(cmd, res);
        });
    }


    // ----------- 执行ajs代码段 ----------- //
    /**
     * 文档跳转
     *
     * @param cmd
     */
    private void gotoDocPageInner(GotoDocPageCommand cmd, Callback callback) {
        // The page index is passed one lower and the step index unchanged, so pageIndex 3 with
        // stepIndex 0 becomes gotoSlideStep(2, 0) or gotoSlide(2, 0).
        int pageIndex = cmd.getPageIndex();
        int stepIndex = cmd.getStepIndex();
        // 兼容 slideAPI 与 gotoSlide 两种页面接口
        String script = "" +
                "if (window.slideAPI){" +
                "  window.slideAPI.gotoSlideStep(%s, %s);" +
                "} else {" +
                "  window.enableGotoSlide = true;" +
                "   window.gotoSlide(%s, %s);" +
                "}";
        // Each branch has its own pair of placeholders, so the page and step values are given
        // twice, in order.
        script = String.format(Locale.ENGLISH, script, pageIndex - 1, stepIndex, pageIndex - 1, stepIndex);
        webView.evaluateJavascript(script, (res) -> {
            notifyGotoPage(cmd, callback, res);
        });
    }

    private void notifyScrolled(DocScrollCommand cmd, String res) {
        if (eventListeners != null) {
            for (DocumentEventListener eventListener : eventListeners) {
                eventListener.docScrolled(cmd, true);
            }
        }
    }

    /**
     * Listeners are told the jump succeeded, and then the optional callback is handed to
     * runOnUiThread; this is how the replayed scroll follows the replayed jump.
     */
    private void notifyGotoPage(GotoDocPageCommand cmd, Callback callback, String res) {
        if (eventListeners != null) {
            for (DocumentEventListener eventListener : eventListeners) {
                eventListener.docGotoPage(cmd, true);
            }
        }
        if (callback != null) {
            runOnUiThread(callback::call, 2000);
        }
    }

    /**
     * Continuation passed into gotoDocPageInner for work that must follow a page jump.
     */
    private interface Callback {
        void call();
    }

    /**
     * 文档滚动
     *
     * @param cmd
     */
    private void scrollDocInner(int docHeight, DocScrollCommand cmd) {
        // The offset is a fraction of the height passed in rather than the field, so the replay
        // can use the freshly reported height before docHeight is stored; rate 0.25 with height
        // 4000 gives scrollTo(1000.0).
        double offset = cmd.getRate() * docHeight;
        String script = String.format(Locale.ENGLISH,
                "window.slideAPI.scrollTo(%s)", offset);

        webView.evaluateJavascript(script, (res) -> {
            notifyScrolled(cmd, res);
        });
    }

    private void  notifyGesture(MouseEventCommand cmd, String res) {
        if (eventListeners != null) {
            for (DocumentEventListener eventListener : eventListeners) {
                eventListener.docGesture(cmd, true);
            }
        }
    }

    private void notifyMessageSent(DocSendCommand cmd, String res) {
        if (eventListeners != null) {
            for (DocumentEventListener eventListener : eventListeners) {
                eventListener.docMessageSend(cmd);
            }
        }
    }

    private void scrollDocInner(double offset) {
        String script = String.format(Locale.ENGLISH,
                "window.slideAPI.scrollTo(%s)", offset);
        webView.evaluateJavascript(script, (res) -> {
            Log.i(TAG, "scrollDocInner: with offset: " + offset);
        });
    }

    @Override
    public int getDocumentType() {
        // Reported as the PPT document type.
        return DOC_PPT;
    }
}
