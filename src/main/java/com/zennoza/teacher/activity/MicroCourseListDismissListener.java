/*
 * Dialog button handler for the micro-course list screen that closes the dialog on any button and
 * does nothing else.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class MicroCourseListDismissListener implements DialogInterface.OnClickListener {
    final MicroCourseListActivity activity;

    MicroCourseListDismissListener(MicroCourseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
