/*
 * Click listener that closes the grade list screen by finishing its activity.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class GradeListBackListener implements View.OnClickListener {
    final GradeListActivity activity;

    GradeListBackListener(GradeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
