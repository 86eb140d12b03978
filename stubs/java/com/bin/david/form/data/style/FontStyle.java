// Small replacement for SmartTable (com.github.huangyanbin:SmartTable), which no registry here
// serves. Written from this project's callers, not from the library's code.
package com.bin.david.form.data.style;

import android.content.res.Resources;
import android.graphics.Paint;
import android.util.TypedValue;

/** Text size, color and alignment applied to a paint. */
public class FontStyle {
    private final float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
            Resources.getSystem().getDisplayMetrics());
    private final int textColor = 0xFF636363;

    public void fillPaint(Paint paint) {
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
    }
}
