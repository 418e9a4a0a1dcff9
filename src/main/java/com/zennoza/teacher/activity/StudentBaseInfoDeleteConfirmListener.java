/*
 * The delete dialog's confirm listener. It dismisses the dialog first and then calls
 * StudentBaseInfoActivity.requestDeleteStudent; the which index is ignored, so any button wired to
 * it triggers the request.
 */
package com.zennoza.teacher.activity;

final class StudentBaseInfoDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final com.zennoza.teacher.activity.StudentBaseInfoActivity activity;

    StudentBaseInfoDeleteConfirmListener(com.zennoza.teacher.activity.StudentBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
        StudentBaseInfoActivity.requestDeleteStudent(this.activity);
        return;
    }
}
