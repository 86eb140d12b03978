/*
 * Carries the server's notice that another participant joined the room. It holds the joiner's
 * identity (actor id, name, type and client type) and location (app and room ids). It also holds
 * the stream service in use, the services the client supports, a speaking flag and optional group
 * membership. All fields are plain values with getters and setters, and toString lists each of
 * them for logging.
 */
package com.cytato.livecore.model;

/**
 * 其他人加入房间服务端回执
 */
public class StreamJoin {
    private String api;
    private String actorId;
    private String actorName;
    private String actorType;
    private String appId;
    private String roomId;
    private String streamService;
    private String clientType;
    /**
     * 是否可以发言
     */
    private int canTalk = 1;
    /**
     * version is a String here but an int in StreamAdd, so comparing the two needs a conversion.
     */
    private String version;
    /**
     * Kept as a single String, so any splitting into separate services happens in the code that
     * reads it.
     */
    private String supportStreamServices;

    /**
     * 分组id
     */
    private String groupId;

    /**
     * 分组名称
     */
    private String groupName;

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

    public int getCanTalk() {
        return canTalk;
    }

    public String getClientType() {
        return clientType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStreamService() {
        return streamService;
    }

    public String getSupportStreamServices() {
        return supportStreamServices;
    }

    public String getVersion() {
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

    public void setCanTalk(int canTalk) {
        this.canTalk = canTalk;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStreamService(String streamService) {
        this.streamService = streamService;
    }

    public void setSupportStreamServices(String supportStreamServices) {
        this.supportStreamServices = supportStreamServices;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "StreamJoin{" +
                "api='" + api + '\'' +
                ", actorId='" + actorId + '\'' +
                ", actorName='" + actorName + '\'' +
                ", actorType='" + actorType + '\'' +
                ", appId='" + appId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", streamService='" + streamService + '\'' +
                ", clientType='" + clientType + '\'' +
                ", canTalk=" + canTalk +
                ", version=" + version +
                ", supportStreamServices='" + supportStreamServices + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}
