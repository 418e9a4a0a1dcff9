/*
 * Dialog button listener that asks the system for one runtime permission on behalf of
 * MainActivity.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRequestClickListener4 implements DialogInterface.OnClickListener {

        final String permission;
        final int requestCode;
        final MainActivity activity;


        PermissionRequestClickListener4(MainActivity activity, String permission) {
            this.activity = activity;
            this.permission = permission;
            // The request code is fixed at 22 and comes back with the outcome to the activity's
            // onRequestPermissionsResult.
            this.requestCode = 22;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
