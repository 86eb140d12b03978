// Small replacement for SmartTable (com.github.huangyanbin:SmartTable), which no registry here
// serves. Written from this project's callers, not from the library's code.
package com.bin.david.form.data.style;

import android.content.res.Resources;
import android.graphics.Paint;

/** Grid line color and width applied to a paint. */
public class LineStyle {

    public int getColor() {
        return 0xFFE6E6E6;
    }

    public float getWidth() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public void fillPaint(Paint paint) {
        paint.setColor(getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getWidth());
    }
}
