/*
 * Ends the teacher-topic screen on click and reports RESULT_OK to its caller.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class TeacherTopicFinishClickListener implements android.view.View.OnClickListener {
    final ViewTeacherTopicActivity activity;

    TeacherTopicFinishClickListener(ViewTeacherTopicActivity viewteachertopicactivity) {
        activity = viewteachertopicactivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        // The result carries an empty Intent.
        activity.setResult(Activity.RESULT_OK, intent);
        // Finishing after setResult lets the caller receive RESULT_OK.
        activity.finish();
    }

}
