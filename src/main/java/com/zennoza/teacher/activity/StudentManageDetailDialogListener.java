/*
 * Dialog button handler whose onClick body is empty; clicking the button it is set on triggers no
 * work in the activity.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class StudentManageDetailDialogListener implements DialogInterface.OnClickListener {
    final StudentManageDetailActivity activity;

    StudentManageDetailDialogListener(StudentManageDetailActivity studentManageDetailActivity) {
        this.activity = studentManageDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
