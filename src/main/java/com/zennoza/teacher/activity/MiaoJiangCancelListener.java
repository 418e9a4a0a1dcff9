/*
 * Dialog button handler that stops the recording timer if one exists, then finishes the activity
 * and dismisses the dialog.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class MiaoJiangCancelListener implements DialogInterface.OnClickListener {

    final MiaoJiangActivity activity;

    MiaoJiangCancelListener(MiaoJiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.recordTimer != null) {
            activity.recordTimer.cancel();
            // Setting the field to null lets other code read null as no timer running.
            activity.recordTimer = null;
        }
        activity.finish();
        dialog.dismiss();
    }
}
