/*
 * Draws the arrow head for a line stroke. updateAction reads the first two brush points into a
 * start and an end point in view coordinates, and move changes only the end point. draw places the
 * head at the end, pointed along the start-to-end direction.
 */
package com.cytato.scribble.entity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

//箭头（线段终点处的箭头）
public class MyArrow extends Action {

    /**
     * View coordinates: start stays fixed while stop follows move, and both are equal until an end
     * point arrives.
     */
    private float startX, startY, stopX, stopY;

    /**
     * The start point is taken as given, unscaled, while move scales its arguments.
     */
    public MyArrow(float startX, float startY, int size, int id) {
        super(id);
        this.size = size;
        this.startX = startX;
        this.startY = startY;
        stopX = startX;
        stopY = startY;
    }

    public MyArrow(BrushData brushData) {
        super(brushData);
    }

    /**
     * Two strokes from the end point back along the line, 30 degrees either side; their length
     * grows with the stroke width (at least 12 px).
     */
    @Override
    public void draw(Canvas canvas) {
        double length = Math.hypot(stopX - startX, stopY - startY);
        // A line shorter than 1 px has no usable direction, so nothing is drawn.
        if (length < 1) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(size);
        // Example: size 2 gives max(12, 8) = 12 px, and size 5 gives 20 px.
        float headLength = Math.max(12, size * 4);
        double angle = Math.atan2(stopY - startY, stopX - startX);
        double wing = Math.PI / 6;
        Path path = new Path();
        path.moveTo((float) (stopX - headLength * Math.cos(angle - wing)),
                (float) (stopY - headLength * Math.sin(angle - wing)));
        path.lineTo(stopX, stopY);
        path.lineTo((float) (stopX - headLength * Math.cos(angle + wing)),
                (float) (stopY - headLength * Math.sin(angle + wing)));
        canvas.drawPath(path, paint);
    }

    @Override
    public void move(float x, float y) {
        this.stopX = x * getRationx();
        this.stopY = y * getRationy();
    }

    @Override
    public void updateAction() {
        super.updateAction();
        // Point 0 is the line start and point 1 its end, where the head is drawn.
        for (int i = 0; i < brushData.getM_points().size() && i < 2; i++) {
            Point point = brushData.getM_points().get(i);
            if (i == 0) {
                startX = point.x * getRationx();
                startY = point.y * getRationy();
                stopX = startX;
                stopY = startY;
            } else {
                // The raw point is passed because move applies the view ratio itself.
                move(point.x, point.y);
            }
        }
    }
}
