/*
 * Fills a GridLayout with views from a BaseAdapter, placing each item by index into a cell whose
 * row and column specs both carry weight 1, so the cells share the free space evenly. The spacing
 * values are stored by the setters and read only while setAdapter builds each cell's layout
 * params, so they must be set before setAdapter to take effect. Each setAdapter call clears the
 * existing children and asks the adapter for a fresh view per item, with no view reuse.
 */
package com.cytato.commonutils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridLayout;

public class CustomGridLayout extends GridLayout {
    private int horizontalSpacing;
    private int verticalSpacing;
    public CustomGridLayout(Context context) {
        super(context);
    }
    public CustomGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    /**
     * Items are placed row by row; with 3 columns, item 4 lands at row 1, column 1 and gets both a
     * top and a left margin, while item 0 gets neither.
     */
    public void setAdapter(BaseAdapter baseAdapter) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        for (int i = 0; i < baseAdapter.getCount(); i++) {
            View cell = baseAdapter.getView(i, null, this);
            LayoutParams params = new LayoutParams();
            // A zero width and height with weighted specs let the grid size each cell from its
            // share of space rather than from the child's own measurement.
            params.width = 0;
            params.height = 0;
            int col = i % getColumnCount();
            int row = i / getColumnCount();
            params.columnSpec = spec(col, 1f);
            params.rowSpec = spec(row, 1f);

            // Margins go only between cells, so the first row and the first column sit flush with
            // the grid's edges.
            if (row > 0) {
                params.topMargin = verticalSpacing;
            }
            if (col > 0) {
                params.leftMargin = horizontalSpacing;
            }

            params.setGravity(Gravity.FILL);
            addView(cell, params);
        }
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }


}
