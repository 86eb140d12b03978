/*
 * Mutable holder for stroke settings (color, stroke type, rude value), with getters, setters and a
 * toString for logging.
 */
package com.cytato.scribble;

import com.cytato.scribble.utils.StrokeType;

public class Pen {
    /**
     * Fields have package access, so classes in this package can set them without the setters.
     */
    int color;
    StrokeType type;
    int rude;

    public int getColor() {
        return color;
    }

    public int getRude() {
        return rude;
    }

    public StrokeType getType() {
        return type;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRude(int rude) {
        this.rude = rude;
    }

    public void setType(StrokeType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Pen{" +
                "color=" + color +
                ", type=" + type +
                ", rude=" + rude +
                '}';
    }
}
