/*
 * Draws an outlined rectangle between two corners, either solid or dashed. When built from
 * coordinates, the first corner stays fixed and move() sets the opposite corner. When built from
 * brushData, updateAction() derives both corners from a centre point plus a width and height.
 * draw() uses the color, size and dash lengths inherited from Action.
 */
package com.cytato.scribble.entity;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

//矩形
public class MyRect extends Action {
    private float startX, startY, stopX, stopY;

    MyRect() {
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
        // Dash lengths scale by view width over area width. A zero in either length keeps the
        // outline solid.
        float rationx = (float) scribbleView.getWidth() / brushData.getM_areaWidth();
        if (dashSolid != 0 && dashDotted != 0) {
            paint.setPathEffect(new DashPathEffect(new float[] {dashSolid * rationx, dashDotted * rationx}, 0));
        }

        canvas.drawRect(startX, startY, stopX, stopY, paint);
    }

    @Override
    public void move(float x, float y) {
        // Coordinates are stored as given, with no ratio applied.
        this.stopX = x;
        this.stopY = y;
    }



    public MyRect(float startX, float startY, int size, int id) {
        super(id);
        this.size = size;
        this.startX = startX;
        this.startY = startY;
        // Both corners start out equal, giving an empty rectangle until move() is called.
        stopX = startX;
        stopY = startY;
    }

    public MyRect(BrushData brushData) {
        super(brushData);
    }

    @Override
    public void updateAction() {
        super.updateAction();

        //中心点加宽高得到矩形的两个角
        Point point = brushData.getM_points().get(0);
        // Only the first point is used. For example, centre (100,50) with width 40 and height 20
        // gives corners (80,40) and (120,60) before scaling.
        startX = (point.x - brushData.getM_width() / 2) * getRationx();
        startY = (point.y - brushData.getM_height() / 2) * getRationy();
        stopX = (point.x + brushData.getM_width() / 2) * getRationx();
        stopY = (point.y + brushData.getM_height() / 2) * getRationy();
    }


}
