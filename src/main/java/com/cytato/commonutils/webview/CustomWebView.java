/*
 * Extends WebView with a fixed set of settings that every constructor applies. It installs a
 * client that keeps link navigation inside the view and tries one recovery for main-frame 500 or
 * 502 responses from a particular host by loading a rewritten URL. The retry counter mRetryCount
 * is shared: the client's error callback reads and increments it, and the loadUrl(String) override
 * zeroes it on each load. The uniqueUrl overloads can append a timestamp parameter through
 * makeUrlUnique before loading, and setDesktopMode swaps user agent tokens and viewport settings
 * at runtime.
 */
package com.cytato.commonutils.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import java.util.Map;

public class CustomWebView extends WebView {
    /**
     * Counts rewritten reloads for the current load; the error handler stops once it exceeds 2,
     * and loadUrl(String) sets it back to 0.
     */
    private int mRetryCount = 0;

    /**
     * Each constructor calls the matching WebView constructor and then init, so settings and
     * clients are the same however the view is created or inflated.
     */
    public CustomWebView(Context context) {
        super(context);

        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

        init(context);
    }


    /**
     * This will make a URL unique by appending a dummy parameter with a unique value.
     *
     * @param url the URL to make unique
     * @return Unique URL
     */
    protected static String makeUrlUnique(String url) {
        // The result is the URL plus a parameter named by the current time in milliseconds with
        // the value 1.
        StringBuilder unique = new StringBuilder();
        unique.append(url);

        // A '?' anywhere in the URL counts as an existing query, so the new parameter is joined
        // with '&'.
        if (url.contains("?")) {
            unique.append('&');
        } else {
            if (url.lastIndexOf('/') <= 7) {
                unique.append('/');
            }
            unique.append('?');
        }

        unique.append(System.currentTimeMillis());
        unique.append('=');
        unique.append(1);

        return unique.toString();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void init(Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSaveEnabled(true);
        String filesDirPath = context.getFilesDir().getPath();
        WebSettings webSettings = getSettings();
        // Disable access to the filesystem.
        webSettings.setAllowFileAccess(false);

        // Turn off zooming feature.
        webSettings.setBuiltInZoomControls(false);

        // Turn on JavaScript for our site.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setLoadWithOverviewMode(true);

        // Support local storage.
        webSettings.setDomStorageEnabled(true);
        // Render priority is applied only on API levels below 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // SDK below jelly bean MR2.
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        webSettings.setDatabaseEnabled(true);
        setDrawingCacheEnabled(false);
        // Both the background color and the background resource are made transparent, so whatever
        // is behind the view shows where the page draws nothing.
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        setBackgroundResource(android.R.color.transparent);//透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some insecure subresources instead of
            // blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 不需要用户手势来播放音频和视频
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        /*
          扩展 {@link WebView}的{@link WebViewClient}, 使得打开的网页页面依旧在我们的{@link WebView} 中打开.
         */
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded into this same view through the loadUrl override,
                // which also zeroes mRetryCount. Returning true stops the WebView from handling
                // the URL itself.
                loadUrl(url);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only main-frame failures are retried, so a failing subresource never reloads the
                // whole page.
                if (mRetryCount > 2 || !request.isForMainFrame()) {
                    return;
                }
                int nStatusCode = errorResponse.getStatusCode();
                Uri requestUrl = request.getUrl();
                String failedUrl = requestUrl.toString();
                // Retries happen only for 500 or 502 on URLs that contain the host substring and
                // do not already carry one of the three prefixed names, so a rewritten URL that
                // fails again is not rewritten a second time.
                if ((500 == nStatusCode
                        || 502 == nStatusCode)
                        && !TextUtils.isEmpty(failedUrl)
                        && failedUrl.contains("cytato.com")
                        && !failedUrl.contains("aly-client")
                        && !failedUrl.contains("aly-xclient")
                        && !failedUrl.contains("aly-nclient")) {
                    // 需要进行替换
                    if (failedUrl.contains("xclient")) {
                        // This branch is tested first because the bare client token is a substring
                        // of both xclient and nclient. String.replace rewrites every occurrence of
                        // the matched token.
                        String newUrl = failedUrl.replace("xclient", "aly-xclient");
                        // 重新load一次
                        view.loadUrl(newUrl);
                        // view.loadUrl reaches the override, which zeroes the counter before this
                        // increment, so the next error reads 1.
                        mRetryCount++;
                    } else if (failedUrl.contains("nclient")) {
                        String newUrl = failedUrl.replace("nclient", "aly-nclient");
                        // 重新load一次
                        view.loadUrl(newUrl);
                        mRetryCount++;
                    } else if (failedUrl.contains("client")) {
                        // This branch runs only when neither longer token matched, so every bare
                        // occurrence gets the prefix.
                        String newUrl = failedUrl.replace("client", "aly-client");
                        // 重新load一次
                        view.loadUrl(newUrl);
                        mRetryCount++;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages whose certificate cannot be verified.
                handler.cancel();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Loads the given URL.
     *
     * @param url       the URL to load
     * @param uniqueUrl whether to make the URL unique first
     */
    public void loadUrl(String url, boolean uniqueUrl) {
        // When uniqueUrl is true, the timestamped URL goes through loadUrl(String), which also
        // resets the retry counter.
        loadUrl(uniqueUrl ? makeUrlUnique(url) : url);
    }

    /**
     * Loads the given URL with additional HTTP headers specified as a map from name to value.
     *
     * @param url                   the URL to load
     * @param uniqueUrl             whether to make the URL unique first
     * @param additionalHttpHeaders HTTP headers
     */
    public void loadUrl(String url, boolean uniqueUrl, Map<String, String> additionalHttpHeaders) {
        // This path uses WebView's own two-argument loadUrl, which this class does not override,
        // so mRetryCount is not reset here.
        loadUrl(uniqueUrl ? makeUrlUnique(url) : url, additionalHttpHeaders);
    }


    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // The reset comes after the super call, so each new load, including each rewritten retry,
        // starts from 0.
        mRetryCount = 0;
    }

    public void setDesktopMode(boolean enabled) {
        WebSettings webSettings = getSettings();

        String newUserAgent = webSettings.getUserAgentString();
        if (enabled) {
            // Reversing the Mobile and Android tokens hides them from substring checks on the user
            // agent and leaves the rest of the string unchanged. Disabling reverses them back, so
            // calling with false on an untouched agent changes nothing.
            newUserAgent = newUserAgent.replace("Mobile", "eliboM").replace("Android", "diordnA");
        } else {
            newUserAgent = newUserAgent.replace("eliboM", "Mobile").replace("diordnA", "Android");
        }

        webSettings.setUserAgentString(newUserAgent);
        // Wide viewport, overview mode and both zoom settings follow the flag. Leaving desktop
        // mode turns all four off, including overview mode, which init had turned on.
        webSettings.setUseWideViewPort(enabled);
        webSettings.setLoadWithOverviewMode(enabled);
        webSettings.setSupportZoom(enabled);
        webSettings.setBuiltInZoomControls(enabled);
    }


    /**
     * 设置js与嵌入式h5交互的回调监听
     *
     * @param obj           the object exposed to JavaScript
     * @param interfaceName the name it is exposed under
     */
    public void setJsInterface(JsBaseListener obj, String interfaceName) {
        // From API 17 up, page script can call only the methods of obj that are annotated with
        // JavascriptInterface. The object is exposed under interfaceName to every frame the view
        // loads.
        addJavascriptInterface(obj, interfaceName);
    }
}
