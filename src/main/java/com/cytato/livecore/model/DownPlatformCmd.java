/*
 * Carries a control command to an actor, made of a cmd word, a mute flag, an ack flag, an st value
 * and a request id for matching replies. muteAudio is held as text, so the sample's true must be
 * compared as the string "true".
 */
package com.cytato.livecore.model;

public class DownPlatformCmd {

    /**
     * actor : T0000008
     * cmd : domousecontrol
     * muteAudio : true
     * needAck : 1
     * st : 1
     * requestID : 1000000
     */

    private String actor;
    private String cmd;
    private String muteAudio;
    private int needAck;
    private int st;
    /**
     * Defaults to 0 when the key is absent.
     */
    private int requestID;

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getMuteAudio() {
        return muteAudio;
    }

    public void setMuteAudio(String muteAudio) {
        this.muteAudio = muteAudio;
    }

    public int getNeedAck() {
        return needAck;
    }

    public void setNeedAck(int needAck) {
        this.needAck = needAck;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }
}
