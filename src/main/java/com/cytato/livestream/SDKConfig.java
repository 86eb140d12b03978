/*
 * Keeps process-wide, mutable static settings for the live-stream layer: the name of the active
 * SDK type, per-SDK credentials in nested classes, and shared capture and encoding parameters.
 */
package com.cytato.livestream;

public class SDKConfig {

    /**
     * Defaults to "RTC". setCurrentSdkType and direct assignment both change it for the whole
     * process.
     */
    public static String CURRENT_SDK_TYPE = "RTC";

    public static class TTTSDKConfig {
        public static String appId = null;
    }

    public static class TRTCSDKConfig {
        public static int appId = 0;
        public static String userSig = "";
    }

    public static class AgoraSDKConfig {
        public static String appId = "YOUR_AGORA_APP_ID";
    }

    public static class ZegoSDKConfig {
        public static String appId = "YOUR_ZEGO_APP_ID";
        public static String signKey = "YOUR_ZEGO_SIGN_KEY";
        public static int businessType = 2;
        public static boolean clearLastFrame = false;
    }

    public static class RTCSDKConfig{
        public static String appId = "YOUR_RTC_APP_ID";
        public static String userId;
        public static String userName = "Android";
        public static String configId;

    }

    /**
     * The resolution arrays below hold width then height, so encodeResolution means 320 by 240.
     * The bitrates are written as products: 600 * 1000 is 600000 and 300 * 1000 is 300000.
     */
    public static boolean highResolution = false;
    //小画面的编码宽高
    public static int[] seatsResolution = {320, 240};
    //编码宽高
    public static int[] encodeResolution = {320, 240};
    //预览宽高
    public static int[] previewResolution = {480, 360};
    //小画面的编码帧率
    public static int seatFps = 15;
    //大画面的编码帧率
    public static int captureFps = 15;
    //预览的编码帧率
    public static int previewCaptureFps = 15;
    //小画面的编码码率
    public static int seatCaptureBitrate = 600 * 1000;
    //大画面的编码码率
    public static int captureVideoBitrate = 600 * 1000;
    //预览的编码码率
    public static int previewCaptureBitrate = 300 * 1000;
    //前后置摄像头
    public static boolean frontCam = true;
    /**
     * Returns the shared type string without validation.
     */
    public static String getCurrentSdkType() {
        return CURRENT_SDK_TYPE;
    }

    public static void setCurrentSdkType(String currentSdkType) {
        CURRENT_SDK_TYPE = currentSdkType;
    }
}
