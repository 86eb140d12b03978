// Small replacement for SmartTable (com.github.huangyanbin:SmartTable), which no registry here
// serves. Written from this project's callers, not from the library's code.
package com.bin.david.form.core;

import android.graphics.Paint;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.data.format.grid.BaseGridFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.style.LineStyle;

/**
 * Paddings, styles and the paint of a SmartTable. This table draws no table title and no sequence
 * rows or columns, so their settings are only kept; it does not zoom.
 */
public class TableConfig {
    /** A color meaning "none". */
    public static final int INVALID_COLOR = 0;

    private final FontStyle columnTitleStyle = new FontStyle();
    private ICellBackgroundFormat<Column> columnCellBackgroundFormat;
    private Paint paint;
    int verticalPadding = 10;
    int horizontalPadding = 40;
    final int columnTitleVerticalPadding = 10;
    int columnTitleHorizontalPadding = 40;
    private int sequenceVerticalPadding = 10;
    private int sequenceHorizontalPadding = 40;
    private boolean showTableTitle = true;
    private boolean showXSequence = true;
    private boolean showYSequence = true;
    LineStyle contentGridStyle = new LineStyle();
    BaseGridFormat tableGridFormat = new BaseGridFormat();

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public float getZoom() {
        return 1f;
    }

    public FontStyle getColumnTitleStyle() {
        return columnTitleStyle;
    }

    /** Background and text color of the column titles; none unless set. */
    public ICellBackgroundFormat<Column> getColumnCellBackgroundFormat() {
        return columnCellBackgroundFormat;
    }

    public TableConfig setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        return this;
    }

    public TableConfig setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        return this;
    }

    public TableConfig setColumnTitleHorizontalPadding(int columnTitleHorizontalPadding) {
        this.columnTitleHorizontalPadding = columnTitleHorizontalPadding;
        return this;
    }

    public TableConfig setSequenceVerticalPadding(int sequenceVerticalPadding) {
        this.sequenceVerticalPadding = sequenceVerticalPadding;
        return this;
    }

    public TableConfig setSequenceHorizontalPadding(int sequenceHorizontalPadding) {
        this.sequenceHorizontalPadding = sequenceHorizontalPadding;
        return this;
    }

    public TableConfig setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
        return this;
    }

    public TableConfig setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        return this;
    }

    public TableConfig setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
        return this;
    }

    public TableConfig setContentGridStyle(LineStyle contentGridStyle) {
        this.contentGridStyle = contentGridStyle;
        return this;
    }

    public TableConfig setTableGridFormat(BaseGridFormat tableGridFormat) {
        this.tableGridFormat = tableGridFormat;
        return this;
    }
}
