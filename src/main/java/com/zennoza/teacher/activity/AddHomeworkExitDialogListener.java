/*
 * Dialog button handler for AddHomeworkListActivity. Whichever button it is attached to closes the
 * dialog and then finishes the activity, so the user leaves the screen without further steps.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class AddHomeworkExitDialogListener implements DialogInterface.OnClickListener {
    final AddHomeworkListActivity activity;

    AddHomeworkExitDialogListener(AddHomeworkListActivity addHomeworkListActivity) {
        this.activity = addHomeworkListActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
