/*
 * Lists the capture events and errors the SDK reports, each pairing an integer code with a Chinese
 * message that toString returns. Constants are built in declaration order. A constant without an
 * explicit code takes the previous constant's code plus one through a shared counter, so inserting
 * or reordering constants shifts codes. isError classifies by code alone.
 */
package com.garrora.mediasdk;

public enum CaptureEvent {
    CAPTURE_EVENT_UNKNOWN(0, ""),
    CAPTURE_EVENT_START(1000, ""),

    //正常事件
    CAPTURE_EVENT_PREVIEW_STARTED("预览完成事件"),
    CAPTURE_EVENT_PREVIEW_STOPPED("预览结束事件"),
    CAPTURE_EVENT_PUBLISH_STARTED("推流完成事件"),
    CAPTURE_EVENT_PUBLISH_STOPPED(1006, "推流结束事件"),

    CAPTURE_EVENT_CAMERA_OPEN_SUCCESS(1009, "打开摄像头成功"),
    CAPTURE_EVENT_MICROPHONE_OPEN_SUCCESS("打开麦克风成功"),
    CAPTURE_EVENT_OVERLAY_FILE_OPEN_SUCCESS("打开播放文件成功"),
    CAPTURE_EVENT_OVERLAY_FILE_COMPLETION("播放文件完成"),
    CAPTURE_EVENT_OVERLAY_FILE_PAUSE("打开播放文件暂停"),
    CAPTURE_EVENT_OVERLAY_FILE_RESUME("打开播放文件恢复"),
    CAPTURE_EVENT_OVERLAY_FILE_DELETED("删除播放文件成功"),

    CAPTURE_EVENT_REC_START(1026, "录制开始"),
    CAPTURE_EVENT_REC_FINISH("录制结束"),

    //错误事件
    CAPTURE_ERROR_START(2000, ""),
    /**
     * This is 2001; after the explicit 2007 below, counting resumes at 2008.
     */
    CAPTURE_ERROR_RESOLUTION_INVALID("视频宽高错误"),
    CAPTURE_ERROR_VIDEO_CODEC_INIT_ERROR("视频编码器初始化错误"),
    CAPTURE_ERROR_CAMERA_DEVICE_ID_INVALID("错误的摄像头ID"),
    CAPTURE_ERROR_MICROPHONE_DEVICE_ID_INVALID("错误的录音设备ID"),
    CAPTURE_ERROR_CAMERA_NO_PERMISSION(2007, "没有摄像头权限"),
    CAPTURE_ERROR_AUDIORECORD_NO_PERMISSION("没有麦克风权限"),
    CAPTURE_ERROR_FAIL_TO_OPEN_CAMERA("打开摄像头失败，检查摄像头权限并确保有没有被其他APP占用"),
    CAPTURE_ERROR_CAMERA_DEVICE_ERROR("摄像头发生错误"),
    CAPTURE_AUDIO_DEVICE_ERROR("音频采集发生错误，检查录制权限"),
    CAPTURE_ERROR_OVERLAY_FILE_OPEN_FAILED("打开播放文件失败"),
    CAPTURE_ERROR_REC_START(""),
    CAPTURE_ERROR_REC_OPEN_FILE_ERROR("录制文件时创建文件失败,检查SD卡写权限"),
    CAPTURE_ERROR_REC_DISK_FULL("录制文件时检测到磁盘空间不够"),

    CAPTURE_ERROR_FORCE_LOGOUT(3206, "推流ID被占用"),
    CAPTURE_ERROR_SCHEDULE_SERVER(3301, "调度服务器错误"),
    CAPTURE_ERROR_NETWORK("网络错误"),
    /**
     * Numbered 3303 after 3301 and 3302, so isError returns true for it too.
     */
    CAPTURE_ERROR_NETWORK_RESUME("网络恢复"),
    CAPTURE_ERROR_NETWORK_DISCONNECTED("网络断开"),
    CAPTURE_ERROR_RELAY_SERVER("转发服务器错误"),
    CAPTURE_ERROR_NO_AVAILABLE_RELAY_SERVER("无可用转发服务器"),

    CAPTURE_EVENT_CONNECTION_LOST(3309, "只要 10 秒内和服务器无法建立连接就会触发一次且仅触发一次(仅互动流)");


    // Holds the code that the next constant without an explicit code receives
    private static class CodeCounter {
        /**
         * The counter sits in a nested class because enum constructors may not read the enum's own
         * non-constant static fields.
         */
        private static int nextCode;
    }

    private final int code;
    private final String message;

    CaptureEvent(int code, String message) {
        this.code = code;
        this.message = message;
        CodeCounter.nextCode = code + 1;
    }

    CaptureEvent(String message) {
        this(CodeCounter.nextCode, message);
    }

    public int getCode() {
        return this.code;
    }

    public boolean isError() {
        // True from CAPTURE_ERROR_START (2000) upward, including CAPTURE_EVENT_CONNECTION_LOST at
        // 3309.
        return code >= 2000;
    }

    @Override
    public String toString() {
        // Empty for CAPTURE_EVENT_UNKNOWN, CAPTURE_EVENT_START, CAPTURE_ERROR_START and
        // CAPTURE_ERROR_REC_START.
        return this.message;
    }
}
