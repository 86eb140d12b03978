/*
 * Describes moving a seat's video between the preview area and a floating window. seats, actor,
 * cmd and mode identify the move, needAck and requestID tie it to an acknowledgement, and cw/ch
 * plus x, y, w, h give a box. The sample pairs cw 1024 and ch 768 with a box of w 412 and h 232 at
 * x 30, y 30, which fits inside that extent.
 */
package com.cytato.livecore.model;

public class ChangePreviewToFloatCmd {

    /**
     * seats : S0000001,0
     * actor : T0000001
     * cmd : changeFloatToPreview
     * mode : 0
     * needAck : 1
     * st : 1
     * cw : 1024
     * ch : 768
     * x : 30
     * y : 30
     * w : 412
     * h : 232
     * requestID : 1000000
     */

    private String seats;
    private String actor;
    private String cmd;
    private int mode;
    private int needAck;
    private int st;
    /**
     * cw and ch give the extent that x, y, w and h are laid out in.
     */
    private int cw;
    private int ch;
    private int x;
    private int y;
    private int w;
    private int h;
    /**
     * Every int field here defaults to 0 when absent, so a message without requestID reads as
     * request 0.
     */
    private int requestID;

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

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getNeedAck() {
        return needAck;
    }

    public void setNeedAck(int needAck) {
        this.needAck = needAck;
    }

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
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
