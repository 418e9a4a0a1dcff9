/*
 * Shows a list of (title, drawable resource id) pairs, one plain TextView row per pair, with the
 * drawable at the row's left. The list is held by reference, so the owner's changes to it appear
 * after notifyDataSetChanged.
 */
package com.zennoza.teacher.player;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The downloaded videos: one row a title, with its icon before it. */
public class DownloadAdapter extends BaseAdapter {
    private final Context context;
    private final List<Pair<String, Integer>> items;

    public DownloadAdapter(Context context, List<Pair<String, Integer>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView. Text, gravity, padding and icon are
        // all set again, so nothing from an earlier row remains.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Pair<String, Integer> item = items.get(position);
        row.setText(item.first);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(10, 20, 10, 20);
        row.setCompoundDrawablePadding(10);
        // item.second is a drawable resource id placed at the left; a value of 0 draws no icon.
        row.setCompoundDrawablesWithIntrinsicBounds(item.second, 0, 0, 0);
        return row;
    }
}
