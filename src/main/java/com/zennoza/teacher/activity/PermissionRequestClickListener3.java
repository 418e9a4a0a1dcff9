/*
 * On a dialog button press, asks ActivityCompat to request the single stored permission for
 * EditTextActivity with request code 10. The activity's permission-result callback receives the
 * outcome.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRequestClickListener3 implements DialogInterface.OnClickListener {
    final EditTextActivity activity;
    final String permission;
    final int requestCode = 10;

    PermissionRequestClickListener3(EditTextActivity activity, String permission) {
        this.activity = activity;
        this.permission = permission;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this.activity, new String[]{this.permission}, this.requestCode);
    }
}
