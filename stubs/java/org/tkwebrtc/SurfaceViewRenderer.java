/*
 * Stand-in for the TK WebRTC video renderer (org.tkwebrtc), a native video engine that can't be
 * had here. Written from the project's callers, not from the vendor's code.
 */
package org.tkwebrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A plain surface; with no engine, no video frame is ever rendered into it.
 */
public class SurfaceViewRenderer extends SurfaceView {

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
