/*
 * Click handler that closes HomeworkTopicFinishDetailActivity by calling finish; it does not
 * examine the clicked view.
 */
package com.zennoza.teacher.activity;

import android.view.View;

/*package*/ final class ReportFinishClickListener implements View.OnClickListener {
    final HomeworkTopicFinishDetailActivity activity;

    ReportFinishClickListener(HomeworkTopicFinishDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
