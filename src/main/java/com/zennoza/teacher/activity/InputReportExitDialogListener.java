/*
 * Dialog button listener that closes the report input screen through finish. It does not dismiss
 * the dialog itself first.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class InputReportExitDialogListener implements DialogInterface.OnClickListener {
    final InputReportActivity activity;

    InputReportExitDialogListener(InputReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
