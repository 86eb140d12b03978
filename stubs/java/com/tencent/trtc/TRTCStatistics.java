/*
 * Stand-in for the Tencent TRTC SDK, a real-time audio/video engine that can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCStatistics {
    public int rtt;
    public int upLoss;
    public int downLoss;
    public ArrayList<TRTCLocalStatistics> localArray = new ArrayList<>();
    public ArrayList<TRTCRemoteStatistics> remoteArray = new ArrayList<>();

    public static class TRTCLocalStatistics {
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
    }

    public static class TRTCRemoteStatistics {
        public String userId;
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
        public int audioTotalBlockTime;
        public int videoTotalBlockTime;
    }
}
