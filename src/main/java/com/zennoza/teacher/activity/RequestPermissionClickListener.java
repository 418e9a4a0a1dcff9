package com.zennoza.teacher.activity;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * OK on the permission rationale: asks for the permission with request code 10.
 */
final class RequestPermissionClickListener implements DialogInterface.OnClickListener {
    final AddPracticesActivity activity;
    final String permission;

    RequestPermissionClickListener(AddPracticesActivity activity, String permission) {
        this.activity = activity;
        this.permission = permission;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 10);
    }
}
