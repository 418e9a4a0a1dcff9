/*
 * Remove-button click handler for one ClassListAdapter2 row: it keeps the position given at bind
 * time and passes it to the adapter's remove listener, if one is set.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class ClassRemoveClickListener implements View.OnClickListener {

	/**
	 * Parent Adapter
	 */
	final ClassListAdapter2 owner;
	final int position;

	ClassRemoveClickListener(ClassListAdapter2 adapter, int position) {
		this.owner = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (owner.removeListener != null) {
			owner.removeListener.onRemoveClick(position);
		}
	}

}
