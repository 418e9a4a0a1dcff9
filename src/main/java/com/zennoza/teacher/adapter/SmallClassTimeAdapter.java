/*
 * Lists class-time tags as checkable rows, each labelled 时间 plus its 1-based number and showing
 * the tag's topic text. Each row's checked mark comes from a SparseBooleanArray passed in by the
 * caller. This adapter only reads that array, so the caller changes selections there and then
 * refreshes the list.
 */
package com.zennoza.teacher.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.SmallClassTimeTagInfo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class SmallClassTimeAdapter extends BaseAdapter {
	private List<SmallClassTimeTagInfo> classTimeTags;
	private SparseBooleanArray checkedStates;
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm",
			Locale.getDefault());
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());
	SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日",
			Locale.getDefault());

	public SmallClassTimeAdapter(final List<SmallClassTimeTagInfo> selects,
			final SparseBooleanArray checkedStates) {
		this.classTimeTags = selects;
		this.checkedStates = checkedStates;
	}

	@Override
	public final int getCount() {
		return classTimeTags != null ? classTimeTags.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SmallClassTimeTagInfo tag = classTimeTags.get(position);
		View container;
		CheckedTextView view;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (convertView == null) {
			container = inflater.inflate(
					R.layout.item_small_class_time, null, false);
		} else {
			container = convertView;
		}
		// No holder is kept, so the views are looked up and the check-mark drawable is set again
		// on each bind.
		view = (CheckedTextView) container.findViewById(R.id.time_title);
		view.setCheckMarkDrawable(R.drawable.cb_bg_selector);
		TextView timeContent = (TextView) container
				.findViewById(R.id.time_content);
		// Position 0 shows as 时间1 and position 2 as 时间3.
		view.setText("时间" + (position + 1));
		timeContent.setText(tag.getTopicTag());
		if (checkedStates != null) {
			// Positions never put into the array read as false, i.e. unchecked.
			view.setChecked(checkedStates.get(position));
		}
		return container;
	}
}
