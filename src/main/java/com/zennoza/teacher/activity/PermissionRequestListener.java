/*
 * Requests one runtime permission for CreateNewTopicActivity when the dialog button is clicked.
 * The request code from the constructor comes back in the activity's permission result callback,
 * so it must match the code that callback checks.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRequestListener
    implements android.content.DialogInterface.OnClickListener
{
    final CreateNewTopicActivity activity;
    final String permission;
    final int requestCode;

    PermissionRequestListener(CreateNewTopicActivity createnewtopicactivity, String permission, int requestCode)
    {
        activity = createnewtopicactivity;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ActivityCompat.requestPermissions(activity, new String[] {
            permission
        }, requestCode);
    }
}
