/*
 * Click handler that closes HomeworkTopicsStatusListActivity by calling finish; it does not
 * examine the clicked view.
 */
package com.zennoza.teacher.activity;

import android.view.View;

/*package*/ final class StatusListFinishClickListener implements View.OnClickListener {
    final HomeworkTopicsStatusListActivity activity;

    StatusListFinishClickListener(HomeworkTopicsStatusListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
