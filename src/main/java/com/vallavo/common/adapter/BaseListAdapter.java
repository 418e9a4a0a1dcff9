package com.vallavo.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are ViewHolders; the delegate picks the holder class per position.
 * The row view keeps its holder as its tag.
 */
public class BaseListAdapter extends BaseAdapter {

    private final Context context;

    private final List<?> items;

    private final AdapterDelegate delegate;

    private final LayoutInflater inflater;

    /** Holder classes in the order they were first seen: the index is the view type. */
    private final List<Class<?>> holderTypes = new ArrayList<>();

    public BaseListAdapter(Context context, List<?> items, AdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public List<?> getItems() {
        return items;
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
    public int getViewTypeCount() {
        return Math.max(1, delegate.getViewTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> type = delegate.viewHolderAtPosition(position);
        int index = holderTypes.indexOf(type);
        if (index < 0) {
            holderTypes.add(type);
            index = holderTypes.size() - 1;
        }
        return index;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return delegate.enabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.enabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null || !delegate.viewHolderAtPosition(position).isInstance(view.getTag())) {
            ViewHolder holder;
            try {
                holder = delegate.viewHolderAtPosition(position).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot make the row holder", e);
            }
            view = holder.create(this, inflater);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.position = position;
        holder.refresh(getItem(position));
        return view;
    }
}
