/*
 * Shows a fixed menu of topic options, pairing each title from the home_page_new_topic_option
 * string array with the icon at the same index.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;

public final class HomeTopicOptionAdapter extends BaseAdapter {

	private int[] icons;
	private LayoutInflater inflater;
	private String[] titles;

	public HomeTopicOptionAdapter(Context context) {
		this.titles = context.getResources().getStringArray(R.array.home_page_new_topic_option);
		this.icons = new int[]{R.drawable.ic_topic, R.drawable.ic_create, R.drawable.ic_topic};
		// Throws unless the array has exactly three entries, one per icon, so getView can index
		// both arrays by the same position.
		if (this.titles.length != this.icons.length) {
			throw new IllegalArgumentException("长度不一致");
		}
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return this.titles == null ? 0 : this.titles.length;
	}

	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View convertV = convertView;
		// A recycled row is reused, but its two child views are looked up again on every bind.
		if (convertV == null) {
			convertV = this.inflater.inflate(R.layout.item_new_topip_option, parent, false);
		}
		((ImageView) convertV.findViewById(R.id.new_topic_icon)).setImageResource(this.icons[position]);
		((TextView) convertV.findViewById(R.id.new_topic_title)).setText(this.titles[position]);
		return convertV;
	}

}
