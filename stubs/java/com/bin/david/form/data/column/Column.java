// Small replacement for SmartTable (com.github.huangyanbin:SmartTable), which no registry here
// serves. Written from this project's callers, not from the library's code.
package com.bin.david.form.data.column;

import android.graphics.Paint;

import com.bin.david.form.data.format.draw.IDrawFormat;

import java.util.ArrayList;
import java.util.List;

/** A titled column of data, one item a row, drawn by its draw format. */
public class Column<T> {
    private final String columnName;
    private final IDrawFormat<T> drawFormat;
    private List<T> datas = new ArrayList<>();
    private Paint.Align titleAlign;

    public Column(String columnName, IDrawFormat<T> drawFormat) {
        this.columnName = columnName;
        this.drawFormat = drawFormat;
    }

    public String getColumnName() {
        return columnName;
    }

    /** Alignment of the title text, or null to keep the paint's. */
    public Paint.Align getTitleAlign() {
        return titleAlign;
    }

    public IDrawFormat<T> getDrawFormat() {
        return drawFormat;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }
}
