/*
 * Lays out adapter items as a grid built from nested LinearLayouts: the outer layout is vertical,
 * and each row is a horizontal LinearLayout holding up to columnCount items. Column count, spacing
 * and width adjustment come from XML attributes in the constructor and can be changed by setters,
 * while the row count can only be set by its setter. All of these values are read when setAdapter
 * runs, so the setters must be called before it. Each setAdapter call rebuilds every row and asks
 * the adapter for fresh views.
 */
package com.cytato.commonutils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytato.commonutils.R;

/**
 * 注意，必须给GridLinearLayout设置宽高
 */
public class GridLinearLayout extends LinearLayout {
    /**
     * Defaults to 1 when the XML omits it; setAdapter divides the item count by it, so it needs to
     * stay positive.
     */
    private int columnCount;
    /**
     * Zero means the row count is derived from the item count; a positive value fixes the number
     * of rows, and any items beyond rowCount * columnCount are never shown.
     */
    private int rowCount;

    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * When true, each item gets width 0 and weight 1 so the items in a row split the row's width
     * equally; otherwise items keep their wrapped width.
     */
    private boolean adjustWidth;

    public GridLinearLayout(Context context) {
        this(context, null);
    }

    public GridLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        // Attributes are resolved through the theme with no default style, dimensions are
        // truncated to whole pixels, and the finally block recycles the TypedArray even if reading
        // fails.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GridLinearLayout, 0, 0);
        try {
            columnCount = ta.getInteger(R.styleable.GridLinearLayout_column_count, 1);
            horizontalSpacing = (int) ta.getDimension(R.styleable.GridLinearLayout_horizontal_spacing, 0F);
            verticalSpacing = (int) ta.getDimension(R.styleable.GridLinearLayout_vertical_spacing, 0F);
            adjustWidth = ta.getBoolean(R.styleable.GridLinearLayout_adjust_width, false);
        } finally {
            ta.recycle();
        }
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setAdapter(@NonNull BaseAdapter adapter) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // For example, 7 items with 3 columns give ceil(7 / 3) = 3 rows, and the last row holds
        // one item.
        int rc = rowCount > 0 ? rowCount : (int) Math.ceil(adapter.getCount() * 1f / columnCount);

        LinearLayout.LayoutParams params;
        LinearLayout.LayoutParams itemParams;
        LinearLayout lineLayout;
        for (int i = 0; i < rc; i++) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lineLayout = new LinearLayout(getContext());
            lineLayout.setOrientation(HORIZONTAL);
            for (int j = 0; j < columnCount ; j++) {
                int index = i * columnCount + j;
                // Ends the current row at the last adapter item, so a short final row has fewer
                // children and, without adjustWidth, leaves empty space on the right.
                if (index > adapter.getCount() - 1) {
                    break;
                }
                itemParams = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                if (adjustWidth) {
                    itemParams.width = 0;
                    itemParams.weight = 1f;
                }
                // The right margin depends on the column index, not on the row's length: with 7
                // items and 3 columns, item 6 sits at j = 0 and still gets a right margin.
                if (j < columnCount - 1) {
                    itemParams.rightMargin = horizontalSpacing;
                }
                lineLayout.addView(adapter.getView(index, null, lineLayout),
                        itemParams);
            }
            // The top margin is applied only from the second row on, so spacing appears between
            // rows and not above the first.
            if (i > 0) {
                params.topMargin = verticalSpacing;
            }
            lineLayout.setLayoutParams(params);
            addView(lineLayout);
        }
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }
}
