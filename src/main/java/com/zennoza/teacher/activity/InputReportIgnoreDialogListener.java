package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/**
 * Takes no action on click.
 */
final class InputReportIgnoreDialogListener implements DialogInterface.OnClickListener {
    final InputReportActivity activity;

    InputReportIgnoreDialogListener(InputReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
