/*
 * Plain mutable model of one classroom participant: identity, role, online status, camera,
 * microphone and screen-share flags, stream ids and URLs, and play mode. It holds no logic beyond
 * getters and setters. No setter checks or normalizes its input, so each value is whatever a
 * caller last set, apart from the two string fields that start as "". The static constants give
 * the codes for the int streamType and status fields, the role strings for actorType, and string
 * play-mode codes. Only isNewScreenShare turns a stored value into something else, an int flag
 * into a boolean.
 */
package com.cytato.livecore.model;

/**
 * 教室中的用户对象
 */
public class WcrUser {

    /**
     * Codes for streamType. setStreamType accepts any int, so a value outside these constants is
     * kept as is.
     */
    public static final int STREAM_TYPE_INVALID = 0;  // 无效
    public static final int STREAM_TYPE_VIDEO = 1;    // 音视频流
    public static final int STREAM_TYPE_AUDIO = 2;    // 纯音频流
    public static final int STREAM_TYPE_ALL = 3;    // 音视频流
    public static final int STREAM_TYPE_SCREEN = 4;    // 仅屏幕


    /**
     * Screen-share codes continue the same numbering from 5, so one streamType int tells personal
     * and screen streams apart without a second field.
     */
    public final static int STREAM_TYPE_SCREEN_VIDEO = 5;    //屏幕共享有视频和音频
    public final static int STREAM_TYPE_SCREEN_AUDIO = 6;    //屏幕共享只有音频
    public final static int STREAM_TYPE_SCREEN_ALL = 7;   //屏幕共享 屏幕共享和个人流合并
    /**
     * Role strings for actorType; compare with equals, and remember actorType is null until
     * setActorType runs.
     */
    public static final String ROLE_TEACHER = "teacher";    // 老师
    public static final String ROLE_STUDENT = "student";    // 学生
    public static final String ROLE_ASSISTANT = "assistant";  // 助教
    /**
     * Codes for the status field; a new instance starts at 0, STATUS_OFFLINE, until setStatus is
     * called.
     */
    public static final int STATUS_OFFLINE = 0;       // 离线
    public static final int STATUS_ONLINE = 1;        // 在线
    /**
     * These play-mode codes are Strings, unlike the int playMode field, so comparing them with
     * playMode needs a conversion; streamPlayMode is the String field of matching type.
     */
    public final static String FULL_SCREEN_PLAY = "1";     //全屏播放
    public final static String NORMAL_PLAY = "2";     //居中播放

    public final static String ONLY_AUDIO_PLAY = "3";     //音频播放

    private String userId;
    private String userName;
    /**
     * Starts as "" rather than null, so getStreamId returns "" for a user whose stream was never
     * set, unless setStreamId(null) is called.
     */
    private String streamId = "";
    private boolean audioOpen;
    private boolean videoOpen;

    //屏幕共享 是否有视频 是否有音频
    private boolean shareVideoOpen;
    /**
     * Kept apart from audioOpen and videoOpen, so the personal camera and microphone state and the
     * screen-share state can differ.
     */
    private boolean shareAudioOpen;

    private boolean playing;

    // 1:全屏   2:居中
    private int playMode;
    // 0:离线  1:在线
    private int status;

    /**
     * {@link #STREAM_TYPE_INVALID}
     * {@link #STREAM_TYPE_VIDEO}
     * {@link #STREAM_TYPE_AUDIO}
     * {@link #STREAM_TYPE_ALL}
     */
    private int streamType;
    private String actorType; //老师：teacher,学生：student
    private String teacherStreamUrl;
    /**
     * Starts as "" while screenStreamUrl starts as null, so code reading both URLs must handle an
     * empty string and null.
     */
    private String screenShareStreamUrl = "";//老师共享流

    private String screenStreamUrl;
    private String streamPlayMode;
    private boolean joined;
    private String streamService;
    private String version;

    /**
     * 1：新的屏幕共享
     */
    private int newScreenShare;

    /**
     * 设备状态
     */
    private int deviceStatus;


    public String getActorType() {
        return actorType;
    }

    public void setActorType(String actorType) {
        this.actorType = actorType;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }


    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }


    public String getScreenShareStreamUrl() {
        return screenShareStreamUrl;
    }

    public void setScreenShareStreamUrl(String screenShareStreamUrl) {
        this.screenShareStreamUrl = screenShareStreamUrl;
    }

    public String getScreenStreamUrl() {
        return screenStreamUrl;
    }

    public void setScreenStreamUrl(String screenStreamUrl) {
        this.screenStreamUrl = screenStreamUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamPlayMode() {
        return streamPlayMode;
    }

    public void setStreamPlayMode(String streamPlayMode) {
        this.streamPlayMode = streamPlayMode;
    }

    public String getStreamService() {
        return streamService;
    }

    public void setStreamService(String streamService) {
        this.streamService = streamService;
    }

    public int getStreamType() {
        return streamType;
    }

    /**
     * No range check: any int is stored, including codes that match none of the constants.
     */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public String getTeacherStreamUrl() {
        return teacherStreamUrl;
    }

    public void setTeacherStreamUrl(String teacherStreamUrl) {
        this.teacherStreamUrl = teacherStreamUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isAudioOpen() {
        return audioOpen;
    }

    public void setAudioOpen(boolean audioOpen) {
        this.audioOpen = audioOpen;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    /**
     * True only when the stored value is exactly 1; 0 (the default), 2 or any other number gives
     * false. The setter takes the raw int, not a boolean.
     */
    public boolean isNewScreenShare() {
        return newScreenShare == 1;
    }

    public void setNewScreenShare(int newScreenShare) {
        this.newScreenShare = newScreenShare;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isShareAudioOpen() {
        return shareAudioOpen;
    }

    public void setShareAudioOpen(boolean shareAudioOpen) {
        this.shareAudioOpen = shareAudioOpen;
    }

    public boolean isShareVideoOpen() {
        return shareVideoOpen;
    }

    public void setShareVideoOpen(boolean shareVideoOpen) {
        this.shareVideoOpen = shareVideoOpen;
    }

    public boolean isVideoOpen() {
        return videoOpen;
    }

    public void setVideoOpen(boolean videoOpen) {
        this.videoOpen = videoOpen;
    }


    @Override
    public String toString() {
        // Builds a debug string in field order. deviceStatus is not part of it, and newScreenShare
        // shows its raw int, not the isNewScreenShare result. A null String field prints as 'null'
        // inside the quotes.
        return "WcrUser{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", streamId='" + streamId + '\'' +
                ", audioOpen=" + audioOpen +
                ", videoOpen=" + videoOpen +
                ", shareVideoOpen=" + shareVideoOpen +
                ", shareAudioOpen=" + shareAudioOpen +
                ", playing=" + playing +
                ", playMode=" + playMode +
                ", status=" + status +
                ", streamType=" + streamType +
                ", actorType='" + actorType + '\'' +
                ", teacherStreamUrl='" + teacherStreamUrl + '\'' +
                ", screenShareStreamUrl='" + screenShareStreamUrl + '\'' +
                ", screenStreamUrl='" + screenStreamUrl + '\'' +
                ", streamPlayMode='" + streamPlayMode + '\'' +
                ", joined=" + joined +
                ", streamService='" + streamService + '\'' +
                ", version='" + version + '\'' +
                ", newScreenShare=" + newScreenShare +
                '}';
    }
}
