/*
 * Adapts a list of items to rows drawn by BaseViewHolder subclasses, which the factory picks per
 * position. getItemViewType turns each holder class into a small index, handed out in first-seen
 * order and kept in holderTypes, so a class always maps to the same type. getView reuses a
 * recycled row when its tag is already an instance of the wanted holder class. Otherwise it
 * creates the holder by reflection, sets its adapter and context, inflates its layout, lets it
 * find its children and stores it in the row's tag. On every bind it sets the position and calls
 * refresh with the item.
 */
package com.vallavo.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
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
	/** Holder classes in the order they were first seen: the index is the view type. */
	private final List<Class<?>> holderTypes = new ArrayList<>();

	public BaseListAdapter(Context context, List<?> items, ViewHolderFactory factory) {
		this.context = context;
		this.items = items;
		this.factory = factory;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem still needs a list.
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
	public int getViewTypeCount() {
		// Reports at least one view type even when the factory gives zero or less, since ListView
		// needs one. The indices from getItemViewType must stay below this count.
		return Math.max(1, factory.getViewTypeCount());
	}

	@Override
	public int getItemViewType(int position) {
		Class<?> type = factory.getItemViewClass(position);
		// Example: classes A, B, A at positions 0, 1, 2 give types 0, 1, 0. A class not seen
		// before is appended and takes size - 1 as its type.
		int index = holderTypes.indexOf(type);
		if (index < 0) {
			holderTypes.add(type);
			index = holderTypes.size() - 1;
		}
		return index;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return factory.enabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return factory.enabled();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Class<? extends BaseViewHolder> holderClass = factory.getItemViewClass(position);
		BaseViewHolder holder;
		// isInstance also rejects a null tag and a row made by another holder class, so only a
		// matching holder is reused.
		if (convertView != null && holderClass.isInstance(convertView.getTag())) {
			holder = (BaseViewHolder) convertView.getTag();
		} else {
			try {
				// Needs the holder's public no-argument constructor; a failure here becomes an
				// unchecked exception.
				holder = holderClass.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("cannot create " + holderClass.getName(), e);
			}
			holder.adapter = this;
			holder.context = context;
			// Inflated against the parent without attaching, so the parent's layout params apply
			// to the row.
			holder.view = inflater.inflate(holder.getResId(), parent, false);
			holder.inflate();
			// This tag is what lets a recycled row be recognised and reused later.
			holder.view.setTag(holder);
		}
		// Set before refresh so the holder can read the position it is now bound to.
		holder.position = position;
		holder.refresh(getItem(position));
		return holder.view;
	}
}
