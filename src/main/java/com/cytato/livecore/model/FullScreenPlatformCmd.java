/*
 * Holds a play-stream request with api, a stream URL, a stream type and a play mode, all as text.
 * streamUrl is absent from the documented sample and stays null unless set. playMode is a string,
 * so compare it as "1", not 1.
 */
package com.cytato.livecore.model;

public class FullScreenPlatformCmd {

    /**
     * api : playstream
     * streamType : ZEGO
     * playMode : 1
     */

    private String api;
    private String streamUrl;
    private String streamType;
    private String playMode;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getPlayMode() {
        return playMode;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }
}
