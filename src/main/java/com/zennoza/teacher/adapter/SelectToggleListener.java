/*
 * Toggles a row's position in the adapter's selectedPositions and redraws the list. The clicked
 * view's tag must hold that position as an Integer, or the cast fails.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class SelectToggleListener implements View.OnClickListener {

	final HomeworkDetailListAdapter adapter;

	SelectToggleListener(HomeworkDetailListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		Integer position = (Integer) v.getTag();
		if (this.adapter.selectedPositions.contains(position)) {
			this.adapter.selectedPositions.remove(position);
		} else {
			this.adapter.selectedPositions.add(position);
		}
		this.adapter.notifyDataSetChanged();
	}
}
