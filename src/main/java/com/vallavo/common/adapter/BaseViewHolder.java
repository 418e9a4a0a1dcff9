package com.vallavo.common.adapter;

import android.content.Context;
import android.view.View;

/**
 * One row of a BaseListAdapter. The adapter creates it through its public no-argument
 * constructor, inflates getResId() into view, calls inflate() once to look up the child views,
 * and refresh(item) on every bind.
 */
public abstract class BaseViewHolder {
	protected Context context;
	protected View view;
	protected int position;
	BaseListAdapter adapter;

	protected abstract int getResId();

	protected abstract void inflate();

	protected abstract void refresh(Object item);

	public BaseListAdapter getAdapter() {
		return adapter;
	}
}
