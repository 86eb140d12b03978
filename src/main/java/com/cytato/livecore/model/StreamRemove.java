/*
 * Carries the notice that another participant's stream has left, naming the actor, the stream URL
 * and the service it ran on. Four fields have getters and setters. version defaults to "1.0" and
 * has no accessor.
 */
package com.cytato.livecore.model;

/**
 * 其他人流离开
 */
public class StreamRemove {
    private String api;
    private String actorId;
    private String streamService;
    private String streamUrl;
    private String version = "1.0";

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public String getStreamService() {
        return streamService;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setStreamService(String streamService) {
        this.streamService = streamService;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    @Override
    public String toString() {
        // actorId and version are not printed, so a log line identifies the removed stream by api,
        // URL and service only.
        return "StreamRemove{" +
                "api='" + api + '\'' +
                ", streamUrl='" + streamUrl + '\'' +
                ", streamService='" + streamService + '\'' +
                '}';
    }
}
