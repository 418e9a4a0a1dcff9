/*
 * A dialog listener that only dismisses the dialog, ignoring which button fired it. Nothing else
 * on the student screen changes.
 */
package com.zennoza.teacher.activity;

final class StudentBaseInfoDismissListener implements android.content.DialogInterface.OnClickListener {
    final com.zennoza.teacher.activity.StudentBaseInfoActivity activity;

    StudentBaseInfoDismissListener(com.zennoza.teacher.activity.StudentBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
        return;
    }
}
