/*
 * Dialog button handler that syncs the topic to the students whose ids the activity holds in
 * selectedStudentIds, then dismisses the dialog.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class RemoveTopicDialogListener implements DialogInterface.OnClickListener {
    final TopicDetailActivity activity;

    RemoveTopicDialogListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dlg, int which) {
        activity.syncTopicToStudents(activity.selectedStudentIds);
        dlg.dismiss();
    }
}
