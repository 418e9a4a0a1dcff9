/*
 * Dialog button handler that dismisses the dialog and then finishes AddPracticesListActivity,
 * whatever button index it is given.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框，并结束页面
 */
final class AddPracticesListDismissFinishListener implements DialogInterface.OnClickListener {
    final AddPracticesListActivity activity;

    AddPracticesListDismissFinishListener(AddPracticesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing before finishing keeps the dialog from outliving the activity window it is
        // shown in.
        dialog.dismiss();
        activity.finish();
    }
}
