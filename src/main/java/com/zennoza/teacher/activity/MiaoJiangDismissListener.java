/*
 * Dialog button handler that closes the dialog and does nothing else, leaving the activity
 * running.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class MiaoJiangDismissListener implements DialogInterface.OnClickListener {

    final MiaoJiangActivity activity;

    MiaoJiangDismissListener(MiaoJiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
