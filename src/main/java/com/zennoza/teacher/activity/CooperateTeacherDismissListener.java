/*
 * Dialog button listener that only dismisses the dialog; the stored activity is never read, and
 * every button index acts alike.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class CooperateTeacherDismissListener implements DialogInterface.OnClickListener {

    final CooperateTeacherListActivity activity;

    CooperateTeacherDismissListener(CooperateTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
