/*
 * Carries a microphone mute command for one actor or for everyone. Two int flags hold the state,
 * and isMute and isForAll decode them.
 */
package com.cytato.livecore.model;

public class Mute {
    private int    muted; //0:取消禁麦;1:禁麦
    private String actorId;
    private String api;
    private int forAll;//0:对个人禁麦;1:全员禁麦
    private String version;

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public int getMuted() {
        return muted;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Only the value 1 counts as true. Any other value, including a missing field or a number such
     * as 2, falls back to the per-actor case.
     */
    public boolean isForAll() {
        return forAll==1?true:false;
    }

    public boolean isMute() {
        return muted==1?true:false;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setForAll(int forAll) {
        this.forAll = forAll;
    }

    public void setMuted(int muted) {
        this.muted = muted;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
