/*
 * Holds the stream display switches sent in a signalling JSON body: auto reward, beauty, mirror
 * and student mirror, all booleans behind plain accessors. Gson's SerializedName maps the JSON
 * keys autoreward and studentmirror to the camel-case fields autoReward and studentMirror.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

/**
 * JSON 信号消息体
 */
public class StreamConfig {

    /**
     * autoreward : true/false
     * beatuty : true/false,
     * mirror : true/false
     */
    @SerializedName("autoreward")
    private boolean autoReward;

    /**
     * This field has no annotation, so Gson matches it by its own name, and the JSON key must be
     * spelled beatuty exactly as here.
     */
    private boolean beatuty;

    @SerializedName("studentmirror")
    private boolean studentMirror;

    /**
     * Also unannotated, so it binds to the key mirror; a missing key leaves it false, as with
     * every boolean field here.
     */
    private boolean mirror;


    public boolean isAutoReward() {
        return autoReward;
    }

    public boolean isBeatuty() {
        return beatuty;
    }

    public boolean isMirror() {
        return mirror;
    }

    public boolean isStudentMirror() {
        return studentMirror;
    }

    public void setAutoReward(boolean autoReward) {
        this.autoReward = autoReward;
    }

    public void setBeatuty(boolean beatuty) {
        this.beatuty = beatuty;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setStudentMirror(boolean studentMirror) {
        this.studentMirror = studentMirror;
    }

    @Override
    public String toString() {
        return "StreamConfig{" +
                "autoReward=" + autoReward +
                ", beatuty=" + beatuty +
                ", studentMirror=" + studentMirror +
                ", mirror=" + mirror +
                '}';
    }
}
