/*
 * Stand-in for the Zego LiveRoom SDK (AVKit2 API), a streaming engine that can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zego.zegoavkit2;

/**
 * Holds the video settings the caller sets.
 */
public class ZegoAvConfig {

    private int videoEncodeResolutionWidth;
    private int videoEncodeResolutionHeight;
    private int videoCaptureResolutionWidth;
    private int videoCaptureResolutionHeight;
    private int videoBitrate;
    private int videoFPS;

    public void setVideoEncodeResolution(int width, int height) {
        this.videoEncodeResolutionWidth = width;
        this.videoEncodeResolutionHeight = height;
    }

    public int getVideoEncodeResolutionWidth() {
        return videoEncodeResolutionWidth;
    }

    public int getVideoEncodeResolutionHeight() {
        return videoEncodeResolutionHeight;
    }

    public void setVideoCaptureResolution(int width, int height) {
        this.videoCaptureResolutionWidth = width;
        this.videoCaptureResolutionHeight = height;
    }

    public void setVideoBitrate(int bitrate) {
        this.videoBitrate = bitrate;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoFPS(int fps) {
        this.videoFPS = fps;
    }

    public int getVideoFPS() {
        return videoFPS;
    }
}
