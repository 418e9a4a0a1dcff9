/*
 * When the add tile is clicked, calls onDelete on the delete listener of the row's
 * SchoolImageAdapter.
 */
package com.zennoza.teacher.adapter.holder;

import android.view.View;

final class AddImageClickListener implements View.OnClickListener {

	final SchoolImageItem item;

	AddImageClickListener(SchoolImageItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		this.item.getSchoolAdapter().getDeleteListener().onDelete();
	}
}
