/*
 * Stand-in for the Tencent TRTC SDK, a real-time audio/video engine that can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain container; with no engine, nothing is ever rendered into it.
 */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
