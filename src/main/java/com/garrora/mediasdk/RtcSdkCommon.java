/*
 * Shared recording types and static native calls for the RTC session. Each RecordingCmd carries a
 * fixed integer code, and the static initializer caches the stop command's code in CMD_STOP_VALUE.
 * sendRecordingMsg hands a TALRtmpRecordingMsg to native code together with a new empty callback
 * object. Each set method passes one identity or device string to native code and returns its
 * boolean result.
 */
package com.garrora.mediasdk;

public class RtcSdkCommon {
    public static final int CMD_STOP_VALUE;

    static {
        RecordingCmd.TALRecordingCmdStart.getValue();
        // Computed once at class initialization; TALRecordingCmdStop gives 1.
        CMD_STOP_VALUE = RecordingCmd.TALRecordingCmdStop.getValue();
    }

    public enum RecordingCmd {
        TALRecordingCmdUnknown(-1),
        TALRecordingCmdStart(0),
        TALRecordingCmdStop(1),
        TALRecordingCmdPause(2),
        TALRecordingCmdResume(3);

        private final int value;
        RecordingCmd(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Mutable single-field holder for a RecordingResult.
     */
    public static class RecordingResultHolder {
        public RecordingResult result;
    }

    public interface RecordingCallback {

    }

    public static class TALRtmpRecordingMsg {
        public int               type;
        public boolean           enabled;
        public String            text;
        public String[]          list;
    }

    interface IRecodingMsgCallback {
    }

    /**
     * These constants have no explicit codes, so only their ordinals apply: Unknown 0, OK 1, Fail
     * 2, Invalid 3.
     */
    public enum RecordingResult {
        TALRecordingResUnknown,
        TALRecordingResOK,
        TALRecordingResFail,
        TALRecordingResInvalid
    }

    public static boolean sendRecordingMsg(TALRtmpRecordingMsg msg, final RecordingCallback callback) {
        return SendRtmpRecordingMsg(msg, new IRecodingMsgCallback() {});
    }

    private static native boolean SendRtmpRecordingMsg(TALRtmpRecordingMsg msg, IRecodingMsgCallback callback);

    public static native boolean DisableLastmileTest();

    public static native boolean setUserId(String nUserId);

    public static native boolean setUserName(String userName);

    public static native boolean setConfId(String confId);

    public static native boolean setAppId(String appId);

    public static native boolean setOsType(String osType);

    public static native boolean setOsVersion(String osVersion);

    public static native boolean setDeviceType(String deviceType);
}
