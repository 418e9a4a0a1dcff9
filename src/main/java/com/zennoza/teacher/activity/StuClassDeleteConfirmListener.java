/*
 * Dialog confirm handler that calls the activity's static removeClass for the list position
 * captured when this listener was built.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class StuClassDeleteConfirmListener implements DialogInterface.OnClickListener {

    final ManagerStuClassListActivity activity;
    final int position;

    StuClassDeleteConfirmListener(ManagerStuClassListActivity activity, int position) {
        this.activity = activity;
        // The position is fixed at construction, so it refers to the list as it stood when the
        // dialog was created.
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ManagerStuClassListActivity.removeClass(activity, position);
    }
}
