package com.cytato.model;

import com.google.gson.annotations.SerializedName;

/**
 * A click on a web document ("mouseEvent"): the point (x, y) on a page of w x h, and who clicked.
 */
public class MouseEventCommand extends Command {

    @SerializedName("docID")
    private String docId;

    private String name;

    private String uid;

    private float x;

    private float y;

    private float w;

    private float h;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getW() {
        return w;
    }

    public void setW(float w) {
        this.w = w;
    }

    public float getH() {
        return h;
    }

    public void setH(float h) {
        this.h = h;
    }

    @Override
    public String toString() {
        return "MouseEventCommand{" +
                "docId='" + docId + '\'' +
                ", name='" + name + '\'' +
                ", uid='" + uid + '\'' +
                ", x=" + x +
                ", y=" + y +
                ", w=" + w +
                ", h=" + h +
                '}';
    }
}
