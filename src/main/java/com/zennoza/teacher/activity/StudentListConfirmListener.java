/*
 * Confirm button of the remove-student dialog: it closes the dialog, shows a loading dialog and
 * starts removing the currently selected student from the class.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class StudentListConfirmListener implements DialogInterface.OnClickListener {
    final StudentListActivity activity;

    StudentListConfirmListener(StudentListActivity studentListActivity) {
        this.activity = studentListActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The loading dialog stays up until StudentListHandler receives a remove success or
        // failure message and dismisses it.
        this.activity.showLoadingDialog();
        this.activity.removeStudentFromClass();
    }
}
