/*
 * Builds a leave request that names the actor, app and room. The api field is already "leave" on
 * construction, so callers fill in only the ids and the version.
 */
package com.cytato.livecore.model;

public class LeaveMsg {
    private String actorId;
    private String api = "leave";
    private String appId;
    private String roomId;
    /**
     * This is an int here, while the other message classes in this package hold version as a
     * String.
     */
    private int    version;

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

    public void setVersion(int version) {
        this.version = version;
    }
}
