/*
 * Dialog button handler for the topic detail screen. It opens the student selector first, then
 * dismisses the dialog that was clicked.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final TopicDetailActivity activity;

    ConfirmDialogListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dlg, int which) {
        activity.openStudentSelector();
        dlg.dismiss();
    }
}
