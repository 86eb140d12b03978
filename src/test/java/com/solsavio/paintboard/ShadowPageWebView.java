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
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's web view. Robolectric's own WebView keeps the URL it was asked for and loads nothing,
 * so no page client ever hears of a page; a device's web view loads it. This one loads an http(s)
 * page from the replacement server ({@code paintboard.server}, the same path and query, the page's
 * host in {@code X-Original-Host}, as ServerRedirect does for the app's API calls) and then tells
 * the view's clients what a device's would: page started, progress, the page's title, page
 * finished. No script runs: a page's calls into the app (its JavaScript interfaces) are made by the
 * tests and the Launcher's {@code js} command, on the object the app registered; a
 * {@code javascript:} URL (or evaluateJavascript) is a script the app runs in the page, not a page
 * load: it is kept (see {@link #scripts}, without that prefix) and leaves the page as it is. The
 * app's own pages ({@code file:///android_asset/...}) come from its assets. Without
 * {@code paintboard.server} it loads no http(s) page, as Robolectric's does.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    @RealObject
    private WebView view;

    private String pageTitle;
    private String pageText;
    private int status;
    private final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        if (url != null && url.startsWith("javascript:")) {
            scripts.add(url.substring("javascript:".length()));
            return;
        }
        super.loadUrl(url, headers);
        String server = System.getProperty("paintboard.server");
        if (url != null && url.startsWith(ASSETS)) {
            new Handler(Looper.getMainLooper()).post(() -> load(null, url));
            return;
        }
        if (server == null || url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            // not a page of the server (e.g. "", a closed document): the last page is gone
            pageTitle = null;
            pageText = null;
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> load(server, url));
    }

    /** The app's own pages (file:///android_asset/...), read from its assets. */
    private static final String ASSETS = "file:///android_asset/";

    /** A script the app runs in the page: kept with the others (see {@link #scripts}), without a javascript: prefix. */
    @Implementation
    @Override
    protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        scripts.add(script.startsWith("javascript:") ? script.substring("javascript:".length()) : script);
    }

    @Implementation
    @Override
    protected String getTitle() {
        return pageTitle != null ? pageTitle : super.getTitle();
    }

    private void load(String server, String url) {
        WebViewClient client = getWebViewClient();
        WebChromeClient chrome = getWebChromeClient();
        if (client != null) client.onPageStarted(view, url, null);
        if (chrome != null) chrome.onProgressChanged(view, 10);
        String html = fetch(server, url);
        Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(html);
        pageTitle = title.find() ? title.group(1).trim() : null;
        String body = html.replaceAll("(?is)<head>.*?</head>", " ").replaceAll("(?is)<script.*?</script>", " ");
        pageText = body.replaceAll("<[^>]*>", " ").replaceAll("&nbsp;", " ").replaceAll("\\s+", " ").trim();
        if (chrome != null) chrome.onProgressChanged(view, 100);
        if (chrome != null && pageTitle != null) chrome.onReceivedTitle(view, pageTitle);
        if (client != null) client.onPageFinished(view, url);
    }

    /** The page from the server, or from the app's assets ("" when it answers with an error or not at all; status says which). */
    private String fetch(String server, String url) {
        if (url.startsWith(ASSETS)) {
            try (InputStream in = view.getContext().getAssets().open(url.substring(ASSETS.length()))) {
                status = 200;
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (java.io.IOException e) {
                status = 404;
                return "";
            }
        }
        try {
            URI u;
            try {
                u = URI.create(URI.create(url).toASCIIString()); // a device sends non-ASCII characters encoded
            } catch (IllegalArgumentException e) {
                // as a device's web view does, characters that a URL can't hold (spaces, Chinese) are encoded
                URL given = new URL(url);
                u = URI.create(new URI(given.getProtocol(), given.getAuthority(), given.getPath(), given.getQuery(), null).toASCIIString());
            }
            String path = (u.getRawPath() == null || u.getRawPath().isEmpty() ? "/" : u.getRawPath())
                    + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
            HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
            if (u.getHost() != null) c.setRequestProperty("X-Original-Host", u.getHost());
            status = c.getResponseCode();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                return status < 400 && in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : "";
            }
        } catch (Exception e) {
            status = -1;
            return "";
        }
    }

    /** The HTTP status of the last page (0 before any, -1 when the server did not answer). */
    public int getStatus() {
        return status;
    }

    /** The last page's title, or null. */
    public String getPageTitle() {
        return pageTitle;
    }

    /** The last page's text (its body without tags or scripts), or null before any page. */
    public String getPageText() {
        return pageText;
    }

    /** The scripts the app ran in the page (javascript: URLs), oldest first. */
    public List<String> scripts() {
        return scripts;
    }
}
