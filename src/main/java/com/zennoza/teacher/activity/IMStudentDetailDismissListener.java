/*
 * Dialog button listener that only dismisses the dialog and leaves the student detail screen and
 * its state unchanged. The stored activity is never read.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class IMStudentDetailDismissListener implements DialogInterface.OnClickListener {
    final IMStudentDetailActivity activity;

    IMStudentDetailDismissListener(IMStudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
