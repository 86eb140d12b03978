/*
 * Models a stream grant sent to an actor: streamType picks which media is granted and prompt says
 * whether to ask first. The type constants line up so that VIDEO (1) plus AUDIO (2) gives ALL (3),
 * and NONE is 0.
 */
package com.cytato.livecore.model;

/**
 * <p>
 * 功能: 学生流授权
 *
 */
public class AuthorizeStreamMsg {
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_VIDEO = 1;
    public static final int STREAM_TYPE_AUDIO = 2;
    public static final int STREAM_TYPE_ALL = 3;

    public static final int NO_PROMPT = 0;
    public static final int NEED_PROMPT = 1;

    /**
     * api : pushstream
     * version : 1.0
     * actorId : G0000037
     * streamType : 1
     * prompt : 0
     */

    private String api;
    private String version;
    private String actorId;
    /**
     * Defaults to 0, which is STREAM_TYPE_NONE, when not set.
     */
    private int streamType;
    /**
     * Starts at NEED_PROMPT (1) instead of the int default 0. Gson builds this class through its
     * no-arg constructor, so a message with no prompt key keeps 1.
     */
    private int prompt = NEED_PROMPT;

    public String getActorId() {
        return actorId;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public int getPrompt() {
        return prompt;
    }

    public void setPrompt(int prompt) {
        this.prompt = prompt;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
