// Small replacement for SmartTable (com.github.huangyanbin:SmartTable), which no registry here
// serves. Written from this project's callers, not from the library's code.
package com.bin.david.form.data.format.grid;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;

/**
 * Decides which grid lines are drawn: the top and right edges of each cell and column title.
 * The table draws no sequence or count rows, so their checks are never asked.
 */
public class BaseGridFormat {

    protected boolean isShowColumnTitleHorizontalLine(int col, Column column) {
        return true;
    }

    protected boolean isShowColumnTitleVerticalLine(int col, Column column) {
        return true;
    }

    protected boolean isShowCountHorizontalLine(int col, Column column) {
        return true;
    }

    protected boolean isShowCountVerticalLine(int col, Column column) {
        return true;
    }

    protected boolean isShowHorizontalLine(int col, int row, CellInfo cellInfo) {
        return true;
    }

    protected boolean isShowVerticalLine(int col, int row, CellInfo cellInfo) {
        return true;
    }

    protected boolean isShowXSequenceHorizontalLine(int position) {
        return true;
    }

    protected boolean isShowXSequenceVerticalLine(int position) {
        return true;
    }

    protected boolean isShowYSequenceHorizontalLine(int position) {
        return true;
    }

    protected boolean isShowYSequenceVerticalLine(int position) {
        return true;
    }

    public void drawContentGrid(Canvas canvas, int col, int row, Rect rect, CellInfo cellInfo, Paint paint) {
        drawLines(canvas, rect, paint, isShowHorizontalLine(col, row, cellInfo), isShowVerticalLine(col, row, cellInfo));
    }

    public void drawColumnTitleGrid(Canvas canvas, Rect rect, Column column, int col, Paint paint) {
        drawLines(canvas, rect, paint, isShowColumnTitleHorizontalLine(col, column),
                isShowColumnTitleVerticalLine(col, column));
    }

    private static void drawLines(Canvas canvas, Rect rect, Paint paint, boolean top, boolean right) {
        if (top) {
            canvas.drawLine(rect.left, rect.top, rect.right, rect.top, paint);
        }
        if (right) {
            canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, paint);
        }
    }
}
