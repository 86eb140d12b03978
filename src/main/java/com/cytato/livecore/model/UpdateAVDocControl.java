/*
 * Describes a playback control for audio or video inside a document: the document id, the
 * position, a play state and a playback rate, with a request id and an ack flag. Each field
 * matches a key in the sample above except playbackRate, and all are set and read through plain
 * accessors.
 */
package com.cytato.livecore.model;

/**
 * 文档信号音视频控制
 */
public class UpdateAVDocControl {

    /**
     * cmd : updateAVDocControl
     * needAck : 0
     * requestID : 42110597
     * docID : 54100
     * position : 1272
     * playState : 0
     */

    private String cmd;
    private int needAck;
    /**
     * The sample's requestID 42110597 fits in an int.
     */
    private int requestID;
    /**
     * docID is a String, although the sample value 54100 is numeric.
     */
    private String docID;
    private int position;
    private int playState;
    /**
     * playbackRate is absent from the sample, so a message without it reads 0.0f rather than 1.
     */
    private float playbackRate;

    public String getCmd() {
        return cmd;
    }

    public String getDocID() {
        return docID;
    }

    public int getNeedAck() {
        return needAck;
    }

    public int getPlayState() {
        return playState;
    }

    public float getPlaybackRate() {
        return playbackRate;
    }

    public int getPosition() {
        return position;
    }

    public int getRequestID() {
        return requestID;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public void setNeedAck(int needAck) {
        this.needAck = needAck;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setPlaybackRate(float playbackRate) {
        this.playbackRate = playbackRate;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }
}
