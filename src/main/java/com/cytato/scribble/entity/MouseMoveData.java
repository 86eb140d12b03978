package com.cytato.scribble.entity;

/**
 * Position of the laser pointer, (x, y) on a drawing area of the given width.
 */
public class MouseMoveData {

    public float x;
    public float y;
    private final int width;

    public MouseMoveData(float x, float y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
