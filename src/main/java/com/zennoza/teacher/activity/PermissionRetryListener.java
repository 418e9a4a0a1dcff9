/*
 * Dialog button handler that asks the system again for the one permission it was built with, under
 * request code 10. The answer returns to the activity's onRequestPermissionsResult with that code.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRetryListener implements android.content.DialogInterface.OnClickListener {
    final AddPracticesActivity activity;
    final String permission;
    final int requestCode = 10;

    PermissionRetryListener(AddPracticesActivity addpracticesactivity, String permission) {
        super();
        activity = addpracticesactivity;
        this.permission = permission;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        ActivityCompat.requestPermissions(activity, (new String[] {
            permission
        }), requestCode);
    }
}
