package com.solsavio.paintboard;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's web engine. Robolectric's WebView renders nothing and runs no script, and its page
 * loads never end. A device's engine fetches the page and ends the load: this one fetches an http(s)
 * page, takes its title, and reports the load's start, progress, title and end to the page's
 * clients (WebViewClient, WebChromeClient), in a later turn of the main looper. A
 * {@code javascript:} URL is a script run in the page, not a page load: it is kept (see
 * {@link #scripts}) and leaves the page as it is. The page's script does not run, so nothing calls
 * the page's JavaScript interfaces by itself; a test calls them as the page's script would
 * ({@code getJavascriptInterface}).
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    @RealObject
    private WebView webView;

    private final List<String> scripts = new ArrayList<>();
    private String title;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && url.startsWith("javascript:")) {
            scripts.add(url.substring("javascript:".length()));
            return;
        }
        super.loadUrl(url, additionalHttpHeaders);
        new Handler(Looper.getMainLooper()).post(() -> load(url));
    }

    private void load(String url) {
        WebViewClient client = getWebViewClient();
        WebChromeClient chrome = getWebChromeClient();
        if (client != null) client.onPageStarted(webView, url, null);
        if (chrome != null) chrome.onProgressChanged(webView, 10);
        title = fetchTitle(url);
        if (chrome != null) {
            chrome.onReceivedTitle(webView, title);
            chrome.onProgressChanged(webView, 100);
        }
        if (client != null) client.onPageFinished(webView, url);
    }

    /** The page's title, or its URL when it has none or can't be had (as an engine shows it). */
    private static String fetchTitle(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return url;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                Matcher m = TITLE.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return m.find() ? m.group(1).trim() : url;
            }
        } catch (java.io.IOException | RuntimeException e) {
            return url;
        }
    }

    @Implementation
    @Override
    protected String getTitle() {
        return title != null ? title : super.getTitle();
    }

    /** The scripts the app ran in the page (javascript: URLs), oldest first. */
    public List<String> scripts() {
        return scripts;
    }
}
