/*
 * Draws a straight segment between a start and a stop point on a Canvas, either solid or dashed. A
 * line built from coordinates keeps its start fixed, and move() updates the stop end while the
 * stroke is dragged. A line built from brushData gets both ends from its first two points through
 * updateAction(). draw() reads these ends together with the color, size and dash lengths inherited
 * from Action.
 */
package com.cytato.scribble.entity;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

//直线
public class MyLine extends Action {

    private float startX, startY, stopX, stopY;

    MyLine() {
        startX = 0;
        startY = 0;
        stopX = 0;
        stopY = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(size);
        // Dash lengths are in brushData area units and are scaled by view width over area width.
        // For example, a view 1080 wide over an area 540 wide turns a 10/5 dash into 20/10.
        float rationx = (float) scribbleView.getWidth() / brushData.getM_areaWidth();
        // A zero in either dash length leaves the line solid.
        if (dashSolid != 0 && dashDotted != 0) {
            paint.setPathEffect(new DashPathEffect(new float[] {dashSolid * rationx, dashDotted * rationx}, 0));
        }
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    @Override
    public void move(float x, float y) {
        // The ratios are applied here, so callers pass unscaled coordinates.
        this.stopX = x * getRationx();
        this.stopY = y * getRationy();
    }


    public MyLine(float startX, float startY, int size, int id) {
        super(id);
        this.size = size;
        this.startX = startX;
        this.startY = startY;
        // The stop point starts at the start point, so the line has zero length until move() is
        // called.
        stopX = startX;
        stopY = startY;
    }

    public MyLine(BrushData brushData) {
        super(brushData);
    }

    @Override
    public void updateAction() {
        super.updateAction();
        // Points after index 1 are ignored. With a single point, the stop end keeps its current
        // value.
        for (int i = 0; i < brushData.getM_points().size(); i++) {
            Point point = brushData.getM_points().get(i);
            if (i == 0) {
                startX = point.x * getRationx();
                startY = point.y * getRationy();
            } else if (i == 1) {

                move(point.x, point.y);
            }
        }
    }


}
