// Small replacement for SmartTable (com.github.huangyanbin:SmartTable), which no registry here
// serves. Written from this project's callers, not from the library's code.
package com.bin.david.form.data.format.bg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Background and text color of a cell. */
public interface ICellBackgroundFormat<T> {
    void drawBackground(Canvas canvas, Rect rect, T t, Paint paint);

    /** The text color, or TableConfig.INVALID_COLOR to keep the paint's. */
    int getTextColor(T t);
}
