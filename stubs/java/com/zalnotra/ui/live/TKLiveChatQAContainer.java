/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.ui.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the chat view beside the live video.
 */
public class TKLiveChatQAContainer extends FrameLayout {

    public TKLiveChatQAContainer(Context context) {
        super(context);
    }

    /**
     * Shows chatView, filling the container, in place of any earlier one.
     */
    public void setChatView(View chatView) {
        removeAllViews();
        if (chatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) chatView.getParent()).removeView(chatView);
        }
        addView(chatView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
