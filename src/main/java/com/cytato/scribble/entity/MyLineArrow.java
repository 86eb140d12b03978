/*
 * Combines a line and an arrow built with the same start point, size and id. Each draw and move
 * call goes to both parts, line first, so the arrow is painted over the line.
 */
package com.cytato.scribble.entity;

import android.graphics.Canvas;

//带箭头的直线
public class MyLineArrow extends Action {

    private Action line;
    private Action arrow;

    public MyLineArrow(float startX, float startY, int size, int id) {
        super(id);
        line = new MyLine(startX, startY, size, id);
        arrow = new MyArrow(startX, startY, size, id);
    }

    @Override
    public void draw(Canvas canvas) {
        line.draw(canvas);
        arrow.draw(canvas);
    }

    @Override
    public void move(float x, float y) {
        line.move(x, y);
        arrow.move(x, y);
    }

    public MyLineArrow(BrushData brushData) {
        super(brushData);
    }

    @Override
    public void updateAction() {
        super.updateAction();
        // Both parts are rebuilt from the same brushData and scribbleView, so they follow
        // identical points. An instance built from brushData has no parts until this runs.
        line = new MyLine(brushData).setScribbleView(scribbleView);
        line.updateAction();
        arrow = new MyArrow(brushData).setScribbleView(scribbleView);
        arrow.updateAction();
    }


}
