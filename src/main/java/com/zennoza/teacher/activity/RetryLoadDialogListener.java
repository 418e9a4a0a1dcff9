package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/**
 * Retry action. It closes the dialog and then reloads the teacher's classes.
 */
final class RetryLoadDialogListener implements DialogInterface.OnClickListener {

    final TeacherDetailActivity activity;

    RetryLoadDialogListener(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.onLoadMore2();
    }


}
