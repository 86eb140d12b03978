/*
 * Stand-in for the outside classroom SDK (its room layer, com.velmeren), which no registry
 * serves. Written from the project's callers, not from the vendor's code.
 */
package com.velmeren.media.entity;

import java.nio.ByteBuffer;

/**
 * One I420 video frame: the Y, U and V planes and the size in pixels. The stand-in room produces
 * no frames.
 */
public class TKVideoFrame {
    public int width;
    public int height;
    public ByteBuffer yBuffer;
    public ByteBuffer uBuffer;
    public ByteBuffer vBuffer;
}
