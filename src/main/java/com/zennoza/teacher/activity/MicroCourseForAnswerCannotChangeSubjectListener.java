/*
 * Click handler for the answer screen's subject control that never changes the subject; each click
 * only shows a toast with the text_cannot_change_subject string.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.R;

final class MicroCourseForAnswerCannotChangeSubjectListener implements View.OnClickListener {
    final MicroCourseForAnswerActivity activity;

    MicroCourseForAnswerCannotChangeSubjectListener(MicroCourseForAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showToast(this.activity.getString(R.string.text_cannot_change_subject));
    }
}
