/*
 * Static no-op counterparts of the ten default methods in LiveStreamCallback: each takes the
 * callback as its first argument, ignores every argument and returns, just like the empty default
 * bodies.
 */
package com.cytato.livestream.interfaces;

public final class LiveStreamCallbackDefaults {
    /**
     * Parameter names here can differ from the interface, such as videoResolutionInfo for
     * resolution; only the types and their order line up.
     */
    public static void $default$onPushVideoResolution(LiveStreamCallback _this, String videoResolutionInfo) {
    }

    public static void $default$onStartLianMai(LiveStreamCallback _this) {
    }

    public static void $default$onStopLiamMai(LiveStreamCallback _this) {
    }

    public static void $default$onVideoResolution(LiveStreamCallback _this, String streamId, String videoResolutionInfo) {
    }

    public static void $default$onVideoCatonStart(LiveStreamCallback _this,String streamService,String streamId) {
    }
    public static void $default$onVideoCatonEnd(LiveStreamCallback _this,String streamService,String streamId) {
    }
    public static void $default$onAudioCatonStart(LiveStreamCallback _this,String streamService, String streamId) {
    }
    public static void $default$onAudioCatonEnd(LiveStreamCallback _this,String streamService, String streamId) {
    }

    /**
     * blockTime is accepted only to match the interface signature and is not read.
     */
    public static void $default$onTrtcVideoCaton(LiveStreamCallback _this,String streamId, String userId, int blockTime) {
    }
    public static void $default$onTrtcAudioCaton(LiveStreamCallback _this,String streamId, String userId, int blockTime) {

    }
}
