/*
 * Lays out the group score-ranking page: a FrameLayout that finds a WebView with a known id among
 * its children and loads a ranking URL built from a lesson id and a token. The WebView lookup is
 * posted so that it runs after the child views exist; loadPage repeats the lookup if it is called
 * before the posted lookup has run.
 */
package com.cytato.liveui.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytato.livecore.URL;
import com.cytato.liveui.R;

/**
 * 【成绩排行榜】弹窗
 *
 */
public class SmallClassGroupRankPage extends FrameLayout {

    private WebView webView;

    public SmallClassGroupRankPage(@NonNull Context context) {
        this(context, null);
    }

    public SmallClassGroupRankPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallClassGroupRankPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Deferred with post because the children are not added yet while the constructor is
        // running.
        post(() -> initWebView());
    }

    private void initWebView() {
        webView = findViewById(R.id.group_rank_webview);
    }

    public void loadPage(String lessonId, String token) {
        // Either value empty means no page is loaded at all.
        if (TextUtils.isEmpty(lessonId) || TextUtils.isEmpty(token)) {
            return;
        }

        // The values are appended as given; for example lessonId "7" and token "t" produce
        // GROUP_RANK?lessonId=7&token=t&deviceName=mobile.
        StringBuilder urlBuilder = new StringBuilder(URL.GROUP_RANK + "?");
        urlBuilder.append("lessonId=").append(lessonId);
        urlBuilder.append("&token=").append(token);
        urlBuilder.append("&deviceName=").append("mobile");

        if (webView == null) {
            initWebView();
        }
        webView.loadUrl(urlBuilder.toString());
    }
}
