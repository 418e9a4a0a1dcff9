/*
 * Back-button listener that finishes the overall merit activity on any click, with no result set.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class OverallMeritBackListener implements View.OnClickListener {
    final OverallMeritActivity activity;

    OverallMeritBackListener(OverallMeritActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
