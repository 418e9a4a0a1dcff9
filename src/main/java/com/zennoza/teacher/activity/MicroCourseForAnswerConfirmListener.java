package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class MicroCourseForAnswerConfirmListener implements DialogInterface.OnClickListener {
    final MicroCourseForAnswerActivity activity;

    MicroCourseForAnswerConfirmListener(MicroCourseForAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it is already closed when giveUpAnswer runs.
        dialog.dismiss();
        this.activity.giveUpAnswer();
    }
}
