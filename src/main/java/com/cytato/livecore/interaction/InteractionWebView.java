/*
 * Extends the platform WebView for interactive content. init applies fixed settings and installs
 * the inner WebViewClient and WebChromeClient, which forward page start, finish, progress, errors,
 * retries and navigation to the registered Listener objects. Scripts sent while a page is loading
 * are recorded in cachedJsMsg and replayed when the page finishes. loadUrl starts a fresh cache
 * and resets the retry budget. Touch and scroll flags set from outside are checked in the
 * overridden event and scroll methods, and destroy drops listeners and the cache so that later
 * callbacks skip notification.
 */
package com.cytato.livecore.interaction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.cytato.commonutils.webview.JavaScriptMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动组件的webview拓展类
 */
public class InteractionWebView extends WebView {
    public static final String TAG = InteractionWebView.class.getSimpleName();
    public static final int SERVER_ERROR_500 = 500;
    public static final int SERVER_ERROR_502 = 502;

    /**
     * An ACTION_UP that arrives less than this many milliseconds after ACTION_DOWN counts as a
     * click.
     */
    private static final int MAX_CLICK_DURATION = 200;
    private static final int DEFAULT_RETRY_COUNT = 3;

    /**
     * Retries left for the server-error fallback in onReceivedHttpError; loadUrl sets it back to
     * DEFAULT_RETRY_COUNT.
     */
    private int retryCount = DEFAULT_RETRY_COUNT;
    private List<Listener> listeners;
    private boolean disableScroll;
    private long startClickTime;
    private boolean canScroll = true;
    /**
     * When false, every touch event is consumed before reaching the WebView, though the click
     * timing in onTouchEvent still runs.
     */
    private boolean canTouchWeb = true;
    /**
     * Non-null from init or loadUrl until onPageFinished. While it is non-null, evaluateJavascript
     * records scripts here for replay.
     */
    private List<JavaScriptMessage> cachedJsMsg;

    public InteractionWebView(Context context) {
        super(context);
        init(context);
    }

    public InteractionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InteractionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The list is created lazily, and a listener already present (by equals) is not added again,
     * so each listener is notified once per event.
     */
    public void addWebViewListener(Listener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void destroy() {
        try {
            // A null parent or a parent that is not a ViewGroup makes these lines throw. The catch
            // lets destroy go on to release the listeners and the cache.
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(this);
            removeAllViews();
        } catch (Exception e) {
            // 兼容没有parent时抛出的异常
        }

        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }

        cachedJsMsg = null;
        super.destroy();
    }

    public void disableLongClickable() {
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }
        });

        setLongClickable(false);
        setHapticFeedbackEnabled(false);
    }

    public void disableTouch() {
        // Only ACTION_MOVE is blocked by this flag; taps and other events still pass through
        // onTouchEvent.
        disableScroll = true;
    }

    @Override
    public void evaluateJavascript(final String script, @Nullable final ValueCallback<String> resultCallback) {
        super.evaluateJavascript(script, resultCallback);
        // Besides running now, the script is recorded on the UI queue, but only while cachedJsMsg
        // exists, which means only while a page is still loading.
        post(new Runnable() {
            @Override
            public void run() {
                if (cachedJsMsg != null) {
                    JavaScriptMessage msg = new JavaScriptMessage(script, resultCallback);
                    cachedJsMsg.add(msg);
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void init(Context context) {
        // Created here so that scripts sent during the first load are cached even before any
        // loadUrl call.
        cachedJsMsg = new ArrayList<>();

        setFocusable(true);
        setFocusableInTouchMode(true);
        setSaveEnabled(true);

        WebSettings settings = getSettings();

        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // Fixed at 100 so that the system font-size setting does not rescale the page.
        settings.setTextZoom(100);
        settings.setMediaPlaybackRequiresUserGesture(false);

        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        setBackgroundResource(android.R.color.transparent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode, available from API 21, lets some plain HTTP resources load on
            // HTTPS pages instead of blocking all of them.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // init runs after super returns, by which point the field initializers for webViewClient
        // and chromeClient have run, so both clients passed here are non-null.
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // Each load starts a new empty cache, discarding any scripts recorded for the previous
        // page.
        cachedJsMsg = new ArrayList<>();

        // 重置重试次数
        retryCount = DEFAULT_RETRY_COUNT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startClickTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Example: DOWN at 1000 ms and UP at 1150 ms gives 150, which is under
                // MAX_CLICK_DURATION, so performClick fires if the view is clickable. A 250 ms
                // press does not fire it.
                long clickDuration = System.currentTimeMillis() - startClickTime;
                if (clickDuration < MAX_CLICK_DURATION && isClickable()) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (disableScroll) {
                    // Returning true consumes the move, so the WebView never scrolls from it.
                    return true;
                }

                break;
        }
        if (canTouchWeb) {
            return super.onTouchEvent(event);
        }
        // The event is reported as handled even though the WebView never saw it, so it does not
        // reach parent views either.
        return true;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // With canScroll false this short-circuits to false without calling super, so no
        // overscroll takes place.
        return canScroll && super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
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
            // Every scroll request is redirected to the origin, keeping the content pinned at its
            // top-left corner.
            super.scrollTo(0, 0);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanTouchWeb(boolean canTouchWeb) {
        this.canTouchWeb = canTouchWeb;
    }

    public static class SimpleListener implements InteractionWebView.Listener {
        @Override
        public void onExternalPageRequest(String url) {
        }

        @Override
        public void onPageError(String url, int errorCode, String description) {
        }

        @Override
        public void onPageFinished(String url) {
        }

        @Override
        public void onPageStarted(String url) {
        }

        @Override
        public void onProgressChanged(String url, int progress) {

        }

        @Override
        public void onRetry(String url, String retryUrl, int statusCode) {

        }
    }

    public interface Listener {
        void onExternalPageRequest(String url);

        void onPageError(String url, int errorCode, String description);

        void onPageFinished(String url);

        void onPageStarted(String url);

        void onProgressChanged(String url, int progress);

        void onRetry(String url, String retryUrl, int statusCode);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (listeners != null) {
                for (Listener listener : listeners) {
                    listener.onPageFinished(url);
                }
            }
            // 加载完成之后再执行加载期间缓存的JS
            if (cachedJsMsg != null) {
                // Each replay goes through the overridden evaluateJavascript, whose posted record
                // runs only after cachedJsMsg is set to null below. This keeps replayed scripts
                // from being cached again.
                for (JavaScriptMessage jsMsg : cachedJsMsg) {
                    if (jsMsg != null) {
                        view.evaluateJavascript(jsMsg.getJavascript(), jsMsg.getCallback());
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
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e(TAG, "onReceivedError: " + error.toString());
            if (listeners != null) {
                // The code and description getters of WebResourceError exist only from API 23. On
                // older versions, listeners get -1 and the error's string form instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (Listener listener : listeners) {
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
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            String url = request.getUrl().toString();
            Log.e(TAG, "onReceivedHttpError: [" + statusCode + "] url[" + url + "]");
            // Retries happen only for a main-frame 500 or 502 from a URL that contains the
            // expected host name. URLs already switched to an aly-prefixed variant are skipped,
            // and so are favicon requests.
            if (retryCount > 0 && request.isForMainFrame()
                    && (SERVER_ERROR_500 == statusCode || SERVER_ERROR_502 == statusCode)
                    && !TextUtils.isEmpty(url) && url.contains("cytato.com") && !url.contains("aly-client")
                    && !url.contains("aly-xclient") && !url.contains("aly-nclient") && !url.contains("favicon.ico")) {
                String retryUrl = "";
                // 重新请求一次
                if (url.contains("xclient")) {
                    retryUrl = url.replace("xclient", "aly-xclient");
                    view.loadUrl(retryUrl);
                } else if (url.contains("nclient")) {
                    retryUrl = url.replace("nclient", "aly-nclient");
                    view.loadUrl(retryUrl);
                } else if (url.contains("client")) {
                    retryUrl = url.replace("client", "aly-client");
                    view.loadUrl(retryUrl);
                }

                // The count drops and listeners are notified even when no branch matched. In that
                // case retryUrl stays empty and nothing is reloaded.
                retryCount--;
                if (listeners != null) {
                    for (Listener listener : listeners) {
                        listener.onRetry(url, retryUrl, statusCode);
                    }
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.e(TAG, "onReceivedSslError: " + error.toString());
            // 证书校验失败时取消加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (listeners != null) {
                for (Listener listener : listeners) {
                    // Every listener is told about the navigation, but none can stop it; the load
                    // below always happens.
                    listener.onExternalPageRequest(request.getUrl().toString());
                }
            }
            // 控制跳转，使之直接在webview中打开链接
            view.loadUrl(request.getUrl().toString());
            // Returning true tells the WebView that this navigation was already handled, so it
            // does not load the URL again on top of the loadUrl call above. That loadUrl call also
            // resets the script cache and the retry count.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // From API 23 the request-based overload reports errors, and its super call can route
            // main-frame errors into this one. The SDK check keeps listeners from hearing the same
            // error twice.
            if (listeners != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                for (Listener listener : listeners) {
                    listener.onPageError(failingUrl, errorCode, description);
                }
            }
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (listeners != null) {
                for (Listener listener : listeners) {
                    // view.getUrl() gives the URL currently shown, which can be null before any
                    // page has loaded.
                    listener.onProgressChanged(view.getUrl(), newProgress);
                }
            }
        }
    };
}
