/*
 * Dialog button handler for TeacherDetailActivity that only dismisses the dialog; onClick never
 * uses the stored activity.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final TeacherDetailActivity activity;

    DismissDialogListener(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
