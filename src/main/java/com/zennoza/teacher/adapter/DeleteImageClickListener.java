package com.zennoza.teacher.adapter;

import android.view.View;

/**
 * The delete mark of an image row: the tagged image leaves the list and the add placeholder comes
 * back at the end.
 */
final class DeleteImageClickListener implements View.OnClickListener {
	final AddImageAdapter adapter;

	DeleteImageClickListener(AddImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.removeImageItem((AddImageAdapter.ImageItem) v.getTag());
		// Adding the placeholder puts it back at the end and refreshes the list.
		adapter.addImageItem(adapter.addItem);
	}
}
