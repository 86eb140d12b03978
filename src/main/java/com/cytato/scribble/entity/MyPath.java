/*
 * Free-hand stroke: updateAction rebuilds the path by feeding every brush point to move. move
 * scales each point to the view and joins the points with quadratic curves through their
 * midpoints. draw strokes that path with round caps and an optional dash pattern.
 */
package com.cytato.scribble.entity;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

//自由曲线
public class MyPath extends Action {

    private final Path path = new Path();
    private float lastX, lastY;
    private boolean started;

    public MyPath(BrushData brushData) {
        super(brushData);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!started) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(size);
        float rationx = getRationx();
        // Dashes are used only when both lengths are non-zero, and they are scaled like the width:
        // 10 on and 5 off at ratio 0.5 give 5 px and 2.5 px.
        if (dashSolid != 0 && dashDotted != 0) {
            paint.setPathEffect(new DashPathEffect(new float[]{dashSolid * rationx, dashDotted * rationx}, 0));
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Continues the curve to (x, y) in brush-data units, smoothed through the previous point.
     */
    @Override
    public void move(float x, float y) {
        float px = x * getRationx();
        float py = y * getRationy();
        if (!started) {
            path.moveTo(px, py);
            // A single point still shows as a dot.
            path.lineTo(px, py);
            started = true;
        } else {
            // Each curve ends midway, with the previous point as control: from (0, 0) to (10, 10)
            // it stops at (5, 5).
            path.quadTo(lastX, lastY, (lastX + px) / 2, (lastY + py) / 2);
        }
        lastX = px;
        lastY = py;
    }

    @Override
    public void updateAction() {
        super.updateAction();
        path.reset();
        started = false;
        for (Point point : brushData.getM_points()) {
            move(point.x, point.y);
        }
        if (started) {
            // Draws the last half segment that the midpoint curves leave out.
            path.lineTo(lastX, lastY);
        }
    }
}
