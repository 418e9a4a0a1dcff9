/*
 * Dialog button handler that only dismisses the dialog, leaving the student list and the selected
 * student untouched.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class StudentListDismissListener implements DialogInterface.OnClickListener {
    final StudentListActivity activity;

    StudentListDismissListener(StudentListActivity studentListActivity) {
        this.activity = studentListActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
