/*
 * Mutable holder for playback statistics, laid out like MediaStats except that PlayerRegion has
 * only offsetX and offsetY and there is no scale field. The constructor creates video and audio
 * PlayerStreamStats, each with its own frame info and region, so none start null.
 */
package com.garrora.mediasdk;

public class PlayerStats {
    public class PlayerRegion {
        public int offsetX;
        public int offsetY;
    }

    public class PlayerFrameInfo {
        public int frameWidth;
        public int frameHeight;
        public int frameRate;
        public short codecId;
    }

    public class PlayerStreamStats {
        public float cropLeft;
        public float cropTop;
        public float cropRight;
        public float cropBottom;
        public int width;
        public int height;
        public int bitrate;
        public int fps;
        public int keyFrameInterval;

        public PlayerFrameInfo frameInfo = new PlayerFrameInfo();
        public PlayerRegion region = new PlayerRegion();
    }

    public PlayerStats() {
        video = new PlayerStreamStats();
        audio = new PlayerStreamStats();
    }

    public PlayerStreamStats video;
    public PlayerStreamStats audio;
}
