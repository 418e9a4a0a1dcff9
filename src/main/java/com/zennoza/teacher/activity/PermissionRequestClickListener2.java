/*
 * Dialog button handler that requests the one stored permission with the fixed request code 10.
 * The system reports the answer to the activity's permission result callback under that code.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRequestClickListener2 implements DialogInterface.OnClickListener
{
	final CreateTopicActivity activity;
	final String permission;
	final int requestCode;

    PermissionRequestClickListener2(CreateTopicActivity activity, String permission)
    {
        this.activity = activity;
        this.permission = permission;
        this.requestCode = 10;
    }

	@Override
	public final void onClick(DialogInterface v, int i)
	{
		ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
	}
}
