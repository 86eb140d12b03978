// Small replacement for SmartTable (com.github.huangyanbin:SmartTable), which no registry here
// serves. Written from this project's callers, not from the library's code.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;

import java.util.List;

/**
 * Draws a table: a row of column titles fixed at the top, then the cells column by column, with
 * grid lines as the config's grid format allows. Scrolls both ways when larger than the view and
 * reports tapped cells to the table data's click listener.
 */
public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private final CellInfo<T> cellInfo = new CellInfo<>();
    private final Rect rect = new Rect();
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private TableData<T> tableData;
    private int[] columnWidths = new int[0];
    private int[] rowHeights = new int[0];
    private int titleHeight;
    private int tableWidth;
    private int tableHeight;
    private int offsetX;
    private int offsetY;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config.setPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                boolean horizontal = Math.abs(distanceX) > Math.abs(distanceY);
                if ((horizontal ? maxOffsetX() : maxOffsetY()) == 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                scrollTable(offsetX + (int) distanceX, offsetY + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(offsetX, offsetY, -(int) velocityX, -(int) velocityY, 0, maxOffsetX(), 0, maxOffsetY());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onCellClick(e.getX(), e.getY());
                return true;
            }
        });
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        requestLayout();
        invalidate();
    }

    private void measureTable() {
        List<Column<T>> columns = tableData.getColumns();
        int rows = 0;
        for (Column<T> column : columns) {
            rows = Math.max(rows, column.getDatas().size());
        }
        columnWidths = new int[columns.size()];
        rowHeights = new int[rows];
        titleHeight = tableData.getTitleDrawFormat().measureHeight(config) + 2 * config.columnTitleVerticalPadding;
        tableWidth = 0;
        for (int c = 0; c < columns.size(); c++) {
            Column<T> column = columns.get(c);
            int width = tableData.getTitleDrawFormat().measureWidth(column, config) + 2 * config.columnTitleHorizontalPadding;
            for (int r = 0; r < column.getDatas().size(); r++) {
                width = Math.max(width, column.getDrawFormat().measureWidth(column, r, config) + 2 * config.horizontalPadding);
                rowHeights[r] = Math.max(rowHeights[r],
                        column.getDrawFormat().measureHeight(column, r, config) + 2 * config.verticalPadding);
            }
            columnWidths[c] = width;
            tableWidth += width;
        }
        tableHeight = 0;
        for (int height : rowHeights) {
            tableHeight += height;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (tableData == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureTable();
        setMeasuredDimension(resolveSize(tableWidth, widthMeasureSpec),
                resolveSize(titleHeight + tableHeight, heightMeasureSpec));
    }

    /**
     * Unlike the library's SmartTable, this stub draws only the column-title row and the cells, at
     * a fixed scale of 1. It never draws a table title or sequence rows and columns, whatever the
     * config's show flags say.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (tableData == null) {
            return;
        }
        scrollTable(offsetX, offsetY);
        List<Column<T>> columns = tableData.getColumns();
        config.contentGridStyle.fillPaint(gridPaint);
        canvas.save();
        canvas.clipRect(0, titleHeight, getWidth(), getHeight());
        int left = -offsetX;
        for (int c = 0; c < columns.size() && left < getWidth(); left += columnWidths[c++]) {
            Column<T> column = columns.get(c);
            int top = titleHeight - offsetY;
            for (int r = 0; r < column.getDatas().size() && top < getHeight(); top += rowHeights[r++]) {
                rect.set(left, top, left + columnWidths[c], top + rowHeights[r]);
                if (rect.right > 0 && rect.bottom > titleHeight) {
                    T data = column.getDatas().get(r);
                    cellInfo.set(column, data, data == null ? "" : data.toString(), c, r);
                    column.getDrawFormat().draw(canvas, rect, cellInfo, config);
                    config.tableGridFormat.drawContentGrid(canvas, c, r, rect, cellInfo, gridPaint);
                }
            }
        }
        canvas.restore();
        left = -offsetX;
        for (int c = 0; c < columns.size() && left < getWidth(); left += columnWidths[c++]) {
            rect.set(left, 0, left + columnWidths[c], titleHeight);
            if (rect.right > 0) {
                tableData.getTitleDrawFormat().draw(canvas, columns.get(c), rect, config);
                config.tableGridFormat.drawColumnTitleGrid(canvas, rect, columns.get(c), c, gridPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(maxOffsetX() > 0 || maxOffsetY() > 0);
        }
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTable(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return offsetX;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return Math.max(tableWidth, getWidth());
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return offsetY;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(titleHeight + tableHeight, getHeight());
    }

    private int maxOffsetX() {
        return Math.max(0, tableWidth - getWidth());
    }

    private int maxOffsetY() {
        return Math.max(0, titleHeight + tableHeight - getHeight());
    }

    private void scrollTable(int x, int y) {
        int newX = Math.max(0, Math.min(maxOffsetX(), x));
        int newY = Math.max(0, Math.min(maxOffsetY(), y));
        if (newX != offsetX || newY != offsetY) {
            offsetX = newX;
            offsetY = newY;
            invalidate();
        }
    }

    private void onCellClick(float x, float y) {
        TableData.OnItemClickListener listener = tableData == null ? null : tableData.getOnItemClickListener();
        int c = indexAt(columnWidths, x + offsetX);
        int r = indexAt(rowHeights, y - titleHeight + offsetY);
        if (listener == null || y < titleHeight || c < 0 || r < 0 || r >= tableData.getColumns().get(c).getDatas().size()) {
            return;
        }
        Column<T> column = tableData.getColumns().get(c);
        T data = column.getDatas().get(r);
        listener.onClick(column, data == null ? "" : data.toString(), data, c, r);
    }

    private static int indexAt(int[] sizes, float position) {
        int end = 0;
        for (int i = 0; i < sizes.length && position >= 0; i++) {
            end += sizes[i];
            if (position < end) {
                return i;
            }
        }
        return -1;
    }
}
