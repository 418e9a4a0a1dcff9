/*
 * Dialog button listener that only dismisses the dialog and leaves the teacher detail screen as it
 * was. The stored activity is never read.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class IMTeacherDetailDismissListener implements DialogInterface.OnClickListener {
    final IMTeacherDetailActivity activity;

    IMTeacherDetailDismissListener(IMTeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
