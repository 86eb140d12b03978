/*
 * Shows adapter items as children of a LinearLayout, rebinding existing children by position and
 * keeping removed children in a weak object pool for later use. setAdapter keeps any child already
 * at an index; otherwise it takes a view from the pool or asks the adapter for a new one. The
 * spacing read from XML becomes the top or left margin of every child after the first, depending
 * on orientation.
 */
package com.cytato.commonutils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cytato.commonutils.R;
import com.cytato.commonutils.SimpleWeakObjectPool;

/**
 * 注意，ListLayout不能用于复杂列表，只能是列表中Item样式基本相同的场景，
 * 比如图片列表。
 * 复杂列表请使用{@link android.widget.ListView}
 */
public class ListLayout extends LinearLayout implements ViewGroup.OnHierarchyChangeListener {
    public static final String TAG = ListLayout.class.getSimpleName();

    /**
     * One pool per layout instance, filled by onChildViewRemoved and drained by setAdapter.
     */
    private SimpleWeakObjectPool<View> CACHE_POOL;// 缓存池
    private int spacing;

    public ListLayout(Context context) {
        this(context, null);
    }

    public ListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ListLayout, 0, 0);
        try {
            //region properties
            spacing = (int) typedArray.getDimension(R.styleable.ListLayout_spacing, 0);
            //endregion
        } finally {
            typedArray.recycle();
        }
        CACHE_POOL = new SimpleWeakObjectPool<>();
    }

    /**
     * Keeps any params the view already has and creates defaults only when it has none: vertical
     * lists fill the width and wrap the height, and horizontal lists do the reverse. Existing
     * params must be LinearLayout params, or the cast throws. Index 0 gets no spacing, so gaps
     * appear only between items.
     */
    private LayoutParams generateLayoutParam(View view, int index) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            if (getOrientation() == VERTICAL) {
                layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT);
            }
        }
        if (index > 0) {
            if (getOrientation() == VERTICAL) {
                layoutParams.topMargin = spacing;
            } else {
                layoutParams.leftMargin = spacing;
            }
        }
        return layoutParams;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {

    }

    /**
     * When this layout is installed as the hierarchy listener, each removed child, including those
     * removed by removeViews or removeAllViews in setAdapter, is put into the pool.
     */
    @Override
    public void onChildViewRemoved(View parent, View child) {
        CACHE_POOL.put(child);
    }

    /**
     * A null or empty adapter clears every child. Otherwise, surplus children are removed from the
     * end: with 5 children and 3 items, indexes 3 and 4 go, and indexes 0 to 2 are rebound in
     * place.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter == null || adapter.getCount() == 0) {
            removeAllViews();
            return;
        }

        int currentCount = getChildCount();
        int newCount = adapter.getCount();
        if (currentCount > newCount) {
            removeViews(newCount, currentCount - newCount);
        }

        View view;
        boolean hasExistingChild;
        for (int i = 0; i < newCount; i++) {
            hasExistingChild = i < currentCount;
            view = hasExistingChild ? getChildAt(i) : null;
            // Only indexes at or past the old child count reach this branch; the pool is tried
            // before the adapter is asked for a new view, and only a newly created view is added
            // with generated params.
            if (view == null) {
                view = CACHE_POOL.get();
                if (view == null) {// cache pool is empty
                    view = adapter.getView(i, null, this);
                    addView(view, generateLayoutParam(view, i));
                } else {
                    // The pooled view is passed to the adapter as the convertView to rebind.
                    adapter.getView(i, view, this);
                }
            } else {
                adapter.getView(i, view, this);
            }
        }
        // Rebinding existing children can change their sizes without any structural change, so a
        // layout pass is requested explicitly.
        requestLayout();
    }

}
