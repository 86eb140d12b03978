/*
 * Data holder for one join acknowledgement. Setters fill all nine fields, but getters exist only
 * for the actor's id, name and type and for the version, so api and the app, room and group fields
 * can be set here but not read back.
 */
package com.cytato.livecore.model;

/**
 * The "joinAck" channel message: answers another user's join with this user's identity.
 */
public class JoinAck {

    /**
     * Holds the message's api name; like the other setter-only fields, it can be written but not
     * read through this class.
     */
    private String api;
    private String actorId;
    private String actorName;
    private String actorType;
    private String appId;
    private String roomId;
    private String version;
    private String groupId;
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

    public String getVersion() {
        return version;
    }

    public void setApi(String api) {
        this.api = api;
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

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
