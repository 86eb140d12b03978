// Small replacement for SmartTable (com.github.huangyanbin:SmartTable), which no registry here
// serves. Written from this project's callers, not from the library's code.
package com.bin.david.form.data.format.title;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.utils.DrawUtils;

/** Measures and draws a column title: its name in the column title style. */
public class TitleDrawFormat {

    public int measureWidth(Column column, TableConfig config) {
        Paint paint = config.getPaint();
        config.getColumnTitleStyle().fillPaint(paint);
        return (int) paint.measureText(column.getColumnName());
    }

    public int measureHeight(TableConfig config) {
        Paint paint = config.getPaint();
        config.getColumnTitleStyle().fillPaint(paint);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) (metrics.descent - metrics.ascent);
    }

    public void draw(Canvas c, Column column, Rect rect, TableConfig config) {
        Paint paint = config.getPaint();
        boolean drawnBackground = drawBackground(c, column, rect, config);
        config.getColumnTitleStyle().fillPaint(paint);
        paint.setTextSize(paint.getTextSize() * config.getZoom());
        ICellBackgroundFormat<Column> format = config.getColumnCellBackgroundFormat();
        if (drawnBackground && format.getTextColor(column) != TableConfig.INVALID_COLOR) {
            paint.setColor(format.getTextColor(column));
        }
        if (column.getTitleAlign() != null) {
            paint.setTextAlign(column.getTitleAlign());
        }
        DrawUtils.drawSingleText(c, paint, rect, column.getColumnName());
    }

    /** Draws the title background if the config has a format for it; returns whether it did. */
    public boolean drawBackground(Canvas c, Column column, Rect rect, TableConfig config) {
        ICellBackgroundFormat<Column> format = config.getColumnCellBackgroundFormat();
        if (format == null) {
            return false;
        }
        format.drawBackground(c, rect, column, config.getPaint());
        return true;
    }
}
