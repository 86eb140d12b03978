/*
 * Builds the reply to a video-mute request. The api and version fields are preset to
 * "muteVideoAck" and "2.0", so callers normally set only actorId and result.
 */
package com.cytato.livecore.model;

public class MuteVideoAck {
    public static final String RESULT_REJECT = "reject";//拒绝静默
    public static final String RESULT_TIMEOUT = "timeout";//超时
    private String api = "muteVideoAck";
    private String version = "2.0";
    private String actorId;
    /**
     * The constants above supply the two named results, but setResult stores any string without
     * checking it.
     */
    private String result;

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public String getResult() {
        return result;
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

    public void setResult(String result) {
        this.result = result;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
