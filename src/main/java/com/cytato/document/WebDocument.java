/*
 * Drives a slide document shown in a WebView by loading its URL and running JavaScript against the
 * page's slideAPI object or its global fallbacks to scroll, change page, replay clicks and read
 * page state, then reports each result to the registered listeners. Script calls from the page
 * arrive through DocJsCallbackListener, which reports content height, scroll offsets, page-step
 * changes and outgoing messages, mostly as JSON meant for the listeners' channel. openCmd gates
 * most work and supplies the doc ID. A docHeight of zero holds scroll commands in lastScrollCmd
 * until the page reports a height. Messages to the page wait in cacheDocSendMsg until the page
 * registers a callback function name.
 */
package com.cytato.document;

import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;

import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.commonutils.display.DisplayUtils;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.listener.DocumentEventListener;
import com.cytato.model.Command;
import com.cytato.model.DocCommand;
import com.cytato.model.DocControlMsg;
import com.cytato.model.DocMessage;
import com.cytato.model.DocScrollCommand;
import com.cytato.model.DocSendCommand;
import com.cytato.model.GotoDocPageCommand;
import com.cytato.model.MouseEventCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WebDocument extends AbstractDocument {
    public static final String TAG = WebDocument.class.getSimpleName();
    /**
     * Latest scroll command, kept while no height is known and replayed, then cleared, once a new
     * height arrives for the same doc ID.
     */
    private DocScrollCommand lastScrollCmd;
    private WcrWebView webView;
    /**
     * Null means no document is open; touch handling and the page-load callbacks do nothing until
     * openDoc sets it.
     */
    private DocCommand openCmd;
    /**
     * Page-reported height from pdf_height, in pixels; zero means not yet reported and is reset on
     * every openDoc.
     */
    private int docHeight;
    private JSONObject info;
    /**
     * Set by handleMsgCallback; while it is empty, sendMessageToDoc queues commands instead of
     * running script.
     */
    private String functionName;
    private List<Command> cacheDocSendMsg;
    /**
     * A press held longer than this many milliseconds is not sent as a click.
     */
    private final static int MAX_CLICK_DURATION = 200;
    private long startClickTime;

    public WebDocument(WcrWebView webView) {
        this.webView = webView;
        // Page script can call the @JavascriptInterface methods of DocJsCallbackListener through
        // the object named WCRDocJSSDK.
        webView.addJavascriptInterface(new DocJsCallbackListener(), "WCRDocJSSDK");
        webView.addWebViewListener(new WcrWebView.SimpleListener() {
            @Override
            public void onPageError(String url, int errorCode, String description) {
                super.onPageError(url, errorCode, description);
                if (openCmd == null) return;
                // Matches by substring because the loaded URL can carry more than the command URL,
                // such as the role parameter appended in openDoc.
                if (eventListeners != null && url.contains(openCmd.getDocUrl())) {
                    for (DocumentEventListener listener : eventListeners) {
                        listener.docOpened(openCmd, false, description);
                    }
                }
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (openCmd == null) return;
                if (eventListeners != null && url.contains(openCmd.getDocUrl())) {
                    for (DocumentEventListener listener : eventListeners) {
                        listener.docOpened(openCmd, true, "");
                    }
                }
            }
        });
        webView.addTouchCallback(event -> handleTouch(webView, event));
    }

    private void notifyGesture(MouseEventCommand command, String jsResult) {
        if (eventListeners != null) {
            for (DocumentEventListener listener : eventListeners) {
                listener.docGesture(command, true);
            }
        }
    }

    private void notifyGotoPage(GotoDocPageCommand command, String jsResult) {
        if (eventListeners != null) {
            for (DocumentEventListener listener : eventListeners) {
                listener.docGotoPage(command, true);
            }
        }
    }

    /**
     * Only the down time is recorded: down at 1000 ms and up at 1150 ms gives 150, which is within
     * 200, so a mouseEvent message goes to listeners; up at 1250 ms gives 250 and nothing is sent.
     */
    private void handleTouch(WcrWebView webView, MotionEvent event) {
        if (openCmd == null) return;
        // 无权限
        if (!webView.isCanTouchWeb()) return;
        if (openCmd.getDocType() != getDocumentType()) return;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startClickTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if ((System.currentTimeMillis() - startClickTime) <= MAX_CLICK_DURATION) {
                    MouseEventCommand command = new MouseEventCommand();
                    command.setDocId(openCmd.getDocId());
                    command.setCmd("mouseEvent");
                    if (info != null) {
                        command.setName(info.optString("userName"));
                        command.setUid(info.optString("userId"));
                    }
                    // Uses the page-reported height when known, otherwise the WebView content
                    // height passed through dpToPixel.
                    command.setH(docHeight != 0 ? docHeight : (int) DisplayUtils.dpToPixel(webView.getContentHeight()));
                    command.setW(webView.getWidth());
                    command.setX(event.getX());
                    command.setY(event.getY());
                    DocMessage<MouseEventCommand> message = new DocMessage<>();
                    message.setCommand(command);
                    message.setNosevercache("1");
                    if (eventListeners != null) {
                        for (DocumentEventListener listener : eventListeners) {
                            listener.docSendMessageByChannel(JSONUtils.getString(message), null);
                        }
                    }
                }
                break;
        }

    }

    private void notifyScrolled(DocScrollCommand command, String jsResult) {
        if (eventListeners != null) {
            for (DocumentEventListener listener : eventListeners) {
                listener.docScrolled(command, true);
            }
        }
    }

    private void notifyMessageSent(DocSendCommand command, String jsResult) {
        if (eventListeners != null) {
            for (DocumentEventListener listener : eventListeners) {
                listener.docMessageSend(command);
            }
        }
    }

    /**
     * Scrolls to height times rate: height 2000 and rate 0.25 gives scrollTo(500.0); listeners
     * hear of it once the script returns.
     */
    private void scrollDocInner(int height, DocScrollCommand command) {
        double rate = command.getRate();
        String jsScript = String.format(Locale.ENGLISH, "window.slideAPI.scrollTo(%s)", height * rate);
        webView.evaluateJavascript(jsScript, s -> notifyScrolled(command, s));
    }

    /**
     * Scrolls to an absolute offset and only logs when the script returns, without notifying
     * listeners.
     */
    private void scrollDocInner(double offset) {
        String jsScript = String.format(Locale.ENGLISH, "window.slideAPI.scrollTo(%s)", offset);
        webView.evaluateJavascript(jsScript, s -> Log.i(TAG, "scrollDocInner: with offset: " + offset));
    }

    @Override
    public int getDocumentType() {
        return DOC_PPT;
    }

    @Override
    public void gestureOnDoc(MouseEventCommand command) {
        super.gestureOnDoc(command);
        // Maps sender coordinates onto this view's content height: W 1200, H 600, X 300, Y 150 and
        // content height 900 give widthRate 2, dstX 2*900*300/1200 = 450 and dstY 900*150/600 =
        // 225.
        float widthRate = command.getW() / command.getH();
        float webViewHeight = webView.getContentHeight();
        float dstX = widthRate * webViewHeight * command.getX() / command.getW();
        float dstY = webViewHeight * command.getY() / command.getH();
        String jsScript = String.format(Locale.CHINESE, "mouse_click(%s, %s)", dstX, dstY);
        webView.evaluateJavascript(jsScript, s -> notifyGesture(command, s));
    }

    @Override
    public void getCurrentPage(PageCurrentCallback callback) {
        // The result comes back JSON-quoted, such as "3_1", so quotes are stripped and the text is
        // split into page 3 and step 1; the page is passed on as the script returned it, with no 1
        // added as in getPageInfo.
        webView.evaluateJavascript("window.slideAPI ? slideAPI.currentIndex + \"_\" + slideAPI.currentSlideStep() : currentSlideIndex + \"_\" + currentSlideStep",
                value -> {
                    // An undefined result shows up as null, and the callback is then never called.
                    if (value.contains("null")) return;
                    String newValue = value.replaceAll("[\"]+", "");
                    int page = Integer.parseInt(newValue.split("_")[0]);
                    int step = Integer.parseInt(newValue.split("_")[1]);
                    MainThreadExecutor.getInstance().execute(() -> callback.callback(page, step));
                });
    }

    @Override
    public void getDocPageCount(PageCountCallback callback) {
        try {
            // The try covers only the evaluateJavascript call; parsing happens later inside the
            // callback on the main thread.
            webView.evaluateJavascript("window.slideAPI ? window.slideAPI.slidesCount() : window.slidesCount", value -> MainThreadExecutor.getInstance().execute(() -> {
                if (value.contains("null")) return;
                callback.callback(Integer.parseInt(value));
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPageInfo(PageInfoCallback callback) {
        // A result of "12_4" gives pageCount 12 and page 5, since the script's index is zero-based
        // and the callback gets a one-based page.
        webView.evaluateJavascript("window.slideAPI ? slideAPI.slidesCount() + \"_\" + slideAPI.currentIndex : slidesCount + \"_\" + currentSlideIndex", value -> {
            if (value.contains("null")) return;
            String newValue = value.replaceAll("[\"]+", "");
            int pageCount = Integer.parseInt(newValue.split("_")[0]);
            int page = Integer.parseInt(newValue.split("_")[1]) + 1;
            MainThreadExecutor.getInstance().execute(() -> callback.callback(pageCount, page));
        });
    }

    @Override
    public void gotoDocPage(GotoDocPageCommand command) {
        int page = command.getPageIndex();
        int step = command.getStepIndex();
        // The command's page is one-based and the script's is zero-based: pageIndex 3 with step 2
        // calls gotoSlideStep(2, 2); the fallback sets enableGotoSlide before calling gotoSlide.
        String jsScript = String.format(Locale.ENGLISH, "if (window.slideAPI){  window.slideAPI.gotoSlideStep(%s, %s);} else {  window.enableGotoSlide = true;   window.gotoSlide(%s, %s);}", page - 1, step, page - 1, step);
        webView.evaluateJavascript(jsScript, s -> notifyGotoPage(command, s));
    }

    @Override
    public void openDoc(DocCommand command) {
        // Reopening the same doc ID returns at once, so the page is not reloaded and its height is
        // kept.
        if (openCmd != null && openCmd.getDocId().equals(command.getDocId())) {
            return;
        }
        this.openCmd = command;
        super.openDoc(command);
        String src = command.getDocUrl();
        // URLs containing this host get the student role appended as an extra query parameter.
        if (command.getDocUrl().contains("i.cytato.com")) {
            src = command.getDocUrl() + "&role=student";
        }
        webView.loadUrl(src);
        // Cleared so scroll commands for the new page wait for its first height report.
        docHeight = 0;
    }

    @Override
    public void penetrateMessage(DocControlMsg command) {
        super.penetrateMessage(command);
        // JSONObject.quote turns the command into a JavaScript string literal, escaping quotes; a
        // null command becomes the text "null".
        String jsScript = String.format("window.pageStepChanged(%s)", JSONObject.quote(String.valueOf(command.getJsCmd())));
        webView.evaluateJavascript(jsScript, null);
    }

    @Override
    public void removeDoc(String docID) {
        super.removeDoc(docID);
        // Also clears when nothing is open; the page is blanked and listeners get docRemoved with
        // success true.
        if (openCmd == null || openCmd.getDocId().equals(docID)) {
            webView.loadUrl("");
            openCmd = null;
            if (eventListeners != null) {
                for (DocumentEventListener listener : eventListeners) {
                    listener.docRemoved(docID, true);
                }
            }
        }
    }

    @Override
    public void scrollDoc(DocScrollCommand command) {
        // Stored before the height check so the newest command is the one replayed by
        // updateDocHeight.
        this.lastScrollCmd = command;
        // 如果webview还没有加载完成,先缓存
        if (docHeight == 0) return;
        scrollDocInner(docHeight, command);
    }

    @Override
    public void sendMessageToDoc(DocSendCommand command) {
        super.sendMessageToDoc(command);
        // Commands queue in arrival order until the page calls setMsgCallback, which flushes them.
        if (TextUtils.isEmpty(functionName)) {
            if (cacheDocSendMsg == null) {
                cacheDocSendMsg = new ArrayList<>();
            }
            cacheDocSendMsg.add(command);
        } else {
            String content = command.getContent().toString();
            // Content goes in unquoted as the function argument: content {"a":1} with name onMsg
            // runs onMsg({"a":1}).
            String jsScript = String.format("%s(%s)", functionName, content);
            webView.evaluateJavascript(jsScript, s -> notifyMessageSent(command, s));
        }
    }

    public void setExternalInfo(JSONObject info) {
        this.info = info;
    }

    class DocJsCallbackListener {

        @JavascriptInterface
        public void notifyJsStatusCmd(int curPage, int curStep, String jsCmd) {
            // Page-step changes are forwarded only while touching the page is allowed.
            if (webView.isCanTouchWeb()) {
                runOnUiThread(() -> sendPenetrateMessage(curPage, curStep, jsCmd));
            }
        }

        @JavascriptInterface
        public void sendDocContentHeight(String docID, String params) {
            try {
                JSONObject object = new JSONObject(params);
                int height = object.optInt("pdf_height");
                // A missing pdf_height yields 0 from optInt, which keeps docHeight at zero and
                // scrolls held; the update is handed to runOnUiThread with a delay argument of
                // 500.
                runOnUiThread(() -> updateDocHeight(height), 500);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void sendDocScrollTopResult(String docID, String params) {
            try {
                JSONObject object = new JSONObject(params);
                int offset = object.optInt("scroll_top");
                runOnUiThread(() -> notifyScrollResult(offset));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void sendMessage(String msg, String body) {
            // msg is placed inside quotes while body is inserted as raw JSON: msg hi with body
            // {"x":1} gives content {"msg":"hi","body":{"x":1}}.
            String message = String.format("{\"version\":\"1.0\",\"command\":{\"docID\":\"%s\",\"needAck\":0,\"cmd\":\"docSendMessage\",\"content\":{\"msg\":\"%s\",\"body\":%s}},\"api\":\"onlineDoc\"}", openCmd.getDocId(), msg, body);
            runOnUiThread(() -> sendChannelMessage(message));
        }

        @JavascriptInterface
        public void sendMessageWithTarget(String msg, String body, String target) {
            // Same envelope as sendMessage, with target passed to each listener beside it.
            String message = String.format("{\"version\":\"1.0\",\"command\":{\"docID\":\"%s\",\"needAck\":0,\"cmd\":\"docSendMessage\",\"content\":{\"msg\":\"%s\",\"body\":%s}},\"api\":\"onlineDoc\"}", openCmd.getDocId(), msg, body);
            runOnUiThread(() -> sendChannelMessageWithTarget(message, target));
        }

        @JavascriptInterface
        public void setMsgCallback(String functionName) {
            runOnUiThread(() -> handleMsgCallback(functionName));
        }

        /**
         * Wraps the page's step change as a jspenetrate message with role student and the actor
         * taken from userId in info.
         */
        private void sendPenetrateMessage(int curPage, int curStep, String jsCmd) {
            DocMessage<DocControlMsg> message = new DocMessage<>();
            message.setApi("jspenetrate");
            if (info != null) {
                message.setActorId(info.optString("userId"));
            }
            DocControlMsg command = new DocControlMsg();
            command.setCurPage(curPage);
            command.setCurStep(curStep);
            command.setJsCmd(jsCmd);
            command.setDocId(openCmd.getDocId());
            command.setRole("student");
            message.setCommand(command);
            for (DocumentEventListener listener : eventListeners) {
                listener.docSendMessageByChannel(JSONUtils.getString(message), null);
            }
        }

        /**
         * The held scroll is replayed with the new height before docHeight is updated, and only
         * when the height changed; listeners get docHeight even when it is unchanged.
         */
        private void updateDocHeight(int height) {
            if (docHeight != height) {
                if (lastScrollCmd != null && lastScrollCmd.getDocId().equals(openCmd.getDocId())) {
                    Log.i(TAG, "课件缓存滚动: " + lastScrollCmd.getDocId());
                    scrollDocInner(height, lastScrollCmd);
                    lastScrollCmd = null;
                }
            }
            docHeight = height;
            if (eventListeners != null) {
                for (DocumentEventListener listener : eventListeners) {
                    listener.docHeight(docHeight);
                }
            }
        }

        private void notifyScrollResult(int offset) {
            if (eventListeners != null) {
                for (DocumentEventListener listener : eventListeners) {
                    listener.docScrollResult(offset);
                }
            }
        }

        private void sendChannelMessage(String body) {
            for (DocumentEventListener listener : eventListeners) {
                listener.docSendMessageByChannel(body, null);
            }
        }

        private void sendChannelMessageWithTarget(String body, String target) {
            for (DocumentEventListener listener : eventListeners) {
                listener.docSendMessageByChannel(body, target);
            }
        }

        /**
         * Sets functionName first so the flushed commands run as script rather than being queued
         * again. Sends the client info to the page, either info with role and docId added or a
         * default role literal, then empties the queue.
         */
        private void handleMsgCallback(String functionName) {
            WebDocument.this.functionName = functionName;
            String role = "{role: 'student'}";
            if (info != null) {
                try {
                    // Writes into the shared info object, so later uses of info also see role and
                    // docId.
                    info.put("role", "student");
                    info.put("docId", openCmd.getDocId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                role = info.toString();
            }
            String jsScript = String.format("setClientInfo(%s)", role);
            webView.evaluateJavascript(jsScript, null);
            if (cacheDocSendMsg != null) {
                for (Command command : cacheDocSendMsg) {
                    WebDocument.this.sendMessageToDoc((DocSendCommand) command);
                }
                cacheDocSendMsg = null;
            }
        }
    }

    /**
     * Polls the page every 1000 ms and reports each change of page or step as docAutoGotoPage with
     * a one-based page; lastPage and lastStep start at 0, so a first reading of page 0 step 0
     * reports nothing.
     */
    private class PageTask implements Runnable {
        private int lastPage;
        private int lastStep;

        @Override
        public void run() {
            webView.evaluateJavascript("currentSlideIndex + \"_\" + currentSlideStep", value -> {
                if (value.contains("null")) return;
                MainThreadExecutor.getInstance().execute(() -> {
                    String newValue = value.replaceAll("[\"]+", "");
                    int page = Integer.parseInt(newValue.split("_")[0]);
                    int step = Integer.parseInt(newValue.split("_")[1]);
                    if (page != lastPage || step != lastStep) {
                        GotoDocPageCommand command = new GotoDocPageCommand();
                        command.setDocId(openCmd.getDocId());
                        command.setPageIndex(page + 1);
                        command.setStepIndex(step);
                        for (DocumentEventListener listener : eventListeners) {
                            listener.docAutoGotoPage(command);
                        }
                        lastPage = page;
                        lastStep = step;
                    }
                });
                // Rescheduled only after a non-null result, since the early return above skips it,
                // so polling stops once the page result contains null.
                MainThreadExecutor.getInstance().executeDelay(PageTask.this, 1000);
            });
        }
    }
}
