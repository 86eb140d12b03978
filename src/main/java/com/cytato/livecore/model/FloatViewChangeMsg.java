/*
 * Reports a floating window's new geometry: actor, st, the canvas size cw and ch, and the box x,
 * y, w, h. cmd is pre-filled with Command.FLOAT_VIEW_CHANGED, so a new instance serialises with
 * that word without a call to setCmd.
 */
package com.cytato.livecore.model;

/**
 * <p>
 * 功能: 浮窗变化
 *
 */
public class FloatViewChangeMsg {

    /**
     * cmd : floatPreviewGeometryChanged
     * actor : S0000001
     * st : 1
     * cw : 2048
     * ch : 1536
     * x : 30
     * y : 30
     * w : 0
     * h : 0
     */

    private String cmd = Command.FLOAT_VIEW_CHANGED;
    private String actor;
    private int st;
    private int cw;
    private int ch;
    private int x;
    private int y;
    /**
     * w and h default to 0, as in the sample, where only the position and canvas carry values.
     */
    private int w;
    private int h;

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public int getCh() {
        return ch;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }

    /**
     * Returns floatPreviewGeometryChanged unless setCmd or parsed input replaced it. Gson uses the
     * no-arg constructor, so a parsed message with no cmd key keeps the default.
     */
    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getCw() {
        return cw;
    }

    public void setCw(int cw) {
        this.cw = cw;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
