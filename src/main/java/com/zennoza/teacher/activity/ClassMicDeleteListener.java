/*
 * Confirm-button handler for the delete dialog. It closes the dialog, shows loading and sends the
 * delete request for the stored courseId in the activity's class.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.api.ApiClient;

final class ClassMicDeleteListener implements DialogInterface.OnClickListener {
    final ClassMicListActivity activity;
    final int courseId;

    ClassMicDeleteListener(ClassMicListActivity classMicListActivity, int i) {
        this.activity = classMicListActivity;
        this.courseId = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ClassMicListActivity classMicListActivity = this.activity;
        int courseId = this.courseId;
        classMicListActivity.showLoading(true);
        // Both consumers hide the loading shown above, and the success consumer gets the same
        // courseId so it can find the item to drop.
        ApiClient.getInstance().deleteClassMic(classMicListActivity.classInfo.classId, courseId).map(new ClassMicDeleteFlagMapper(classMicListActivity)).subscribe(new ClassMicDeleteConsumer(classMicListActivity, courseId), new ClassMicDeleteErrorConsumer(classMicListActivity));
    }
}
