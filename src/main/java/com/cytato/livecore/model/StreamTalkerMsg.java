/*
 * Builds a talking-state acknowledgement whose api defaults to "streamTalkerAck" and version to
 * "1". talking holds NOT_TALKING (0) or ON_TALKING (1). A new instance starts as not talking with
 * an empty actorId, so a caller sets actorId and talking before use.
 */
package com.cytato.livecore.model;

public class StreamTalkerMsg {

    public static final int NOT_TALKING = 0;
    public static final int ON_TALKING = 1;

    private String api = "streamTalkerAck";
    private String actorId = "";
    private String version = "1";
    private int talking = NOT_TALKING;

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public int getTalking() {
        return talking;
    }

    public String getVersion() {
        return version;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setTalking(int talking) {
        this.talking = talking;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
