/*
 * When the delete icon is clicked, passes the bound item's name to the SchoolImageAdapter's text
 * listener through onTextSelected.
 */
package com.zennoza.teacher.adapter.holder;

import android.view.View;

final class DeleteImageClickListener implements View.OnClickListener {

	final SchoolImageItem item;

	DeleteImageClickListener(SchoolImageItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		this.item.getSchoolAdapter().getTextListener().onTextSelected(this.item.item.getName());
	}
}
