/*
 * On click, flips the selection state of the topic library row whose Integer position is the
 * clicked view's tag, then redraws the list. A view without a tag is ignored.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class TopicLibraryCheckListener implements View.OnClickListener {
	
	final TopicAdapterForTopicLibrary adapter;

	public TopicLibraryCheckListener(TopicAdapterForTopicLibrary adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Integer position = (Integer) v.getTag();
		if(position != null) {
			adapter.selectedItems.put(position, !adapter.selectedItems.get(position.intValue()));
			adapter.notifyDataSetChanged();
		}
	}
	
}
