// Small replacement for SmartTable (com.github.huangyanbin:SmartTable), which no registry here
// serves. Written from this project's callers, not from the library's code.
package com.bin.david.form.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Text placement helpers. */
public class DrawUtils {

    /** The x to draw text at between left and right, for the paint's alignment. */
    public static float getTextCenterX(int left, int right, Paint paint) {
        if (paint.getTextAlign() == Paint.Align.LEFT) {
            return left;
        }
        return paint.getTextAlign() == Paint.Align.RIGHT ? right : (left + right) / 2f;
    }

    /** The baseline that centers the paint's text vertically on centerY. */
    public static float getTextCenterY(int centerY, Paint paint) {
        return centerY - (paint.ascent() + paint.descent()) / 2f;
    }

    /** Draws one line of text centered vertically in the rect, placed by the paint's alignment. */
    public static void drawSingleText(Canvas canvas, Paint paint, Rect rect, String value) {
        canvas.drawText(value, getTextCenterX(rect.left, rect.right, paint),
                getTextCenterY(rect.centerY(), paint), paint);
    }
}
