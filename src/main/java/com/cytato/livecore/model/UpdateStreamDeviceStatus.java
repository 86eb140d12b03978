/*
 * Reports whether a camera or microphone stream is open. streamType takes one of the device
 * constants VIDEO "1", AUDIO "2", ERROR "4" or BACKGROUND "6". status takes one of OPEN "1", CLOSE
 * "2" or NO_PERMISSION "5". api defaults to updateStreamDeviceStatus, appId to an empty string and
 * version to 1, so a caller fills only the room, actor, URL, type and status. toString prints
 * every field for logging.
 */
package com.cytato.livecore.model;

/**
 * 更新设备状态,摄像头麦克风是否开启
 */
public class UpdateStreamDeviceStatus {

    /**
     * The two constant groups share the value "1" (VIDEO and OPEN), so a value must be read
     * against the field it came from, not on its own.
     */
    public static final String AUDIO = "2";
    public static final String BACKGROUND = "6";
    public static final String ERROR = "4";
    public static final String VIDEO = "1";

    public static final String OPEN = "1";
    public static final String CLOSE = "2";
    public static final String NO_PERMISSION = "5";


    /**
     * api : updateStreamDeviceStatus
     * appId : ROOM_APP_ID_254_1521617463945
     * roomId : ROOM_APP_ID_254_1521617463945
     * streamType : 1
     * status : 2
     * version : 1
     */

    private String api = "updateStreamDeviceStatus";
    private String appId = "";
    private String roomId;
    private String actorId;
    private String streamUrl;
    /**
     * Kept as a String to match the constants; the sample's streamType 1 with status 2 reads as
     * VIDEO with CLOSE.
     */
    private String streamType;
    private String status;
    private int version = 1;

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public String getAppId() {
        return appId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStatus() {
        return status;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "UpdateStreamDeviceStatus{" +
                "api='" + api + '\'' +
                ", appId='" + appId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", actorId='" + actorId + '\'' +
                ", streamUrl='" + streamUrl + '\'' +
                ", streamType='" + streamType + '\'' +
                ", status='" + status + '\'' +
                ", version=" + version +
                '}';
    }
}
