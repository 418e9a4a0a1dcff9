/*
 * Closes the subject list screen when the view this listener is attached to is clicked, by
 * finishing the activity.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class SubjectListFinishListener implements View.OnClickListener {
    final SubjectListActivity activity;

    SubjectListFinishListener(SubjectListActivity subjectListActivity) {
        this.activity = subjectListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
