/*
 * Stand-in for the TK WebRTC video renderer (org.tkwebrtc), a native video engine that can't be
 * had here. Written from the project's callers, not from the vendor's code.
 */
package org.tkwebrtc;

public class RendererCommon {

    public enum ScalingType {
        SCALE_ASPECT_BALANCED
    }
}
