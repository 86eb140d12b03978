package com.cytato.livecore.interaction;

import com.cytato.commonutils.webview.WcrWebView;

/**
 * The view an interaction Action shows in an InteractView.
 */
public interface ActionWindow {

    /**
     * Adds the window to iv (once; again only after removeFrom).
     */
    void addIn(InteractView iv);

    /**
     * Takes the window out of iv.
     */
    void removeFrom(InteractView iv);

    /**
     * The page the action drives, or null for a window without one.
     */
    WcrWebView getWebView();
}
