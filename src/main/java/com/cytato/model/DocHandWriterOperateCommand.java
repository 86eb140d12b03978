/*
 * Gson-mapped message giving a handwriting board's geometry: parent size, board size, scroll
 * offsets and board position, each a float under a short JSON key.
 */
package com.cytato.model;

import com.google.gson.annotations.SerializedName;

public class DocHandWriterOperateCommand {

    private String cmd;

    @SerializedName("p_w")
    private float parentWidth;

    @SerializedName("p_h")
    private float parentHeight;

    /**
     * Board size uses the keys w and h here, not pcw and pch as in DocHandWriterCommand, so the
     * same JSON does not fill the size fields of both classes.
     */
    @SerializedName("w")
    private float boardWidth;

    @SerializedName("h")
    private float boardHeight;

    /**
     * Scroll offsets use the long keys scroll_x_offset and scroll_y_offset.
     */
    @SerializedName("scroll_x_offset")
    private float boardScrollX;

    @SerializedName("scroll_y_offset")
    private float boardScrollY;

    /**
     * The p_ prefix does not always mean parent: p_x and p_y map to the board's position, while
     * p_w and p_h hold the parent's size.
     */
    @SerializedName("p_x")
    private float boardX;

    @SerializedName("p_y")
    private float boardY;

    /**
     * Every float field stays 0 when its key is missing, so a zero size cannot be told apart from
     * an absent one.
     */
    public float getBoardHeight() {
        return boardHeight;
    }

    public float getBoardScrollX() {
        return boardScrollX;
    }

    public float getBoardScrollY() {
        return boardScrollY;
    }

    public float getBoardWidth() {
        return boardWidth;
    }

    public float getBoardX() {
        return boardX;
    }

    public float getBoardY() {
        return boardY;
    }

    public String getCmd() {
        return cmd;
    }

    public float getParentHeight() {
        return parentHeight;
    }

    public float getParentWidth() {
        return parentWidth;
    }

    public void setBoardHeight(float boardHeight) {
        this.boardHeight = boardHeight;
    }

    public void setBoardScrollX(float boardScrollX) {
        this.boardScrollX = boardScrollX;
    }

    public void setBoardScrollY(float boardScrollY) {
        this.boardScrollY = boardScrollY;
    }

    public void setBoardWidth(float boardWidth) {
        this.boardWidth = boardWidth;
    }

    public void setBoardX(float boardX) {
        this.boardX = boardX;
    }

    public void setBoardY(float boardY) {
        this.boardY = boardY;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setParentHeight(float parentHeight) {
        this.parentHeight = parentHeight;
    }

    public void setParentWidth(float parentWidth) {
        this.parentWidth = parentWidth;
    }

}
