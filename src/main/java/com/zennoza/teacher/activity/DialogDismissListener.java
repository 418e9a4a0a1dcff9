/*
 * Only dismisses the dialog whose button was pressed, leaving UnFinishedAnswerActivity unchanged.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    private final UnFinishedAnswerActivity activity;

    DialogDismissListener(final UnFinishedAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
