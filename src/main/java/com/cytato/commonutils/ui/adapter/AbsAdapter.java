package com.cytato.commonutils.ui.adapter;

import android.widget.BaseAdapter;

/**
 * BaseAdapter for position-only adapters: subclasses give getCount and getView; items carry no
 * data and the position is the id.
 */
public abstract class AbsAdapter extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
