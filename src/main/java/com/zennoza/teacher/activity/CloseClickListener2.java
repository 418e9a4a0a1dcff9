/*
 * Closes UnFinishedAnswerActivity by finishing it when the view this listener is set on is
 * clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {

    private final UnFinishedAnswerActivity activity;

    CloseClickListener2(final UnFinishedAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
