/*
 * Back-button listener for the template screen that finishes the activity on any click, setting no
 * result.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class TemplateBackListener implements View.OnClickListener {
    final OverallMeritTemplateActivity activity;

    TemplateBackListener(OverallMeritTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
