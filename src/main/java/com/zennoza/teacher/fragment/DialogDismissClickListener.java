/*
 * Dialog button handler that closes the dialog it is attached to and takes no other action,
 * whichever button was pressed.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final UnFinishedAnswerFragment fragment;

    DialogDismissClickListener(UnFinishedAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
