// Small replacement for FlowLayout (com.zhy:flowlayout-lib), which no registry here serves.
// Written from this project's callers, not from the library's code.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Makes the view of each tag of a TagFlowLayout. */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
