/*
 * Dialog button handler for SchoolClassListActivity that closes the dialog and passes the
 * remembered list position on to joinClass.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class ClassDeleteConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Row index captured when the dialog is built; the dialog's own button index is ignored.
     */
    final int position;
    final SchoolClassListActivity activity;

    ClassDeleteConfirmListener(SchoolClassListActivity schoolClassListActivity, int i) {
        activity = schoolClassListActivity;
        position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.joinClass(position);
    }
}
