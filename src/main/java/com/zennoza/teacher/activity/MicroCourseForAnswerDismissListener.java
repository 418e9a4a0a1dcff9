/*
 * Dialog button handler for the micro-course answer screen that closes its dialog on any button
 * and leaves the screen's state untouched.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class MicroCourseForAnswerDismissListener implements DialogInterface.OnClickListener {
    final MicroCourseForAnswerActivity activity;

    MicroCourseForAnswerDismissListener(MicroCourseForAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
