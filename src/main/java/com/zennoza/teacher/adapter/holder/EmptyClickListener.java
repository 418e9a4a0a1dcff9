/*
 * Does nothing on click; it is set on delete-mode images to replace any earlier click handler.
 */
package com.zennoza.teacher.adapter.holder;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

	final SchoolImageItem item;

	EmptyClickListener(SchoolImageItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
	}
}
