/*
 * Extends WebView to queue script evaluations while a page loads, pass WebView and Chrome client
 * events on to registered Listener objects, and reload main-frame 500 or 502 failures from a
 * particular host under a rewritten URL. loadUrl(String) starts each load with a fresh script
 * queue and a retry budget of three. evaluateJavascript adds to that queue while it exists, and
 * onPageFinished replays it and sets it to null so later calls run at once. Page script reaches
 * the app through the jsObj bridge, whose calls are posted to the UI thread. Touch and scroll
 * overrides let callers block touches, scrolling or overscroll and share gestures with the parent
 * view.
 */
package com.cytato.commonutils.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WcrWebView extends WebView {

    public interface JsBridgeListener {
        void onChangeTitle(String title);

        void onClickFinish();
    }

    private JsBridgeListener mJsBridgeListener;

    /**
     * Replaces any earlier bridge listener; passing null makes both bridge calls do nothing.
     */
    public void setJsBridgeLisener(JsBridgeListener listener) {
        mJsBridgeListener = listener;
    }

    /**
     * Registered as jsObj in init. Its methods are called on a WebView background thread, so each
     * one posts its work to the view's UI thread before touching the listener.
     */
    public class JsObject {
        @JavascriptInterface
        public void changeTitle(String title) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the runnable runs, not when the script made the
                    // call, so a listener set or cleared in between takes effect.
                    if (null != mJsBridgeListener)
                        mJsBridgeListener.onChangeTitle(title);
                }
            });
        }

        @JavascriptInterface
        public void finish() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != mJsBridgeListener)
                        mJsBridgeListener.onClickFinish();
                }
            });
        }
    }

    private static final int DEFAULT_RETRY_COUNT = 3;
    /**
     * A touch lifted less than this many milliseconds after it went down counts as a click in
     * onTouchEvent.
     */
    private static final int MAX_CLICK_DURATION = 200;
    public static final String TAG = WcrWebView.class.getSimpleName();
    public static final int SERVER_ERROR_500 = 500;
    public static final int SERVER_ERROR_502 = 502;
    /**
     * Non-null while a page is loading. init and loadUrl create it, onPageFinished drains it and
     * sets it to null, and evaluateJavascript queues into it whenever it exists.
     */
    private List<JavaScriptMessage> cachedJsMsg;
    /**
     * Retries left for the current load; loadUrl restores it to 3, and each rewritten retry lowers
     * it by one.
     */
    private int retryCount = DEFAULT_RETRY_COUNT;
    /**
     * When false, scrollTo pins the view at 0,0 and overScrollBy returns false without calling the
     * WebView.
     */
    private boolean canScroll = true;
    /**
     * When false, touch events are consumed without reaching WebView's own handling.
     */
    private boolean canTouchWeb = true;
    /**
     * Set through enableMoveEvent. When true, move events are swallowed and the parent is allowed
     * to intercept them.
     */
    private boolean disableScroll;
    /**
     * Time of the last down event, read on up to measure how long the touch lasted.
     */
    private long startClickTime;
    /**
     * Created on the first add and cleared and nulled by destroy, so every dispatch checks it for
     * null.
     */
    private List<Listener> listeners;
    private List<TouchCallback> touchCallbacks;

    // 提供一个默认实现的子类
    public static class SimpleListener implements Listener {
        @Override
        public void onPageStarted(String url) {
        }

        @Override
        public void onPageFinished(String url) {
        }

        @Override
        public void onExternalPageRequest(String url) {
        }

        @Override
        public void onPageError(String failingUrl, int errorCode, String description) {
        }

        @Override
        public void onProgressChanged(String url, int progress) {
        }

        @Override
        public void onRetry(String failingUrl, String retryUrl, int errorCode) {
        }
    }

    public interface Listener {
        void onPageStarted(String url);

        void onPageFinished(String url);

        /**
         * Called before a requested page is loaded in this view.
         *
         * @param url the requested URL
         */
        void onExternalPageRequest(String url);

        void onPageError(String failingUrl, int errorCode, String description);

        void onProgressChanged(String url, int progress);

        /**
         * Reported after a retry is counted. retryUrl is empty when no token matched and nothing
         * was reloaded.
         */
        void onRetry(String failingUrl, String retryUrl, int errorCode);
    }

    public WcrWebView(Context context) {
        super(context);
        init(context);
    }

    public WcrWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WcrWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Invokes a settings method reflectively with {@code true}.
     *
     * @param settings the settings to update, ignored if null
     */
    public static void setJE(WebSettings settings) {
        if (settings == null) {
            return;
        }
        Class c = settings.getClass();
        try {

            // Looks up a one-boolean method by a name kept Base64-encoded and calls it with true.
            // getDeclaredMethod searches only the settings object's own runtime class, not its
            // superclasses, and any lookup or call failure is printed and ignored.
            Method method = c.getDeclaredMethod( new String(Base64.decode("c2V0SmF2YVNjcmlwdEVuYWJsZWQ=",Base64.NO_WRAP)) , boolean.class);

            method.invoke(settings, true);
        } catch (NoSuchMethodException e) {

            e.printStackTrace();
        } catch (InvocationTargetException e) {

            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void addTouchCallback(TouchCallback callback) {
        // Callbacks are not deduplicated, so one added twice fires twice per event.
        if (touchCallbacks == null) {
            touchCallbacks = new ArrayList<>();
        }
        touchCallbacks.add(callback);
    }

    public void addWebViewListener(Listener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Listeners are deduplicated by equals, so adding one that is already present has no
        // effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void destroy() {
        // Detaches from the parent first. If there is no parent or it is not a ViewGroup, the
        // exception is swallowed and teardown continues.
        try {
            ((ViewGroup) getParent()).removeView(this);
            removeAllViews();
        } catch (Exception ignored) {
        }
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        if (touchCallbacks != null) {
            touchCallbacks.clear();
            touchCallbacks = null;
        }
        // With the queue null, any later evaluateJavascript call is passed straight to the WebView
        // instead of being queued.
        cachedJsMsg = null;
        super.destroy();
    }

    /**
     * 禁用长按事件以及无障碍震动
     */
    public void disableLongClickable() {
        // The listener returns true, so every long press is consumed before WebView's own
        // long-press handling starts.
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        setLongClickable(false);
        setHapticFeedbackEnabled(false);
    }

    public void enableMoveEvent(boolean enable) {
        // Stored inverted: enable false sets disableScroll, which onTouchEvent checks on each
        // move.
        disableScroll = !enable;
    }

    @Override
    public void evaluateJavascript(final String script, @Nullable final ValueCallback<String> resultCallback) {
        // A non-null queue means the page has not finished loading. The script and its callback
        // are stored and run in order by onPageFinished, so the callback fires only then.
        if (cachedJsMsg != null) {//代表 html正在加载中
            JavaScriptMessage msg = new JavaScriptMessage(script, resultCallback);
            cachedJsMsg.add(msg);
        } else {
            super.evaluateJavascript(script, resultCallback);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void init(Context context) {
        // The queue exists before any load, so scripts evaluated right after construction wait for
        // the first page to finish.
        cachedJsMsg = new ArrayList<>();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSaveEnabled(true);
        WebSettings webSettings = getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        setJE(webSettings);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        setBackgroundResource(android.R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Both clients are field initializers, which run before the constructor body calls init,
        // so they are already built here.
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
        // Exposes JsObject to page script under the name jsObj; only its two annotated methods are
        // callable.
        addJavascriptInterface(new JsObject(), "jsObj");
    }

    public boolean isCanTouchWeb() {
        return canTouchWeb;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // The fresh queue makes scripts evaluated from now on wait for this load's onPageFinished.
        // Anything still queued from an unfinished earlier load is dropped, and the retry budget
        // returns to 3.
        cachedJsMsg = new ArrayList<>();
        retryCount = DEFAULT_RETRY_COUNT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch callback sees every event first, even when canTouchWeb is false or moves are
        // disabled.
        if (touchCallbacks != null) {
            for (TouchCallback callback : touchCallbacks) {
                callback.callback(event);
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // When this is the first and only pointer, the parent is asked not to intercept,
                // so a containing scroller does not take the gesture from the page.
                if (event.getPointerId(event.getActionIndex()) == 0 && event.getPointerCount() == 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                startClickTime = System.currentTimeMillis();
                // When canTouchWeb is false, the or short-circuits, so true is returned and
                // WebView never sees the event.
                return !canTouchWeb || super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                long clickDuration = System.currentTimeMillis() - startClickTime;
                // Example: a down at t and an up at t+150 ms is under 200, so performClick fires
                // if the view is clickable; an up at t+250 ms does not. Either way, the up event
                // still reaches WebView below.
                if (clickDuration < MAX_CLICK_DURATION && isClickable()) {
                    //click event has occurred
                    performClick();
                }
                return !canTouchWeb || super.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                // Two or more pointers, or disabled moves, hand interception back to the parent,
                // so a pinch or an outer scroll can take over.
                if (event.getPointerCount() >= 2 || disableScroll) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (disableScroll) {
                    // Disabled moves are consumed here and never reach WebView, so the page does
                    // not scroll.
                    return true;
                }
                return !canTouchWeb || super.onTouchEvent(event);
            default:
                return !canTouchWeb || super.onTouchEvent(event);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // When canScroll is false, the super call is skipped and false is returned, so WebView's
        // over-scroll handling never runs.
        return canScroll && super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void removeTouchCallback(TouchCallback callback) {
        if (touchCallbacks == null) {
            return;
        }
        // Removes one occurrence, so a callback added twice stays registered once.
        touchCallbacks.remove(callback);
    }

    public void removeWebViewListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        if (canScroll) {
            super.scrollTo(x, y);
        } else {
            // With scrolling off, any scroll request becomes a scroll to the origin, which keeps
            // the content at its top-left.
            super.scrollTo(0, 0);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanTouchWeb(boolean canTouchWeb) {
        this.canTouchWeb = canTouchWeb;
    }

    /**
     * Kept as a field and installed by init; it reports page events to listeners and performs the
     * host-specific retry.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e(TAG, "onReceivedError: " + error.toString());
            if (listeners != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (Listener listener : listeners) {
                        // On API 23 and above, the code and description come from the
                        // WebResourceError. Otherwise the code is reported as -1 and the
                        // description is the error's toString.
                        listener.onPageError(request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
                    }
                } else {
                    for (Listener listener : listeners) {
                        listener.onPageError(request.getUrl().toString(), -1, error.toString());
                    }
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only reported here below API 23; newer versions go through the WebResourceError overload.
            if (listeners != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                for (Listener listener : listeners) {
                    listener.onPageError(failingUrl, errorCode, description);
                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int nStatusCode = errorResponse.getStatusCode();// 200/404/500
            Uri requestUrl = request.getUrl();
            String failedUrl = requestUrl.toString();
            Log.e(TAG, "onReceivedHttpError: [" + nStatusCode + "] url[" + failedUrl + "]");
            // Only main-frame responses count, and only while retries remain; other HTTP errors
            // are just logged.
            if (retryCount > 0 && request.isForMainFrame()) {
                // Retries happen only for 500 or 502 from URLs with the host substring that do not
                // already carry a prefixed token, so a rewritten URL is never rewritten again.
                if ((SERVER_ERROR_500 == nStatusCode
                        || SERVER_ERROR_502 == nStatusCode)
                        && !TextUtils.isEmpty(failedUrl)
                        && failedUrl.contains("cytato.com")
                        && !failedUrl.contains("aly-client")
                        && !failedUrl.contains("aly-xclient")
                        && !failedUrl.contains("aly-nclient")) {//需要进行替换
                    // A failing favicon request here is ignored and uses no retry.
                    if (failedUrl.contains("favicon.ico")) {
                        return;
                    }
                    // The remaining count is taken before reloading because view.loadUrl goes
                    // through the override, which resets retryCount to 3. Assigning remaining
                    // afterwards overwrites that reset; for example, the first retry reads 3,
                    // reloads, and leaves 2.
                    int remaining = retryCount - 1;
                    String retryUrl = "";
                    // xclient and nclient are tested before client, which is a substring of both.
                    // replace rewrites every occurrence of the matched token.
                    if (failedUrl.contains("xclient")) {
                        String newUrl = failedUrl.replace("xclient", "aly-xclient");
                        retryUrl = newUrl;
                        //重新load一次
                        view.loadUrl(newUrl);
                    } else if (failedUrl.contains("nclient")) {
                        String newUrl = failedUrl.replace("nclient", "aly-nclient");
                        retryUrl = newUrl;
                        //重新load一次
                        view.loadUrl(newUrl);
                    } else if (failedUrl.contains("client")) {
                        String newUrl = failedUrl.replace("client", "aly-client");
                        retryUrl = newUrl;
                        //重新load一次
                        view.loadUrl(newUrl);
                    }
                    // The count drops and listeners get onRetry even when no token matched; in
                    // that case retryUrl stays empty and nothing was reloaded.
                    retryCount = remaining;
                    if (listeners != null) {
                        for (Listener listener : listeners) {
                            listener.onRetry(failedUrl, retryUrl, nStatusCode);
                        }
                    }
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (listeners != null) {
                for (Listener listener : listeners) {
                    listener.onPageFinished(url);
                }
            }
            // The queue is detached and set to null before replay. Each replayed
            // evaluateJavascript then reaches the override with a null queue and goes to the
            // WebView, instead of being added to the list being iterated.
            if (cachedJsMsg != null) {
                List<JavaScriptMessage> pending = cachedJsMsg;
                cachedJsMsg = null;
                for (JavaScriptMessage msg : pending) {
                    // Null entries are skipped, and the rest run in the order they were queued.
                    if (msg != null) {
                        view.evaluateJavascript(msg.getJavascript(), msg.getCallback());
                    }
                }
                cachedJsMsg = null;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (listeners != null) {
                for (Listener listener : listeners) {
                    listener.onPageStarted(url);
                }
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.e(TAG, "onReceivedSslError: " + error.toString());
            // Refuse pages whose certificate cannot be verified.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (listeners != null) {
                for (Listener listener : listeners) {
                    // Listeners hear about each navigation before it loads into this same view
                    // through the loadUrl override, which resets the queue and the retry budget.
                    // Returning true stops WebView's default handling.
                    listener.onExternalPageRequest(request.getUrl().toString());
                }
            }
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    };
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (listeners != null) {
                for (Listener listener : listeners) {
                    // Progress is reported with the view's current URL, which may be null before
                    // any page has loaded.
                    listener.onProgressChanged(view.getUrl(), newProgress);
                }
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            try {
                // A 1×1 bitmap serves as the poster shown before a video plays; if creating it
                // throws, WebView's default poster is used.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                return super.getDefaultVideoPoster();
            }
        }
    };

    /**
     * onTouchEvent calls this with each touch event before the view handles the event; the
     * callback cannot change how the view handles it.
     */
    public interface TouchCallback {
        void callback(MotionEvent event);
    }
}
