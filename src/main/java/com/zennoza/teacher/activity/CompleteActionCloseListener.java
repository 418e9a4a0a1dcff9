/*
 * Click listener that finishes CompleteActionActivity on any click of the view it is attached to.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class CompleteActionCloseListener implements View.OnClickListener {
    final CompleteActionActivity activity;

    CompleteActionCloseListener(CompleteActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
