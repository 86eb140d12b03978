/*
 * Gson-mapped command about a handwriting board on a document; it does not extend Command, so it
 * carries its own cmd and has no request id or ack flag.
 */
package com.cytato.model;

import com.google.gson.annotations.SerializedName;

public class DocHandWriterCommand {

    private String cmd;

    @SerializedName("docID")
    private String docId; // 文档ID

    /**
     * Read only through isBoardOpen; there is no getter for the raw value.
     */
    private int mode;

    /**
     * Board size travels under pcw and pch, while the parent size below uses p_w and p_h.
     */
    @SerializedName("pcw")
    private float boardWidth;

    @SerializedName("pch")
    private float boardHeight;

    @SerializedName("p_w")
    private float parentWidth;

    @SerializedName("p_h")
    private float parentHeight;

    public float getBoardHeight() {
        return boardHeight;
    }

    public float getBoardWidth() {
        return boardWidth;
    }

    public String getCmd() {
        return cmd;
    }

    public String getDocId() {
        return docId;
    }

    public float getParentHeight() {
        return parentHeight;
    }

    public float getParentWidth() {
        return parentWidth;
    }

    /**
     * True only for mode 2; any other value, including the default 0 when the key is missing,
     * reads as closed.
     */
    public boolean isBoardOpen() {
        return (mode == 2);
    }

    public void setBoardHeight(float boardHeight) {
        this.boardHeight = boardHeight;
    }

    public void setBoardWidth(float boardWidth) {
        this.boardWidth = boardWidth;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setParentHeight(float parentHeight) {
        this.parentHeight = parentHeight;
    }

    public void setParentWidth(float parentWidth) {
        this.parentWidth = parentWidth;
    }
}
