/*
 * Dialog button handler for SchoolClassListActivity that only closes the dialog, changing no
 * activity state, so the class list stays as it was.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class ClassListDismissListener implements DialogInterface.OnClickListener {

    final SchoolClassListActivity activity;

    ClassListDismissListener(SchoolClassListActivity schoolClassListActivity) {
        activity = schoolClassListActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
