package com.cytato.scribble.entity;

import android.content.Context;
import android.graphics.Canvas;

import com.cytato.scribble.ScribbleView;

/**
 * A shape drawn on a ScribbleView. It is built from a BrushData (its source of truth) and
 * updateAction() turns that data into view coordinates, scaled by the view width over the
 * stroke's drawing area width (the same ratio on both axes, so the aspect ratio is kept).
 */
public abstract class Action {

    /**
     * Application context for resources (set by ScribbleView.initScribble and
     * ScribbleManager.initLogger).
     */
    protected static Context context;

    protected int id;
    protected int color;
    protected int size;
    protected int dashSolid;
    protected int dashDotted;
    protected BrushData brushData;
    protected MouseMoveData mouseMoveData;
    protected ScribbleView scribbleView;

    public Action() {
    }

    public Action(int id) {
        this.id = id;
    }

    public Action(BrushData brushData) {
        this.brushData = brushData;
        if (brushData != null) {
            this.id = brushData.getM_id();
        }
    }

    public static void setContext(Context appContext) {
        if (appContext != null) {
            context = appContext.getApplicationContext();
        }
    }

    public int getId() {
        return id;
    }

    public Action setScribbleView(ScribbleView scribbleView) {
        this.scribbleView = scribbleView;
        return this;
    }

    public Action setMouseMoveData(MouseMoveData mouseMoveData) {
        this.mouseMoveData = mouseMoveData;
        return this;
    }

    public abstract void draw(Canvas canvas);

    public abstract void move(float x, float y);

    /**
     * Takes colour, width and dash pattern from the brush data, the width scaled to the view
     * (at least 1 px).
     */
    public void updateAction() {
        if (brushData == null) {
            return;
        }
        color = brushData.getM_color();
        size = Math.max(1, Math.round(brushData.getM_size() * getRationx()));
        dashSolid = brushData.getM_dashSolid();
        dashDotted = brushData.getM_dashDotted();
    }

    /**
     * View width over drawing area width; 1 when either is unknown.
     */
    public float getRationx() {
        if (scribbleView == null || brushData == null || brushData.getM_areaWidth() <= 0
                || scribbleView.getWidth() <= 0) {
            return 1f;
        }
        return (float) scribbleView.getWidth() / brushData.getM_areaWidth();
    }

    /**
     * Same as getRationx, so shapes keep their aspect ratio on views of another height.
     */
    public float getRationy() {
        return getRationx();
    }
}
