/*
 * Dialog button handler that only dismisses the dialog, leaving the admin list and AdminActivity
 * unchanged.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class AdminDismissListener implements DialogInterface.OnClickListener {
    final AdminActivity activity;

    AdminDismissListener(AdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
