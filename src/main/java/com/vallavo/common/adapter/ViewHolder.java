package com.vallavo.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of a BaseListAdapter: made once per row view (a public no-argument constructor is
 * needed), then refreshed with each item the row shows.
 */
public abstract class ViewHolder {

    protected Context context;

    protected View view;

    /** The position of the item the row shows now. */
    protected int position;

    private BaseListAdapter adapter;

    protected abstract int getResId();

    /** Looks up the views of the inflated row. */
    protected abstract void inflate();

    /** Shows the item. */
    protected abstract void refresh(Object item);

    public BaseListAdapter getAdapter() {
        return adapter;
    }

    final View create(BaseListAdapter adapter, LayoutInflater inflater) {
        this.adapter = adapter;
        this.context = adapter.getContext();
        this.view = inflater.inflate(getResId(), null);
        inflate();
        return view;
    }
}
