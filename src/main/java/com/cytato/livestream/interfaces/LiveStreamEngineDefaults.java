/*
 * Static counterparts of LiveStreamEngine's three default methods; each takes the engine as first
 * argument, ignores its arguments and returns false.
 */
package com.cytato.livestream.interfaces;

/**
 * LiveStreamEngine 默认方法实现
 */
public final class LiveStreamEngineDefaults {
    /**
     * 默认返回上麦状态为关麦
     */
    public static boolean $default$isMicOpen(LiveStreamEngine _this) {
        return false;
    }

    /**
     * 默认不在播放音频
     */
    public static boolean $default$isAudioPlaying(LiveStreamEngine _this, String liveStreamId) {
        return false;
    }

    /**
     * 默认不在播放视频
     */
    public static boolean $default$isVideoPlaying(LiveStreamEngine _this, String liveStreamId) {
        return false;
    }
}
