/*
 * Dialog button handler that only closes the dialog; nothing is removed and the activity stays as
 * it is.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class StuClassDismissListener implements DialogInterface.OnClickListener {

    final ManagerStuClassListActivity activity;

    StuClassDismissListener(ManagerStuClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
