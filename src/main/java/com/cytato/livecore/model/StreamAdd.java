/*
 * Describes another participant's stream as the server announces it: who publishes it (actor id,
 * name and type), where it lives (app id, room id, stream URL and service) and its play mode.
 * Besides the main streamUrl, it can carry separate teacher and screen stream URLs. newScreenShare
 * chooses between the two screen-share schemes noted on that field. Fields are only read and
 * written through accessors, and toString renders them for logging.
 */
package com.cytato.livecore.model;

/**
 * 其他人流信息
 */
public class StreamAdd {

    private String api;
    private String appId;
    private String roomId;
    private String actorId;
    private String streamUrl;
    /**
     * streamType is an int here, while UpdateStreamDeviceStatus keeps its streamType as a String,
     * so values must be converted when they pass between the two.
     */
    private int streamType;
    private String playMode;
    private String actorType;
    private String actorName;
    private String streamService;
    /**
     * version is an int in this bean but a String in StreamJoin, so the two cannot be compared
     * directly.
     */
    private int version;
    private String teacherStreamUrl;    // 老师信号流的url
    private String screenStreamUrl;   // 老师屏幕流的url

    /**
     * 1：v2; 0: v1
     */
    private int newScreenShare;

    public String getActorId() {
        return actorId;
    }

    public String getActorName() {
        return actorName;
    }

    public String getActorType() {
        return actorType;
    }

    public String getApi() {
        return api;
    }

    public String getAppId() {
        return appId;
    }

    public int getNewScreenShare() {
        return newScreenShare;
    }

    public String getPlayMode() {
        return playMode;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getScreenStreamUrl() {
        return screenStreamUrl;
    }

    public String getStreamService() {
        return streamService;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getTeacherStreamUrl() {
        return teacherStreamUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public void setActorType(String actorType) {
        this.actorType = actorType;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNewScreenShare(int newScreenShare) {
        this.newScreenShare = newScreenShare;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setScreenStreamUrl(String screenStreamUrl) {
        this.screenStreamUrl = screenStreamUrl;
    }

    public void setStreamService(String streamService) {
        this.streamService = streamService;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setTeacherStreamUrl(String teacherStreamUrl) {
        this.teacherStreamUrl = teacherStreamUrl;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints every field except newScreenShare, and it shows streamType in quotes although it
        // is an int.
        return "StreamAdd{" +
                "api='" + api + '\'' +
                ", appId='" + appId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", actorId='" + actorId + '\'' +
                ", streamUrl='" + streamUrl + '\'' +
                ", streamType='" + streamType + '\'' +
                ", playMode='" + playMode + '\'' +
                ", actorType='" + actorType + '\'' +
                ", actorName='" + actorName + '\'' +
                ", streamService='" + streamService + '\'' +
                ", version=" + version +
                ", teacherStreamUrl='" + teacherStreamUrl + '\'' +
                ", screenStreamUrl='" + screenStreamUrl + '\'' +
                '}';
    }
}
