/*
 * Stand-in for the outside classroom SDK (its room layer, com.velmeren), which no registry
 * serves. Written from the project's callers, not from the vendor's code.
 */
package com.velmeren.room;

/**
 * Capture size in pixels and the frame rate cap.
 */
public class VideoProfile {
    public int width;
    public int height;
    public int maxfps;

    public VideoProfile() {
    }

    public VideoProfile(int width, int height, int maxfps) {
        this.width = width;
        this.height = height;
        this.maxfps = maxfps;
    }
}
