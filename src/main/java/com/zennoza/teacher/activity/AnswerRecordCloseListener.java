/*
 * Finishes the held AnswerRecordActivity on any click of the view it is attached to, closing that
 * screen.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class AnswerRecordCloseListener implements View.OnClickListener {
    final AnswerRecordActivity activity;

    AnswerRecordCloseListener(AnswerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
