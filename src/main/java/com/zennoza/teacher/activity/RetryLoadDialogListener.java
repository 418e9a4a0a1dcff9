package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/**
 * Confirm action of the unbind dialog. It closes the dialog and then unbinds the teacher from the
 * school.
 */
final class RetryLoadDialogListener implements DialogInterface.OnClickListener {

    final TeacherDetailActivity activity;

    RetryLoadDialogListener(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        TeacherDetailActivity.unbindTeacher(activity);
    }


}
