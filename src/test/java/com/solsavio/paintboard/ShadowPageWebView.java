package com.solsavio.paintboard;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host's web engine. Robolectric's WebView renders nothing and runs no script; its page
 * loads never end unless asked to. A device's engine ends each load of a page: this one reports the
 * load's start, progress and end to the page's clients (WebViewClient, WebChromeClient), as
 * Robolectric's successful page load does, for every page URL. A {@code javascript:} URL is a
 * script run in the page, not a page load: it is kept (see {@link #scripts}) and leaves the page
 * as it is. The page's script does not run, so nothing calls the JavaScript interfaces by itself;
 * a test calls them as the page's script would ({@code getJavascriptInterface}).
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    private final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && url.startsWith("javascript:")) {
            scripts.add(url.substring("javascript:".length()));
            return;
        }
        performSuccessfulPageLoadClientCallbacks();
        super.loadUrl(url, additionalHttpHeaders);
    }

    /** The scripts the app ran in the page (javascript: URLs), oldest first. */
    public List<String> scripts() {
        return scripts;
    }
}
