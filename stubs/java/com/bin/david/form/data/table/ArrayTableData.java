// Small replacement for SmartTable (com.github.huangyanbin:SmartTable), which no registry here
// serves. Written from this project's callers, not from the library's code.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.draw.IDrawFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Table data made from arrays, one array a column. */
public class ArrayTableData<T> extends TableData<T> {

    private ArrayTableData(String tableName, List<Column<T>> columns) {
        super(tableName, columns);
    }

    /** Column i is titled titleNames[i] and holds data[i], each drawn by drawFormat. */
    public static <T> ArrayTableData<T> create(String tableName, String[] titleNames, T[][] data, IDrawFormat<T> drawFormat) {
        List<Column<T>> columns = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            Column<T> column = new Column<>(titleNames == null ? "" : titleNames[i], drawFormat);
            column.setDatas(Arrays.asList(data[i]));
            columns.add(column);
        }
        return new ArrayTableData<>(tableName, columns);
    }
}
