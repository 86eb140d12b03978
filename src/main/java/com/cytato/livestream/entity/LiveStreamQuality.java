/*
 * Holds one snapshot of stream quality as text: video frame rate and bitrate, round-trip delay, a
 * quality label, packet loss rate, and audio bitrate and sample rate, each with a plain getter and
 * setter. LiveStreamCallback's publish and play quality updates carry an instance. Four int
 * constants rank network quality from 0, the best, to 3, the worst.
 */
package com.cytato.livestream.entity;

public class LiveStreamQuality {
    // 视频帧率
    private String videoFPS = "";
    // 视频码率
    private String videoBitrate = "";
    // 延时
    private String rtt = "";
    /**
     * Free-form quality text; nothing here ties it to the NET_QUALITY int constants below.
     */
    private String quality = "";
    // 丢包率
    private String pktLostRate = "";
    // 音频码率
    private String audioBitrate = "";
    // Sample Rate
    private String audioSampleRate = "";

    /**
     * 网络质量 - 很好
     */
    public static final int NET_QUALITY_EXCELLENT = 0;
    /**
     * 网络质量 - 良好
     */
    public static final int NET_QUALITY_GOOD = 1;
    /**
     * 网络质量 - 一般
     */
    public static final int NET_QUALITY_MEDIUM = 2;
    /**
     * 网络质量 - 差
     */
    public static final int NET_QUALITY_POOR = 3;

    /**
     * Every field starts as "", so getters return an empty string until set; setters store
     * whatever they receive, null included.
     */
    public String getAudioBitrate() {
        return audioBitrate;
    }

    public String getAudioSampleRate() {
        return audioSampleRate;
    }

    public String getPktLostRate() {
        return pktLostRate;
    }

    public String getQuality() {
        return quality;
    }

    public String getRtt() {
        return rtt;
    }

    public String getVideoBitrate() {
        return videoBitrate;
    }

    public String getVideoFPS() {
        return videoFPS;
    }

    public void setAudioBitrate(String audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public void setAudioSampleRate(String audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setPktLostRate(String pktLostRate) {
        this.pktLostRate = pktLostRate;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setRtt(String rtt) {
        this.rtt = rtt;
    }

    public void setVideoBitrate(String videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setVideoFPS(String videoFPS) {
        this.videoFPS = videoFPS;
    }
}
