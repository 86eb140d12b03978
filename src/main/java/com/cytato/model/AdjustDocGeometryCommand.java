package com.cytato.model;

import com.google.gson.annotations.SerializedName;

/**
 * Moves or resizes a document ("updateDocGeometry"). x, y, w and h are given on the sender's
 * canvas of width cw; fullScreen is 0 (keep the given size), 1 (fill the area) or 2 (hide).
 */
public class AdjustDocGeometryCommand extends Command {

    @SerializedName("docID")
    private String docId;

    private int cw;

    private float x;

    private float y;

    private float w;

    private float h;

    private int fullScreen;

    public String getDocId() {
        return docId;
    }

    public int getCw() {
        return cw;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getW() {
        return w;
    }

    public float getH() {
        return h;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    @Override
    public String toString() {
        return "AdjustDocGeometryCommand{" +
                "docId='" + docId + '\'' +
                ", cw=" + cw +
                ", x=" + x +
                ", y=" + y +
                ", w=" + w +
                ", h=" + h +
                ", fullScreen=" + fullScreen +
                '}';
    }
}
