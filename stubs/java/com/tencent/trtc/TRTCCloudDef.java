/*
 * Stand-in for the Tencent TRTC SDK, a real-time audio/video engine that can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.tencent.trtc;

public class TRTCCloudDef {

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String businessInfo;

        public TRTCParams() {
        }
    }

    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
