/*
 * Click handler tied to an AddImageAdapter; a click only writes a debug log line with the current
 * size of that adapter's items list.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.log.AppLogger;

final class AddImageClickListener implements View.OnClickListener {
	/**
	 * Parent Adapter
	 */
	final AddImageAdapter adapter;

	AddImageClickListener(AddImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		AppLogger.debug("AddImageAdapter---------imageItems size="
				+ adapter.items.size());
	}
}
