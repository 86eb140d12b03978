/*
 * Gson-mapped command carrying a document's playback state, position and rate, with constants
 * naming the three play states.
 */
package com.cytato.model;

import com.google.gson.annotations.SerializedName;

public class DocPlayControlCommand extends Command {

    public static final int STATE_INIT = 0;  //没启动
    public static final int STATE_PLAY = 1;  //播放中
    public static final int STATE_PAUSE = 2; //暂停中

    @SerializedName("docID")
    private String docId;

    /**
     * Meant to hold one of the STATE_ constants; a missing key leaves 0, which equals STATE_INIT.
     */
    private int playState;

    private int position;

    /**
     * Stays 0 when absent, so readers must not treat it as a normal speed without a check.
     */
    private float playbackRate;

    public String getDocId() {
        return docId;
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

    public void setDocId(String docId) {
        this.docId = docId;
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

    /**
     * Prints docId, playState and position only; playbackRate and the inherited fields are left
     * out.
     */
    @Override
    public String toString() {
        return "DocPlayControlCommand{" +
                "docId='" + docId + '\'' +
                ", playState=" + playState +
                ", position=" + position +
                '}';
    }
}
