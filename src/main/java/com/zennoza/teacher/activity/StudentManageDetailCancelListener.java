/*
 * Dialog button handler with an empty body, so a click on its button runs no code of
 * StudentManageDetailActivity.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class StudentManageDetailCancelListener implements DialogInterface.OnClickListener {
    final StudentManageDetailActivity activity;

    StudentManageDetailCancelListener(StudentManageDetailActivity studentManageDetailActivity) {
        this.activity = studentManageDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
