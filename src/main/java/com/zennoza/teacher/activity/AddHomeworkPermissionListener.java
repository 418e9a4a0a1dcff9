/*
 * Dialog button listener that asks the system for one runtime permission on behalf of
 * AddHomeworkActivity, using request code 10; the answer comes back through that activity's
 * permission result callback.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * 申请权限的点击监听
 */
final class AddHomeworkPermissionListener implements DialogInterface.OnClickListener {

	private final AddHomeworkActivity activity;
	private final int requestCode;
	private final String permission;

	AddHomeworkPermissionListener(AddHomeworkActivity activity, String permission) {
		this.activity = activity;
		// Fixed at 10, so the activity's result callback must check for this same code to
		// recognize the reply.
		this.requestCode = 10;
		this.permission = permission;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
	}
}
