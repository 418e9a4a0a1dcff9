/*
 * Dialog button handler for HomeworkTopicsStatusListActivity that calls the activity's
 * confirmFinish for whichever button it is attached to; it ignores the dialog and button index.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/*package*/ final class DialogConfirmListener implements DialogInterface.OnClickListener {
    final HomeworkTopicsStatusListActivity activity;

    DialogConfirmListener(HomeworkTopicsStatusListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.confirmFinish();
    }
}
