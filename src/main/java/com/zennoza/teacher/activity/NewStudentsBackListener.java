package com.zennoza.teacher.activity;

import android.view.View;

/**
 * Clicking closes the new-students screen.
 */
final class NewStudentsBackListener implements View.OnClickListener {
    final NewStudentsActivity activity;

    NewStudentsBackListener(NewStudentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
