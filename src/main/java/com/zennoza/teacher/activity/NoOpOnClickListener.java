package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class NoOpOnClickListener implements
		android.content.DialogInterface.OnClickListener {

	final MicroCourseDetailActivity activity;

	NoOpOnClickListener(MicroCourseDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * This listener is empty. A standard AlertDialog button dismisses the dialog by itself, so the
	 * click only closes it.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}
