/*
 * Forwards a click on a topic row's more view to the adapter's ItemClickListener, with the list
 * view and the row position captured at bind time.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.view.ViewGroup;

final class MoreClickListener2 implements View.OnClickListener {
	
	final CreateTopicAdapter adapter;
	final ViewGroup group;
	final int position;

	MoreClickListener2(CreateTopicAdapter adapter, ViewGroup group, int position) {
		super();
		this.adapter = adapter;
		this.group = group;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so when it is null the click does nothing.
		if(adapter.clickListener != null) {
			adapter.clickListener.onClick(v, group, position);
		}
	}
	
}
