/*
 * Describes where one actor's video window sits in the layout. The mode field selects fixed or
 * adaptive positioning, x, y, w and h give the window's geometry, and seats lists the panes in
 * use. The cmd, requestID and needAck fields carry the command, its order and whether a reply is
 * expected. The two GO_PLATFORM constants are the values that mode takes.
 */
package com.cytato.livecore.model;

public class PlatformPositionChangeCmd {
    /**
     * 0固定位置模式，1为自适应模式
     */
    public static final int GO_PLATFORM_FREEDOM  = 0;
    /**
     * This equals the adaptive mode value 1. Compare getMode() with these constants rather than
     * with bare numbers.
     */
    public static final int GO_PLATFORM_ADAPTIVE = 1;

    private int cw;
    private int ch;

    /**
     * 定义该消息的操作指令
     */
    private String cmd;
    /**
     * 定义该消息的次序，去重，排序的可行方案
     */
    private int requestID;
    /**
     * 1：是否需要应答，如果需要应答，signal会回馈应答
     * 0：不需要应答，意味着此消息不产生不影响本地显示效果
     */
    private int needAck;
    private int st;

    /**
     * 参与实际连麦窗口的窗格位置
     */
    private String seats;

    /**
     * 0固定位置模式，1为自适应模式
     */
    private int mode;

    /**
     * actor表示演员id
     */
    private String actor;

    /**
     * mode=0时表示x坐标位置的缩放比例，mode!=0表示占视频宽/高的百分比
     */
    private int x;
    /**
     * mode=0时表示y坐标位置的缩放比例，mode!=0表示占视频宽/高的百分比
     */
    private int y;
    /**
     * mode=0时表示宽度的缩放比例，mode!=0表示占视频宽/高的百分比
     */
    private int w;
    /**
     * mode=0时表示高度的缩放比例，mode!=0表示占视频宽/高的百分比
     */
    private int h;

    public String getActor() {
        return actor;
    }

    public int getCh() {
        return ch;
    }

    public String getCmd() {
        return cmd;
    }

    public int getCw() {
        return cw;
    }

    public int getH() {
        return h;
    }

    /**
     * The mode decides how getX, getY, getW and getH are read. With 1, a value of 50 stands for
     * half the video width or height. With 0, the same number is a scale factor.
     */
    public int getMode() {
        return mode;
    }

    /**
     * This is an int here, while HandUpCmdMsg.Status keeps needAck as a String, so the two cannot
     * be compared directly.
     */
    public int getNeedAck() {
        return needAck;
    }

    public int getRequestID() {
        return requestID;
    }

    public String getSeats() {
        return seats;
    }

    public int getSt() {
        return st;
    }

    public int getW() {
        return w;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCw(int cw) {
        this.cw = cw;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setNeedAck(int needAck) {
        this.needAck = needAck;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
