/*
 * Dialog button listener that dismisses the dialog, then calls the activity's
 * rebuildTempCoopTeachers and saveClassInfo in that order, whichever button was pressed.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class CooperateTeacherRefreshListener implements DialogInterface.OnClickListener {

    final CooperateTeacherListActivity activity;

    CooperateTeacherRefreshListener(CooperateTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CooperateTeacherListActivity.rebuildTempCoopTeachers(activity);
        CooperateTeacherListActivity.saveClassInfo(activity);
    }
}
