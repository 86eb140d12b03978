/*
 * Holds a message that names an actor by id and name, with api preset to "rejectTalk" and version
 * preset to "1.0" on every new instance.
 */
package com.cytato.livecore.model;

public class RejectTalkMsg {
    private String api = "rejectTalk";
    private String actorId;
    private String version = "1.0";
    private String actorName;

    public String getActorId() {
        return actorId;
    }

    public String getActorName() {
        return actorName;
    }

    public String getApi() {
        return api;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    /**
     * setApi can replace the preset api value.
     */
    public void setApi(String api) {
        this.api = api;
    }

}
