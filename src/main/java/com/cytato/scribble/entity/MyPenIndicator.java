/*
 * Shows a laser-pen icon at the position given by the latest mouse-move data, and ignores move().
 * updateAction() maps mouseMoveData's x and y into view pixels, and draw() paints the shared
 * bitmap there.
 */
package com.cytato.scribble.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cytato.scribble.R;

//激光笔
public class MyPenIndicator extends Action {


    /**
     * Static, so one decoded icon is shared by every instance. It is decoded only when a context
     * is available at construction.
     */
    private static Bitmap bitmap;

    private Paint paint;
    private float startX;
    private float startY;

    public MyPenIndicator() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        Context context = this.context;
        if (context != null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.doodle_ico_laser_pen_show);
        }

    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, startX, startY, paint);
    }

    @Override
    public void move(float x, float y) {
    }

    @Override
    public void updateAction() {
        super.updateAction();
        // Both axes use the width ratio. For example, a view 1080 wide with a reported width of
        // 1920 scales by 0.5625.
        startX = scribbleView.getWidth() / (float) mouseMoveData.getWidth() * mouseMoveData.x;
        // Subtracting the bitmap height puts the icon's bottom-left corner on the point.
        startY = scribbleView.getWidth() / (float) mouseMoveData.getWidth() * mouseMoveData.y - bitmap.getHeight();
    }

}
