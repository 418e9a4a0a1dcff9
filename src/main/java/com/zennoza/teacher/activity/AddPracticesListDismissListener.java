/*
 * Dialog button handler that only dismisses the dialog, whatever button index it gets, and leaves
 * AddPracticesListActivity open and unchanged.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
final class AddPracticesListDismissListener implements DialogInterface.OnClickListener {
    final AddPracticesListActivity activity;

    AddPracticesListDismissListener(AddPracticesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
