package com.vallavo.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows are view holders: the factory names the holder class of each
 * position, and a recycled row is reused when it holds that class.
 */
public class BaseListAdapter extends BaseAdapter {
	protected final Context context;
	private final List<?> items;
	private final ViewHolderFactory factory;
	private final LayoutInflater inflater;

	public BaseListAdapter(Context context, List<?> items, ViewHolderFactory factory) {
		this.context = context;
		this.items = items;
		this.factory = factory;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Class<? extends BaseViewHolder> holderClass = factory.getItemViewClass(position);
		BaseViewHolder holder;
		if (convertView != null && holderClass.isInstance(convertView.getTag())) {
			holder = (BaseViewHolder) convertView.getTag();
		} else {
			try {
				holder = holderClass.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("cannot create " + holderClass.getName(), e);
			}
			holder.adapter = this;
			holder.context = context;
			holder.view = inflater.inflate(holder.getResId(), parent, false);
			holder.inflate();
			holder.view.setTag(holder);
		}
		holder.position = position;
		holder.refresh(getItem(position));
		return holder.view;
	}
}
