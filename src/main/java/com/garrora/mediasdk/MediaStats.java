/*
 * Mutable holder for capture statistics. The constructor builds one MediaStreamStats each for
 * video and audio, and each owns its own MediaFrameInfo and MediaRegion, so no nested field starts
 * null.
 */
package com.garrora.mediasdk;

public class MediaStats {
    /**
     * These are inner, non-static classes, so creating one outside needs an enclosing MediaStats,
     * for example stats.new MediaRegion().
     */
    public class MediaRegion {
        public int left;
        public int top;
        public int width;
        public int height;
    }

    public class MediaFrameInfo {
        public int frameWidth;
        public int frameHeight;
        public int frameRate;
        public short codecId;
    }

    public class MediaStreamStats {
        public float cropLeft;
        public float cropTop;
        public float cropRight;
        public float cropBottom;
        public int width;
        public int height;
        public int bitrate;
        public int fps;
        public int keyFrameInterval;
        public float scale;

        public MediaFrameInfo frameInfo = new MediaFrameInfo();
        public MediaRegion region = new MediaRegion();
    }

    public MediaStats() {
        video = new MediaStreamStats();
        audio = new MediaStreamStats();
    }

    public MediaStreamStats video;
    public MediaStreamStats audio;
}
